/*
 * Binds a list of BestSellerBean to RecyclerView cards. Each card shows the product name, a price
 * prefixed with "￥", a rank label and an image loaded through ImageLoader. A tap on a card passes
 * its position and bean to the OnItemClickListener when one is set. setListBeans only swaps the
 * list reference, so the caller's notify call is what redraws.
 */
package com.syrator.forest2.index.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.BestSellerBean;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BestSaleAdapter extends RecyclerView.Adapter<BestSaleAdapter.MyViewHolder> {

    private Context context;
    private List<BestSellerBean> listBeans=new ArrayList<>();
    private Resources res;

    public BestSaleAdapter(Context context) {
        this.context = context;
        res=context.getResources();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.index_best_sale,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.txtName.setText(listBeans.get(position).getProductname());
        holder.txtArea.setText("￥"+listBeans.get(position).getFavorablePrice());
        // The rank is the position plus one, so the card at position 0 reads "Top1" and the one at
        // position 2 reads "Top3".
        holder.txtNum.setText("Top"+(position+1));

        ImageLoader.getInstance().displayImage(listBeans.get(position).getReportimage(),holder.imgBg, ImageLoaderUtils.getOptions());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, so one set after binding still
                // receives clicks.
                if(listener!=null){
                    listener.onItemClick(position,listBeans.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, possible through setListBeans, counts as empty.
        return listBeans ==null?0: listBeans.size();
    }

    public List<BestSellerBean> getListBeans() {
        return listBeans;
    }

    public void setListBeans(List<BestSellerBean> listBeans) {
        this.listBeans = listBeans;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgBg;
        TextView txtName,txtArea,txtNum;

        public MyViewHolder(View view) {
            super(view);
            imgBg= (ImageView) view.findViewById(R.id.imag_background);
            txtName= (TextView) view.findViewById(R.id.txt_name);
            txtArea= (TextView) view.findViewById(R.id.txt_area);
            txtNum= (TextView) view.findViewById(R.id.txt_num);
        }
    }


    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    public interface OnItemClickListener{
        /**
         * obj is the BestSellerBean at pos in the current list.
         */
        void onItemClick(int pos,Object obj);
    }
}
