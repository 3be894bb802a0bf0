/*
 * Binds info items to rows inflated from a layout chosen by the caller. Recycled rows are reused
 * through a ViewHolder tag, so findViewById runs only once per row view. Each bind sets the title,
 * summary and time, then asks the shared ImageLoader to load the picture after passing it through
 * StringUtil.preUrl. The list is swapped with setmListBean, and the caller must then call
 * notifyDataSetChanged for the rows to refresh.
 */
package com.syrator.forest2.find.Infoadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrator.forest2.R;
import com.syrator.forest2.find.bean.InfoListBean;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the info list: picture, title, summary and creation time.
 */
public class InfoAdapter extends BaseAdapter {
    private List<InfoListBean> mListBean = new ArrayList<>();
    private final LayoutInflater mInflater;
    private Context mContext;
    /**
     * Row layout id. It must contain img_info, txt_title, txt_summary and txt_time, or binding
     * fails on a null view.
     */
    private int layout;

    public InfoAdapter(Context context, int layout) {
        mContext = context;
        this.layout = layout;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter what the adapter shows.
     */
    public List<InfoListBean> getmListBean() {
        return mListBean;
    }

    /**
     * A null list empties the adapter.
     */
    public void setmListBean(List<InfoListBean> mListBean) {
        // Keeps the caller's list by reference rather than copying it.
        this.mListBean = mListBean == null ? new ArrayList<InfoListBean>() : mListBean;
    }

    @Override
    public int getCount() {
        return mListBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mListBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With attachToRoot false, the ListView adds the row itself, while parent still
            // supplies its layout params.
            convertView = mInflater.inflate(layout, parent, false);
            viewHolder.imgInfo = (ImageView) convertView.findViewById(R.id.img_info);
            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.txtSummary = (TextView) convertView.findViewById(R.id.txt_summary);
            viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        InfoListBean infoListBean = mListBean.get(position);
        viewHolder.txtTitle.setText(infoListBean.getTitle());
        viewHolder.txtSummary.setText(infoListBean.getSummary());
        viewHolder.txtTime.setText(infoListBean.getCreateTime());
        // The load is reissued on every bind, so a recycled ImageView is retargeted to this row's
        // picture.
        ImageLoader.getInstance().displayImage(StringUtil.preUrl(infoListBean.getPicture()),
                viewHolder.imgInfo, ImageLoaderUtils.getOptions());
        return convertView;
    }

    class ViewHolder {
        ImageView imgInfo;
        TextView txtTitle;
        TextView txtSummary;
        TextView txtTime;
    }
}
