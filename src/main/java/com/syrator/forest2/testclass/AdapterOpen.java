/*
 * Shows num rows, 10 unless the three-argument constructor sets another count, each a plain
 * inflation of the layout id passed in. getView binds no data: it only inflates new rows and keeps
 * an empty ViewHolder in the tag. Every row therefore looks exactly as the layout defines it.
 */
package com.syrator.forest2.testclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AdapterOpen extends BaseAdapter {
    List<String> mProductBeans;


    public AdapterOpen(Context context, int layoutId) {
        mContext = context;
        this.layout = layoutId;
        mInfalter = LayoutInflater.from(mContext);

    }

    private Context mContext;
    int layout;
    private LayoutInflater mInfalter;
    public AdapterOpen(Context context, int layoutId, int num){
        mContext = context;
        this.layout = layoutId;
        this.num = num;
        mInfalter = LayoutInflater.from(mContext);
    }

    int num=10;
    @Override
    public int getCount() {
        // The count comes only from num, not from the size of any list.
        return num;
    }

    @Override
    public Object getItem(int position) {
        return mProductBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated against the parent without attaching, so the parent's layout params apply
            // to the row root.
            convertView = mInfalter.inflate(layout, parent, false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }
    class ViewHolder {
        TextView txtProductName;
        ImageView imagProduct;
        GridView mgGridView;
    }
}
