/*
 * Makes gift list rows by reusing the footprint item layout, R.layout.foot_print_item. The number
 * of rows is the size of the DayListBean list set through setmProductBeans. Each row's look
 * depends only on its position: rows 0, 3, 6, and so on show the day header and hide the bottom
 * line.
 */
package com.syrator.forest2.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.mine.bean.FootPrintDetailBean;

import java.util.ArrayList;
import java.util.List;

public class MyGiftAdapter extends BaseAdapter {
    private LayoutInflater mInfalter;
    private Context mContext;
    int layout;
    /**
     * Starts empty, so the list has no rows until setmProductBeans gives it data.
     */
    List<FootPrintDetailBean.DayListBean> mProductBeans = new ArrayList<>();

    public MyGiftAdapter(Context context, int resource) {
        this.mContext = context;
        this.layout = resource;
        this.mInfalter = LayoutInflater.from(mContext);
    }

    class ViewHolder {
        GridView mgGridView;
        ImageView imagProduct;
        TextView txtProductName;
    }

    @Override
    public int getCount() {
        return mProductBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mProductBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sets up the same inflater, context and layout fields as the two-argument constructor.
     */
    public MyGiftAdapter(Context context, int resource, int i) {
        this.mContext = context;
        this.layout = resource;
        this.mInfalter = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder only marks the row as inflated, so the views are still looked up by id on
        // each bind.
        if (null == convertView) {
            ViewHolder viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.foot_print_item, parent, false);
            convertView.setTag(viewHolder);
        } else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        }
        // For example, position 6 gives 6 % 3 = 0 and shows relat_day, while position 7 gives 1
        // and shows line_bottom instead. Both views are set on every bind so a recycled row never
        // keeps its previous position's visibility.
        if (position % 3 == 0) {
            convertView.findViewById(R.id.relat_day).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.line_bottom).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.relat_day).setVisibility(View.GONE);
            convertView.findViewById(R.id.line_bottom).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public List<FootPrintDetailBean.DayListBean> getmProductBeans() {
        return mProductBeans;
    }

    public void setmProductBeans(List<FootPrintDetailBean.DayListBean> mProductBeans) {
        this.mProductBeans = mProductBeans;
    }
}
