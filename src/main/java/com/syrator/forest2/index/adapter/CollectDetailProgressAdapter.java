/*
 * Shows crowdfunding progress entries as a vertical timeline, one row per CrowfundingDynamicBean.
 * Each row uses its yetmoney value as title, its support value as detail, and its creation time. A
 * connector line sits above and below each row's icon, and the ends of the timeline hide the outer
 * connectors. Rows come from project_progress_item and are recycled through a ViewHolder tag.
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
import com.syrator.forest2.index.bean.collect.CollectDetailReturnValueBean;

import java.util.ArrayList;
import java.util.List;

public class CollectDetailProgressAdapter extends BaseAdapter {
    private LayoutInflater mInfalter;
    private Context mContext;
    int layout;
    /**
     * Starts empty; getCount and the last-row check read its size directly, so it must not be
     * null.
     */
    List<CollectDetailReturnValueBean.CrowfundingDynamicBean> mListBeans = new ArrayList<>();

    public CollectDetailProgressAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layout = layoutId;
        mInfalter = LayoutInflater.from(mContext);
    }

    public CollectDetailProgressAdapter(Context context, int layoutId, int num) {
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
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated once and its children are cached; recycled rows reuse the holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.project_progress_item, parent, false);
            viewHolder.txtLine1 = (TextView) convertView.findViewById(R.id.view_line_1);
            viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.img_progress_icon);
            viewHolder.txtLine2 = (TextView) convertView.findViewById(R.id.view_line_2);
            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txt_project_progress_name);
            viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
            viewHolder.txtDetail = (TextView) convertView.findViewById(R.id.txt_progress_detail);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtTitle.setText(mListBeans.get(position).getYetmoney());
        viewHolder.txtDetail.setText(mListBeans.get(position).getSupport());
        viewHolder.txtTime.setText(mListBeans.get(position).getCreatetime());

        // hide the timeline connector above the first and below the last item
        if (position == 0) {
            viewHolder.txtLine1.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.txtLine1.setVisibility(View.VISIBLE);
        }

        // E.g. with three entries, position 0 hides the top line, position 2 hides the bottom one
        // and position 1 shows both; a single entry is both first and last, so both lines hide.
        if (position == mListBeans.size() - 1) {
            viewHolder.txtLine2.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.txtLine2.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    public List<CollectDetailReturnValueBean.CrowfundingDynamicBean> getmListBeans() {
        return mListBeans;
    }

    public void setmListBeans(List<CollectDetailReturnValueBean.CrowfundingDynamicBean> mListBeans) {
        this.mListBeans = mListBeans;
    }

    class ViewHolder {
        TextView txtLine1, txtLine2, txtTitle, txtDetail, txtTime;
        ImageView imgIcon;
    }
}
