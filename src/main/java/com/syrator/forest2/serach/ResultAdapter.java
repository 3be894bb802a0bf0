/*
 * Shows search results in a RecyclerView with one extra footer row after the last result. When the
 * list is set the count is its size plus one, and the last position always uses the footer type.
 * Result rows show name, price, address, introduction and an image, and pass their bean to the
 * listener when tapped. The footer shows strLoad, or hides its text when strLoad is empty, and a
 * tap on it passes a null object, marking a load-more request.
 */
package com.syrator.forest2.serach;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.MyViewHolder> {

	/**
	 * Null until setListBeans is called; while null the adapter reports zero rows, footer
	 * included.
	 */
	private List<ResultBean.DataBean> listBeans = null;
	FootViewHolder footViewHolder;

	private static final int TYPE_ITEM = 0; // 正常的item的 type
	private static final int TYPE_FOOTER = 1; // footer 的 type

	/**
	 * Footer text for newly bound footers; null or empty hides the footer text.
	 */
	private String strLoad = "正在加载更多";

	private Context context;
	private Resources res;

	public ResultAdapter(Context context) {
		this.context = context;
		res = context.getResources();
	}

	/**
	 * 返回 item 的类型
	 */
	@Override
	public int getItemViewType(int position) {
		// Example: 5 results give a count of 6, so position 5 is the footer; an empty list gives a
		// count of 1 and position 0 is the footer.
		return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		MyViewHolder holder = null;
		if (viewType == TYPE_ITEM) {
			View view = LayoutInflater.from(context).inflate(R.layout.search_all_item, parent, false);
			holder = new MyViewHolder(view);
		} else {
			// Each call makes its own footer holder, as a holder may be asked for while another is
			// still attached; the field keeps the newest.
			Log.i("hh", "footert");
			View view = LayoutInflater.from(context).inflate(R.layout.recycler_footerview, parent, false);
			footViewHolder = new FootViewHolder(view);
			holder = footViewHolder;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {

		// Checked before listBeans.get, because the footer's position equals the list size and
		// would be out of range.
		if (holder instanceof FootViewHolder) {
			if (strLoad == null || strLoad.length() == 0) {
				((FootViewHolder) holder).txtload.setVisibility(View.GONE);
			} else {
				((FootViewHolder) holder).txtload.setText(strLoad);
			}
			((FootViewHolder) holder).txtload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The text changes only when a listener exists, and the footer position with a
					// null object marks the load-more tap.
					if (listener != null) {
						((TextView) v).setText("正在加载更多...");
						listener.onItemClick(position, null);
					}
				}
			});
		} else {
			// Here position is always below the list size, since only the last position is the
			// footer.
			final ResultBean.DataBean foodListBean = listBeans.get(position);
			holder.txtName.setText(foodListBean.getName());
			holder.txtPrice.setText(foodListBean.getPrice());
			holder.txtAddress.setText(foodListBean.getAddress());
			holder.txtIntroduct.setText(foodListBean.getIntroduction());
			ImageLoader.getInstance().displayImage(foodListBean.getImg(),
					holder.imageView, ImageLoaderUtils.getOptions());

			holder.lineParent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(position, foodListBean);
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return listBeans == null ? 0 : listBeans.size() + 1;
	}

	private OnItemClickListener listener;

	/**
	 * 自定义监听
	 *
	 * @param listener
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 自定义接口 拿到被点击的位置和对应的数据
	 */
	public interface OnItemClickListener {
		/**
		 * object is the row's DataBean, or null for the footer.
		 */
		void onItemClick(int positon, Object object);
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		private ImageView imageView;
		private TextView txtName;
		private TextView txtPrice;
		private TextView txtAddress;
		private TextView txtIntroduct;
		private LinearLayout lineParent;

		public MyViewHolder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.img);
			txtName = (TextView) view.findViewById(R.id.txt_name);
			txtPrice = (TextView) view.findViewById(R.id.txt_price);
			txtAddress = (TextView) view.findViewById(R.id.txt_address);
			txtIntroduct = (TextView) view.findViewById(R.id.txt_comment);
			lineParent = (LinearLayout) view.findViewById(R.id.line_parent);

		}
	}


	/**
	 * Extends MyViewHolder so both kinds fit the adapter's single holder type; the parent
	 * constructor's lookups give null for views absent from the footer layout, and only txtload is
	 * set here.
	 */
	public class FootViewHolder extends MyViewHolder {
		public FootViewHolder(View view) {
			super(view);
			txtload = (TextView) view.findViewById(R.id.txt_content);
		}

		private ImageView imageView;
		private TextView txtName;
		private TextView txtDistance;
		private TextView txtAddress;
		private TextView txtload;

		public TextView getTxtload() {
			return txtload;
		}

		public void setTxtload(TextView txtload) {
			this.txtload = txtload;
		}
	}

	/**
	 * Returns the holder from the latest footer creation, or null before any footer was created.
	 */
	public FootViewHolder getFootViewHolder() {
		return footViewHolder;
	}

	public void setFootViewHolder(FootViewHolder footViewHolder) {
		this.footViewHolder = footViewHolder;
	}


	public List<ResultBean.DataBean> getListBeans() {
		return listBeans;
	}

	/**
	 * Only stores the reference; the caller must notify the adapter for the change to show.
	 */
	public void setListBeans(List<ResultBean.DataBean> listBeans) {
		this.listBeans = listBeans;
	}

	public String getStrLoad() {
		return strLoad;
	}

	/**
	 * Takes effect only for footers bound after this call.
	 */
	public void setStrLoad(String strLoad) {
		this.strLoad = strLoad;
	}

}
