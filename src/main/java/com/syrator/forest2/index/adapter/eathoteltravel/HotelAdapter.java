/*
 * Binds HotelListBean entries to fixed-width cards in a RecyclerView, with a picture loaded
 * through ImageLoader, the name and a distance in whole kilometres. Taps go to an optional
 * listener with the position and bean. The card layout and sizing match the food cards, so each
 * card is a third of the display width less 44 dp, set once per holder. setList swaps the list
 * reference without notifying, and a null list is treated as empty.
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
import com.syrator.forest2.index.bean.eathoteltravel.HotelListBean;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HotelAdapter extends RecyclerView.Adapter<HotelAdapter.MyViewHolder> {
    private Context context;
    private List<HotelListBean> listBeans = new ArrayList<>();
    private Resources res;
    private HotelAdapter.OnItemClickListener listener;

    public HotelAdapter(Context context) {
        this.context = context;
        res = context.getResources();
    }

    @Override
    public HotelAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.eat_live_travel_sub_item, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // If getDisplayWidth returns 1080 and dp2px(44) returns 132, each card is (1080 - 132) / 3
        // = 316 px wide, so three cards plus margins span the screen.
        int tabWidth = (Helper.getDisplayWidth() - Helper.dp2px(44)) / 3;
        params.width = tabWidth;
        view.setLayoutParams(params);
        HotelAdapter.MyViewHolder holder = new HotelAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HotelAdapter.MyViewHolder holder, final int position) {
        final HotelListBean foodListBean = listBeans.get(position);
        holder.txtAddress.setText(foodListBean.getName());
        // Casting to int drops the fraction, so 12.9 shows as 12km and anything below 1 as 0km.
        int dis = (int)Double.valueOf(foodListBean.getDis()).doubleValue();
        holder.txtDistance.setText(dis + "km");
        holder.txtName.setText(foodListBean.getName());
        ImageLoader.getInstance().displayImage(foodListBean.getImg(), holder.imageView, ImageLoaderUtils.getOptions());

        // Replaced on every bind so the tap reports the bean now shown; position and bean are
        // fixed when the card is bound, and nothing happens while no listener is set.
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
        // Guards against setList(null): zero cards instead of a failure.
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
     * Hands out the live list; changes made through it reach the cards only after the adapter is
     * notified.
     */
    public List<HotelListBean> getList() {
        return listBeans;
    }

    public void setList(List<HotelListBean> list) {
        this.listBeans = list;
    }

    public void setOnItemClickListener(HotelAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Object target);

    }


}
