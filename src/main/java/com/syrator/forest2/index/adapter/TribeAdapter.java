/*
 * Adapter that renders TribeListBean items with the interest_rank_item layout. Each row shows a
 * name, member count, topic count, view count, description and an image. The list starts empty and
 * is replaced through setmListBeans, and getCount and getView both index that same list. Rows are
 * recycled through a view holder kept in each row's tag, so child lookups happen only when a row
 * is first inflated.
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
import com.syrator.forest2.index.bean.tribe.TribeListBean;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TribeAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInfalter;
    int layout;
    List<TribeListBean> mListBeans=new ArrayList<>();
    /**
     * layoutResource is stored in layout, but getView always inflates interest_rank_item.
     */
    public TribeAdapter(Context context, int layoutResource) {
        this.mContext=context;
        this.layout=layoutResource;
        mInfalter=LayoutInflater.from(mContext);
    }

    /**
     * The num argument is accepted but not stored, so this constructor behaves the same as the
     * two-argument one.
     */
    public TribeAdapter(Context context, int layoutResource, int num) {
        this.mContext=context;
        this.layout=layoutResource;
        mInfalter=LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        return  mListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;

        // When convertView is null, a row is inflated and its children cached. Otherwise the
        // cached holder is reused, so every field set below must be overwritten per position.
        if(convertView == null){
            viewHolder=new ViewHolder();
            convertView=mInfalter.inflate(R.layout.interest_rank_item,parent,false);
            viewHolder.imgShop=(ImageView)convertView.findViewById(R.id.img_shop);
            viewHolder.txtShopName=(TextView)convertView.findViewById(R.id.txt_title);
            viewHolder.txtPeopleNum=(TextView)convertView.findViewById(R.id.txt_people_num);
            viewHolder.txtTopic=(TextView)convertView.findViewById(R.id.txt_topic);
            viewHolder.txtSee=(TextView)convertView.findViewById(R.id.txt_see);
            viewHolder.txtMaster=(TextView)convertView.findViewById(R.id.txt_master);
            viewHolder.txtSay=(TextView)convertView.findViewById(R.id.txt_say);
            viewHolder.txtContent=(TextView)convertView.findViewById(R.id.txt_content);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        TribeListBean tribeListBean=mListBeans.get(position);
        viewHolder.txtShopName.setText(tribeListBean.getName());
        viewHolder.txtPeopleNum.setText(tribeListBean.getMember());
        // Wraps the raw counts in fixed Chinese text. A topic count of 5 becomes "话题5个", and a
        // view count of 120 becomes "120次浏览".
        viewHolder.txtTopic.setText("话题"+tribeListBean.getTopicNum()+"个");
        viewHolder.txtSee.setText(tribeListBean.getView()+"次浏览");
        viewHolder.txtContent.setText(tribeListBean.getInfo());
        // Reads the image URL from the list again rather than using tribeListBean, which gives the
        // same item.
        ImageLoader.getInstance().displayImage(mListBeans.get(position).getImg(),viewHolder.imgShop, ImageLoaderUtils.getOptions());
        return convertView;
    }


    /**
     * txtMaster and txtSay are looked up but never given text in getView, so they keep whatever
     * the layout defines.
     */
    class ViewHolder{
        ImageView imgShop;
        TextView txtShopName;
        TextView txtPeopleNum;
        TextView txtTopic;
        TextView txtSee;
        TextView txtMaster;
        TextView txtSay;
        TextView txtContent;
    }

    public List<TribeListBean> getmListBeans() {
        return mListBeans;
    }

    /**
     * Swaps in the caller's list by reference, so later changes the caller makes to that list show
     * up in the adapter.
     */
    public void setmListBeans(List<TribeListBean> mListBeans) {
        this.mListBeans = mListBeans;
    }


}
