/*
 * Shows num rows, 10 unless the three-argument constructor sets another count, each inflated from
 * the given layout with a nested product ListView and an optional logistics button. Every nested
 * list uses the same mAdapterxin, which supplies three blank good_product_item views, and the
 * list's height is recomputed after the adapter is set. Tapping the button, when the layout has
 * one, opens LogisticsActivity from mContext.
 */
package com.syrator.forest2.testclass;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.mine.logistics.LogisticsActivity;
import com.syrator.forest2.util.Helper;

import java.util.List;

public class AdapterGoods extends BaseAdapter {
    List<String> mProductBeans;


    public AdapterGoods(Context context, int layoutId) {
        mContext = context;
        this.layout = layoutId;
        mInfalter = LayoutInflater.from(mContext);

    }

    public Context mContext;
    int layout;
    private LayoutInflater mInfalter;

    public AdapterGoods(Context context, int layoutId, int num) {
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
        ViewHolder viewHolder=null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(layout, parent, false);
            // Ids are looked up once per inflated row. If the layout has no txt_btn, the holder
            // field stays null.
            viewHolder.mListView = (ListView) convertView.findViewById(R.id.list_product);
            viewHolder.txtLogistics = (TextView) convertView.findViewById(R.id.txt_btn);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mListView.setAdapter(mAdapterxin);
        // Called after setAdapter, so it works from the three rows just attached.
        Helper.setListViewHeightBasedOnChildren(viewHolder.mListView);
        // The null check lets the adapter serve layouts that have no txt_btn view.
        if(viewHolder.txtLogistics!=null){
            // A new listener is set on every bind, replacing the one left from the row's previous
            // use; it does not depend on position.
            viewHolder.txtLogistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent carries no extras, so every row opens the same logistics screen.
                    Intent i = new Intent(mContext, LogisticsActivity.class);
                    mContext.startActivity(i);
                }
            });
        }
        return convertView;
    }
    class ViewHolder {
        TextView txtProductName;
        ImageView imagProduct;
        ListView mListView;
        TextView txtLogistics;
    }
    private BaseAdapter mAdapterxin = new BaseAdapter() {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null) {
                convertView = mInfalter.inflate(R.layout.good_product_item, parent, false);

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
            // Fixed at three rows, which is what the height helper measures for each nested list.
            return 3;
        }
    };
}
