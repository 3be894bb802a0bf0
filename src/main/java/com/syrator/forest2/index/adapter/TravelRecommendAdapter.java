/*
 * Adapter that shows SystravelRecommendBean items using the fine_travel_item layout. Each row has
 * a destination, a follow count, a title and a cover image loaded through ImageLoader. The list
 * starts empty and is replaced wholesale through setmTSystravelRecommendBeans. getCount follows
 * the list's size, so the row count is exactly the number of beans set. View holders cached in
 * each row's tag let recycled rows skip repeated view lookups.
 */
package com.syrator.forest2.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.SystravelRecommendBean;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TravelRecommendAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater mInfalter;
    int layout;
    List<SystravelRecommendBean> mTSystravelRecommendBeans=new ArrayList<>();
    /**
     * Defaults to 10 and is overwritten only by the three-argument constructor. getCount does not
     * consult it.
     */
    int num=10;
    /**
     * The layoutResource passed in is stored in layout, yet getView always inflates
     * fine_travel_item.
     */
    public TravelRecommendAdapter(Context context, int layoutResource) {
        this.mContext=context;
        this.layout=layoutResource;
        this.mTSystravelRecommendBeans=mTSystravelRecommendBeans;
        mInfalter=LayoutInflater.from(mContext);
    }

    public TravelRecommendAdapter(Context context, int layoutResource, int num) {
        this.mContext=context;
        this.layout=layoutResource;
        this.num=num;
        mInfalter=LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mTSystravelRecommendBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mTSystravelRecommendBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder=null;

        // Only a brand-new row is inflated and has its children looked up. A recycled row gets
        // back its holder from the tag set here.
        if(convertView == null){
            viewHolder=new ViewHolder();
            convertView=mInfalter.inflate(R.layout.fine_travel_item,parent,false);
            viewHolder.imgBg=(ImageView)convertView.findViewById(R.id.img_custom);
            viewHolder.txtAdress=(TextView)convertView.findViewById(R.id.txt_adress);
            viewHolder.txtAttentNum=(TextView)convertView.findViewById(R.id.txt_attent_num);
            viewHolder.txtTitle=(TextView)convertView.findViewById(R.id.txt_title);
            viewHolder.txtLabel=(TextView)convertView.findViewById(R.id.txt_lable);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Each field re-reads the bean at position from the list, so position must be below the
        // list's current size.
        viewHolder.txtAdress.setText(mTSystravelRecommendBeans.get(position).getEndplace());
        viewHolder.txtAttentNum.setText(mTSystravelRecommendBeans.get(position).getFollow());
        viewHolder.txtTitle.setText(mTSystravelRecommendBeans.get(position).getTitle());
        // The image loader fills imgBg asynchronously with the shared default options from
        // ImageLoaderUtils.
        ImageLoader.getInstance().displayImage(mTSystravelRecommendBeans.get(position).getImg(), viewHolder.imgBg, ImageLoaderUtils.getOptions());

        return convertView;
    }
    class ViewHolder{
        ImageView imgBg;
        TextView txtAdress;
        TextView txtAttentNum;
        TextView txtTitle;
        TextView txtLabel;
    }

    public List<SystravelRecommendBean> getmTSystravelRecommendBeans() {
        return mTSystravelRecommendBeans;
    }

    /**
     * Replaces the list reference outright. The previous list is not copied or merged.
     */
    public void setmTSystravelRecommendBeans(List<SystravelRecommendBean> mTSystravelRecommendBeans) {
        this.mTSystravelRecommendBeans = mTSystravelRecommendBeans;
    }
}
