/*
 * Binds FoodListBean entries to fixed-width cards in a RecyclerView, each showing a picture loaded
 * through ImageLoader, the name and a whole-kilometre distance. Taps go to an optional listener
 * along with the tapped position and bean. Each card is sized to a third of the display width,
 * less a 44 dp margin, when its holder is created, so three fit across. The list is swapped in
 * through setList, which does not notify; callers must notify the adapter afterwards.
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
import com.syrator.forest2.index.bean.eathoteltravel.FoodListBean;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EatAdapter extends RecyclerView.Adapter<EatAdapter.MyViewHolder> {
    private Context context;
    private List<FoodListBean> listBeans = new ArrayList<>();
    private Resources res;
    private EatAdapter.OnItemClickListener listener;

    public EatAdapter(Context context) {
        this.context = context;
        res = context.getResources();
    }

    @Override
    public EatAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.eat_live_travel_sub_item, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // If the display width is 1080 and dp2px(44) returns 132, each card is (1080 - 132) / 3 =
        // 316 px. The width is set once per holder, not on each bind.
        int tabWidth = (Helper.getDisplayWidth() - Helper.dp2px(44)) / 3;
        params.width = tabWidth;
        view.setLayoutParams(params);
        EatAdapter.MyViewHolder holder = new EatAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(EatAdapter.MyViewHolder holder, final int position) {
        final FoodListBean foodListBean = listBeans.get(position);
        holder.txtAddress.setText(foodListBean.getName());
        // The int cast truncates toward zero, so a distance of 3.8 shows as 3km and 0.6 as 0km.
        int dis = (int) Double.valueOf(foodListBean.getDis()).doubleValue();
        holder.txtDistance.setText(dis + "km");
        holder.txtName.setText(foodListBean.getName());
        ImageLoader.getInstance().displayImage(foodListBean.getImg(), holder.imageView, ImageLoaderUtils.getOptions());

        // A new listener is set on every bind, so a recycled card reports the bean it currently
        // shows. The position and bean are the ones captured at bind time, and a null listener
        // makes the tap do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, foodListBean);
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        // A null list passed to setList counts as empty rather than failing.
        return listBeans == null ? 0 : listBeans.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView txtAddress;
        private TextView txtName;
        private TextView txtDistance;


        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imag_product);
            txtAddress = (TextView) view.findViewById(R.id.txt_address);
            txtName = (TextView) view.findViewById(R.id.txt_name);
            txtDistance = (TextView) view.findViewById(R.id.txt_distance);

        }
    }


    /**
     * Returns the live list, not a copy.
     */
    public List<FoodListBean> getList() {
        return listBeans;
    }

    public void setList(List<FoodListBean> list) {
        this.listBeans = list;
    }

    public void setOnItemClickListener(EatAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Object target);

    }


}
