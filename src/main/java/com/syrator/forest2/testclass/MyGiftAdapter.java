/*
 * Supplies num placeholder rows, 10 by default, each inflated from the layout given to the
 * constructor and returned without any data bound. A second adapter, held in mAdapterxin, reports
 * three rows inflated from my_gift_sub_item. Like the outer adapter it fills nothing in, and its
 * getItem returns the position itself.
 */
package com.syrator.forest2.testclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.linearlistview.LinearListView;

import java.util.List;

public class MyGiftAdapter extends BaseAdapter{
    public Context mContext;
    private LayoutInflater mInfalter;
    int layout;
    List<String> mProductBeans;
    int num = 10;

    public MyGiftAdapter(Context context, int layout) {
        mContext = context;
        this.layout = layout;
        mInfalter = LayoutInflater.from(mContext);

    }

    /**
     * num goes to getCount directly, so the list shows exactly that many copies of the layout.
     */
    public MyGiftAdapter(Context context, int layout, int num) {
        mContext = context;
        this.layout = layout;
        this.num = num;
        mInfalter = LayoutInflater.from(mContext);

    }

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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The ViewHolder rides on the row's tag, so a recycled row gets it back through getTag
        // instead of a new one.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = mInfalter.inflate(layout, parent, false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imagProduct;
        LinearListView horizontalScrollView;
        TextView txtProductName;
        GridView mgGridView;
        ListView mListView ;
    }
    /**
     * Reuses a convertView when one is offered and inflates my_gift_sub_item otherwise; the count
     * is fixed at three.
     */
    private BaseAdapter mAdapterxin = new BaseAdapter() {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = mInfalter.inflate(R.layout.my_gift_sub_item, parent, false);
            }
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
            return 3;
        }
    };
}
