/*
 * Binds SpotListBean items into fixed-width cards for a RecyclerView, showing an image, name and
 * distance. The cards are sized so that three fit across the screen. setList replaces the backing
 * list, and setOnItemClickListener registers a callback that receives the tapped position and its
 * bean.
 */
package com.syrator.forest2.index.adapter.eathoteltravel;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.eathoteltravel.SpotListBean;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SpotAdapter extends RecyclerView.Adapter<SpotAdapter.MyViewHolder> {

	private Context context;
	private List<SpotListBean> listBeans = new ArrayList<>();
	private Resources res;
	private OnItemClickListener listener;

	public SpotAdapter(Context context) {
		super();
		this.context = context;
		this.res = context.getResources();

	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.eat_live_travel_sub_item, parent, false);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Splits the display width, less 44dp, among three cards. For example, if getDisplayWidth
		// returns 1080 and dp2px(44) returns 132, each card is (1080 - 132) / 3 = 316 px wide,
		// with integer division dropping any remainder.
		int tabWidth = (Helper.getDisplayWidth() - Helper.dp2px(44)) / 3;
		params.width = tabWidth;
		view.setLayoutParams(params);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		final SpotListBean foodListBean = listBeans.get(position);
		holder.txtAddress.setText(foodListBean.getName());
		// The distance is converted to a double and truncated toward zero, so 3.8 shows as 3km and
		// 0.6 as 0km.
		int dis = Double.valueOf(foodListBean.getDis()).intValue();
		holder.txtDistance.setText(dis+"km");
		holder.txtName.setText(foodListBean.getName());
		ImageLoader.getInstance().displayImage(foodListBean.getImg(), holder.imageView, ImageLoaderUtils.getOptions());

		// The listener captures this bind's position and bean, and it is replaced whenever the
		// holder is rebound to another item.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onItemClick(position,foodListBean);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// The list starts empty, and a null list passed to setList reports zero items.
		return listBeans==null?0:listBeans.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder{
		private ImageView imageView;
		private TextView txtAddress,txtName,txtDistance;
		public MyViewHolder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.imag_product);
			txtAddress = (TextView)view.findViewById(R.id.txt_address);
			txtName = (TextView)view.findViewById(R.id.txt_name);
			txtDistance = (TextView)view.findViewById(R.id.txt_distance);
		}
	}

	public List<SpotListBean> getList() {
		return listBeans;
	}

	public void setList(List<SpotListBean> list) {
		this.listBeans = list;
	}

	public void setOnItemClickListener(OnItemClickListener listener){
		this.listener = listener;
	}
	public interface OnItemClickListener{
		void onItemClick(int position, Object obj);
	}
}
