/*
 * Shows num rows, 10 unless the three-argument constructor gives another count, each inflated from
 * the layout id passed in and holding a horizontal LinearListView. Every row gets the same inner
 * adapter, mAdapterxin, which supplies six destination_sub_item views sized so that three fit
 * across the screen. getCount depends only on num, not on any data list.
 */
package com.syrator.forest2.testclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.util.Helper;
import com.linearlistview.LinearListView;

import java.util.List;

public class AdapterDestination extends BaseAdapter {
    List<String> mProductBeans;


    public AdapterDestination(Context context, int layoutId) {
        mContext = context;
        this.layout = layoutId;
        mInfalter = LayoutInflater.from(mContext);

    }

    public Context mContext;
    int layout;
    private LayoutInflater mInfalter;

    public AdapterDestination(Context context, int layoutId, int num) {
        mContext = context;
        this.layout = layoutId;
        this.num = num;
        mInfalter = LayoutInflater.from(mContext);
    }

    int num = 10;

    @Override
    public int getCount() {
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated against the parent without attaching, so the root takes its layout params
            // from the parent. The holder keeps the horizontal list, so rebinding skips the
            // lookup.
            convertView = mInfalter.inflate(layout, parent, false);

            viewHolder.horizontalScrollView = (LinearListView) convertView.findViewById(R.id.horizontal_list);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All rows share one inner adapter instance, so every row shows the same six items.
        viewHolder.horizontalScrollView.setAdapter(mAdapterxin);
        return convertView;
    }

    class ViewHolder {
        TextView txtProductName;
        ImageView imagProduct;
        GridView mgGridView;

        LinearListView horizontalScrollView;
    }

    private BaseAdapter mAdapterxin = new BaseAdapter() {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInfalter.inflate(R.layout.destination_sub_item, parent, false);
            }
            // The cast expects the parent to hand out LinearLayout.LayoutParams; any other params
            // type would throw ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) convertView.getLayoutParams();
            // Width is one third of the display width after subtracting 44dp. On a 1080-pixel
            // display where dp2px(44) gives 132, (1080 - 132) / 3 = 316 pixels. Integer division
            // drops any remainder.
            int tabWidth = (Helper.getDisplayWidth() - Helper.dp2px(2 * 22)) / 3;
            params.width = tabWidth;
            convertView.setLayoutParams(params);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return 6;
        }
    };

}
