/*
 * Binds a list of CustomListBean entries to travel_custom_item rows: the end place, follow count,
 * title and input date go into text views, and the entry's image URL is handed to Universal Image
 * Loader for the row's picture. The backing list is replaced through setmCustomListBeans, after
 * which the caller refreshes the list. Inflated rows keep their child views in a ViewHolder tag
 * and are reused as the list scrolls.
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
import com.syrator.forest2.index.bean.CustomListBean;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapter extends BaseAdapter {

    private final LayoutInflater mInfalter;
    private Context mContext;

    /**
     * Empty until a list is set, giving a count of 0; the setter keeps the caller's reference
     * rather than copying it.
     */
    List<CustomListBean> mCustomListBeans=new ArrayList<>();
     int layout;
    int num=10;


    public CustomAdapter(Context context, int layout) {

        mContext=context;
        this.layout=layout;
        mInfalter= LayoutInflater.from(mContext);
    }public CustomAdapter(Context context, int layout,int num) {

        mContext=context;
        this.layout=layout;
        this.num=num;
        mInfalter= LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mCustomListBeans.size();
    }

    @Override
    public Object getItem(int position) {

        return mCustomListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null convertView means no row is available for reuse, so one is inflated without
        // attaching it to the parent, and its views are looked up once and cached in the tag.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView=mInfalter.inflate(R.layout.travel_custom_item,parent,false);
            viewHolder.imgBg= (ImageView) convertView.findViewById(R.id.img_custom);
            viewHolder.txtAdress= (TextView) convertView.findViewById(R.id.txt_adress);
            viewHolder.txtAttentNum= (TextView) convertView.findViewById(R.id.txt_attent_num);
            viewHolder.txtTitle= (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.txtTime= (TextView) convertView.findViewById(R.id.txt_time);
            viewHolder.txtState= (TextView) convertView.findViewById(R.id.txt_state);

            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }

        // All values are set again on every bind, because a recycled row still holds the previous
        // entry's text.
        viewHolder.txtAdress.setText(mCustomListBeans.get(position).getEndplace());
        viewHolder.txtAttentNum.setText(mCustomListBeans.get(position).getFollow());

        viewHolder.txtTitle.setText(mCustomListBeans.get(position).getTitle());
        viewHolder.txtTime.setText(mCustomListBeans.get(position).getInputdate());

        // The image is requested on every bind so a reused ImageView is pointed at this entry's
        // picture; the display options come from the shared ImageLoaderUtils helper.
        ImageLoader.getInstance().displayImage(mCustomListBeans.get(position).getImg(),viewHolder.imgBg,ImageLoaderUtils.getOptions());
        return convertView;
    }




    class ViewHolder{

        ImageView imgBg;

        TextView txtAdress;
        TextView txtTitle;
        TextView txtTime;
        TextView txtState;
        TextView txtAttentNum;

    }


    /**
     * Gives out the live list, so additions through it appear once the list is refreshed.
     */
    public List<CustomListBean> getmCustomListBeans() {
        return mCustomListBeans;
    }

    public void setmCustomListBeans(List<CustomListBean> mCustomListBeans) {
        this.mCustomListBeans = mCustomListBeans;
    }
}
