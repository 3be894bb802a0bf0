/*
 * Shows num rows, 5 by default, each holding a horizontal RecyclerView whose items come from a
 * RecyclerAdapter built over beanList. The two-argument constructor fills beanList with eight
 * ModelBean entries titled "i0" to "i7". The three-argument constructor sets num instead and
 * leaves beanList empty. RecyclerView setup happens once per inflated row, while a new
 * RecyclerAdapter is attached on every bind. mAdapterxin is a separate fixed adapter of twenty
 * sized sub-item views.
 */
package com.syrator.forest2.testclass;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.testclass.bean.ModelBean;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.widgit.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AdapterEat extends BaseAdapter {
    List<String> mProductBeans;


    public AdapterEat(Context context, int layoutId) {
        mContext = context;
        this.layout = layoutId;

        mInfalter = LayoutInflater.from(mContext);
        // Each title is "i" plus the loop index, so the loop yields "i0" through "i7".
        for(int i=0;i<8;i++){
            ModelBean bean = new ModelBean();
            bean.setTitle("i"+i);
            beanList.add(bean);
        }


    }

    public Context mContext;
    int layout;
    private LayoutInflater mInfalter;

    /**
     * Skips the filling loop, so beanList has no entries when this constructor is used.
     */
    public AdapterEat(Context context, int layoutId, int num) {
        mContext = context;
        this.layout = layoutId;
        this.num = num;
        mInfalter = LayoutInflater.from(mContext);
    }

    int num = 5;
    /**
     * One list is shared by every row's RecyclerAdapter.
     */
    ArrayList<ModelBean> beanList=new ArrayList<>();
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
            convertView = mInfalter.inflate(layout, parent, false);
            viewHolder.mRecyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerview);
            // Layout manager, divider and animator are set only when the row is inflated.
            // addItemDecoration appends to the view's decorations, so doing it on every bind would
            // stack dividers on recycled rows.
            viewHolder.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayout.HORIZONTAL,  false));
            viewHolder.mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 0));//设置分隔线
            viewHolder.mRecyclerView.setItemAnimator(new DefaultItemAnimator());//设置添加删除的动画 （默认）
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each bind attaches a fresh adapter over the same shared beanList, so every row shows the
        // same items.
        RecyclerAdapter adapter = new RecyclerAdapter(mContext, beanList);
        viewHolder.mRecyclerView.setAdapter(adapter);

        return convertView;
    }

    class ViewHolder {
        TextView txtProductName;
        ImageView imagProduct;
        GridView mgGridView;

        RecyclerView mRecyclerView;
    }

    private BaseAdapter mAdapterxin = new BaseAdapter() {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInfalter.inflate(R.layout.eat_live_travel_sub_item, parent, false);

            }
            // Logs each bound position at info level under the tag "hh".
            Log.i("hh", "" + position);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) convertView.getLayoutParams();
            // Uses the same one-third width as the other sub-item adapters. For a 1440-pixel
            // display with dp2px(44) at 176, (1440 - 176) / 3 = 421, since integer division drops
            // the .33.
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
            return 20;
        }
    };

}
