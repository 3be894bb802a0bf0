/*
 * Fills crowdfunding collection rows from a list of CollectListBean: a background image loaded
 * through ImageLoader, location, support count, title, target amount, and the finished share. That
 * share is shown both as a percent text and as a progress bar. Rows come from collection_item,
 * inflated once and kept with a ViewHolder tag so recycled rows only rebind. setmListBeans swaps
 * the list without redrawing, so the caller has to notify.
 */
package com.syrator.forest2.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.collect.CollectListBean;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends BaseAdapter {
    private LayoutInflater mInfalter;
    private Context mContext;
    int layout;
    /**
     * Starts empty; getCount and getView read it directly, so it must not be set to null.
     */
    List<CollectListBean> mListBeans = new ArrayList<>();

    public CollectAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layout = layoutId;
        mInfalter = LayoutInflater.from(mContext);
    }

    public CollectAdapter(Context context, int layoutId, int num) {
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
        // Ids are plain positions, so an item's id changes when entries before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.collection_item, parent, false);
            viewHolder.imgBg = (ImageView) convertView.findViewById(R.id.img_bg);
            viewHolder.imgDay = (ImageView) convertView.findViewById(R.id.img_left);
            viewHolder.txtAddress = (TextView) convertView.findViewById(R.id.txt_address);
            viewHolder.txtAttentNum = (TextView) convertView.findViewById(R.id.txt_favorite);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.txtLabel = (TextView) convertView.findViewById(R.id.txt_label);
            viewHolder.txtGoal = (TextView) convertView.findViewById(R.id.txt_goal_num);
            viewHolder.txtCurrent = (TextView) convertView.findViewById(R.id.txt_current);
            viewHolder.progress = (ProgressBar) convertView.findViewById(R.id.progress);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The bean is fetched once and every field below is read from it.
        CollectListBean bean = mListBeans.get(position);
        ImageLoader.getInstance().displayImage(bean.getImg(), viewHolder.imgBg, ImageLoaderUtils.getOptions());
        ImageLoader.getInstance().displayImage(bean.getImg(), viewHolder.imgBg, ImageLoaderUtils.getOptions());
        viewHolder.txtAddress.setText(bean.getLocation());
        viewHolder.txtAttentNum.setText(bean.getSupport());
        viewHolder.txtName.setText(bean.getTitle());
        viewHolder.txtGoal.setText(bean.getTargetmoey());
        // The finish value feeds both views; e.g. a finish of 45 shows "45%" and sets the bar's
        // progress to 45.
        viewHolder.txtCurrent.setText(bean.getFinish() + "%");
        // If getFinish yields text, Integer.valueOf parses it and throws NumberFormatException on
        // anything but a whole number, ending the bind.
        viewHolder.progress.setProgress(Integer.valueOf(bean.getFinish()));

        return convertView;
    }

    public List<CollectListBean> getmListBeans() {
        return mListBeans;
    }

    public void setmListBeans(List<CollectListBean> mListBeans) {
        this.mListBeans = mListBeans;
    }

    class ViewHolder {
        ImageView imgBg, imgDay;
        TextView txtAddress, txtAttentNum, txtName, txtLabel,
                txtGoal, txtCurrent;
        ProgressBar progress;
    }
}
