/*
 * Shows FoodDetailBean.CateListBean entries as fixed-width cards in a RecyclerView, each with a
 * picture loaded through ImageLoader and its name, and reports taps to an optional listener with
 * the position and bean. Each card is a third of the display width less 44 dp, set once when its
 * holder is created. setListBeans swaps the list reference without notifying, so callers must
 * notify the adapter after replacing it.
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
import com.syrator.forest2.index.bean.eathoteltravel.FoodDetailBean;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RestaurantAdapter extends RecyclerView.Adapter<RestaurantAdapter.MyViewHolder> {
    private Context context;
    private List<FoodDetailBean.CateListBean> listBeans = new ArrayList<>();
    private Resources res;
    private OnItemClickListener listener;

    public RestaurantAdapter(Context context) {
        this.context = context;
        res = context.getResources();
    }

    @Override
    public RestaurantAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recommand_cook_item, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // With a display width of 1080 and dp2px(44) returning 132, each card is (1080 - 132) / 3
        // = 316 px.
        int tabWidth = (Helper.getDisplayWidth() - Helper.dp2px(44)) / 3;
        params.width = tabWidth;
        view.setLayoutParams(params);
        RestaurantAdapter.MyViewHolder holder = new RestaurantAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RestaurantAdapter.MyViewHolder holder, final int position) {
        final FoodDetailBean.CateListBean cateListBean = listBeans.get(position);
        holder.txtName.setText(cateListBean.getCateName());
        ImageLoader.getInstance().displayImage(cateListBean.getCateImg(), holder.img, ImageLoaderUtils.getOptions());
        // Set anew on each bind so a recycled card reports its current bean; position and bean are
        // the values captured at bind time, and a null listener ignores the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, cateListBean);

                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list yields zero cards, so setListBeans(null) empties the view instead of
        // failing.
        if (listBeans == null) {
            return 0;
        } else {
            return listBeans.size();
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView txtName;


        public MyViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img_head);
            txtName = (TextView) view.findViewById(R.id.txt_name);

        }
    }


    /**
     * Returns the live list, so changes made through it show only after the adapter is notified.
     */
    public List<FoodDetailBean.CateListBean> getListBeans() {
        return listBeans;
    }

    public void setListBeans(List<FoodDetailBean.CateListBean> listBeans) {
        this.listBeans = listBeans;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Object target);

    }


}
