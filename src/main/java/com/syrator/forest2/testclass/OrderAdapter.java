/*
 * Shows num order rows, 10 by default, each inflated from the given layout with three of its views
 * hidden. Each row's nested ListView is filled by one shared three-row adapter. After setting that
 * adapter, getView calls Helper.setListViewHeightBasedOnChildren on the nested list. No order data
 * is bound, so rows differ only by position.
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
import com.syrator.forest2.util.Helper;
import com.linearlistview.LinearListView;

import java.util.List;

public class OrderAdapter extends BaseAdapter{

    public Context mContext;
    private LayoutInflater  mInfalter;
    int layout;
    List<String> mProductBeans ;
    int num = 10;
    public OrderAdapter(Context context, int layout){
        mContext = context;
        this.layout = layout;
        mInfalter = LayoutInflater.from(mContext);

    }
    /**
     * num is returned from getCount unchanged, so it sets the number of order rows.
     */
    public OrderAdapter(Context context, int layout,int num){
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
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // The layout must contain list_product, txt_deal_success, txt_total_price and txt_btn,
            // since each is looked up and used right away.
            convertView = mInfalter.inflate(layout, parent, false);
            viewHolder.mListView = (ListView)convertView.findViewById(R.id.list_product);
            // These are hidden only at inflation, yet recycled rows stay hidden because nothing in
            // this adapter shows them again.
            convertView.findViewById(R.id.txt_deal_success).setVisibility(View.GONE);
            convertView.findViewById(R.id.txt_total_price).setVisibility(View.GONE);
            convertView.findViewById(R.id.txt_btn).setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every row binds the same mAdapterxin instance, so all nested lists show the same three
        // good_product_item rows.
        viewHolder.mListView.setAdapter(mAdapterxin);
        // Called after setAdapter so it works with the three rows just attached.
        Helper.setListViewHeightBasedOnChildren(viewHolder.mListView);

        return convertView;
    }


    class ViewHolder{
        ImageView imagProduct ;
        TextView txtProductName ;
        GridView mgGridView;
        ListView mListView ;
        LinearListView horizontalScrollView ;
    }
    /**
     * Inflates good_product_item only for new views and binds nothing, so a reused view needs no
     * reset.
     */
    private BaseAdapter mAdapterxin = new BaseAdapter() {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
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
            return 3;
        }
    };
}
