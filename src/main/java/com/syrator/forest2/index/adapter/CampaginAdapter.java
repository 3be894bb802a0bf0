/*
 * Fills campaign rows from a list of CampaginBean: a poster loaded through ImageLoader, then city,
 * title, follow count, train keys and a time text. Rows are inflated from campaign_item once, and
 * their child views are cached in a ViewHolder kept as the row's tag, so recycled rows only rebind
 * data. The list is replaced with setmListBeans, which does not redraw by itself.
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
import com.syrator.forest2.index.bean.campaign.CampaginBean;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CampaginAdapter extends BaseAdapter {
    private LayoutInflater mInfalter;
    private Context mContext;
    int layout;
    /**
     * Starts empty; getCount reads its size directly, so a list passed to setmListBeans must not
     * be null.
     */
    List<CampaginBean> mListBeans = new ArrayList<>();

    public CampaginAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layout = layoutId;
        mInfalter = LayoutInflater.from(mContext);
    }

    public CampaginAdapter(Context context, int layoutId, int num) {
        this.mContext = context;
        this.layout = layoutId;
        mInfalter = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id shifts when entries before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // No recycled row to reuse: inflate a new one and look up its children once.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.campaign_item, parent, false);
            viewHolder.imgBg = (ImageView) convertView.findViewById(R.id.img_bg);
            viewHolder.txtAddress = (TextView) convertView.findViewById(R.id.txt_campaign_adress);
            viewHolder.txtAttentNum = (TextView) convertView.findViewById(R.id.txt_campaign_attention);
            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txt_campaign_title);
            viewHolder.txtLabel = (TextView) convertView.findViewById(R.id.txt_campaign_label);
            viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txt_campaign_time);

            convertView.setTag(viewHolder);
        } else {
            // Recycled row: its children come from the cached holder.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(mListBeans.get(position).getPoster(), viewHolder.imgBg, ImageLoaderUtils.getOptions());
        viewHolder.txtAddress.setText(mListBeans.get(position).getLocationCity());
        viewHolder.txtTitle.setText(mListBeans.get(position).getTitle());
        viewHolder.txtAttentNum.setText(mListBeans.get(position).getFollow());
        viewHolder.txtLabel.setText(mListBeans.get(position).getTrainkeys());
        // Start and end times are joined with no separator, so a start of "A" and an end of "B"
        // show as "AB".
        viewHolder.txtTime.setText(mListBeans.get(position).getStartTime() + mListBeans.get(position).getEndTime());


        return convertView;
    }

    public List<CampaginBean> getmListBeans() {
        return mListBeans;
    }

    public void setmListBeans(List<CampaginBean> mListBeans) {
        this.mListBeans = mListBeans;
    }

    class ViewHolder {
        ImageView imgBg;
        TextView txtAddress, txtTitle, txtAttentNum, txtLabel, txtTime;
    }
}
