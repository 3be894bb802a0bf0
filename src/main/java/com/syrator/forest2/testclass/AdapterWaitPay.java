/*
 * Shows a list of unpaid orders and keeps their check state in three layers: the order beans in
 * mList, each order's WaitPayBeanSon items, and the external select-all CheckBox. Each row holds a
 * nested ListView of that order's items. getView builds a fresh MyAdapter over those items on
 * every bind. Checking an order marks all its items, while unchecking any item or order clears
 * isAllChoice and unchecks checkBoxAll. MyAdapter reaches back into the outer mList through each
 * item's fatherId, so item changes and order changes land on the same beans.
 */
package com.syrator.forest2.testclass;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.mine.OrderDetailActivity;
import com.syrator.forest2.testclass.bean.WaitPayBean;
import com.syrator.forest2.testclass.bean.WaitPayBeanSon;
import com.syrator.forest2.util.Helper;
import com.linearlistview.LinearListView;

import java.util.ArrayList;
import java.util.List;

public class AdapterWaitPay extends BaseAdapter{

    public Context mContext;
    private LayoutInflater  mInfalter;
    int layout;
    public boolean isCheck = false;
    public boolean isFatherCheck = false;
    /**
     * When true, getView checks every order's box regardless of its bean; unchecking any order or
     * item resets it to false.
     */
    public boolean isAllChoice = false;
    private List<WaitPayBean> mList = new ArrayList<>();
    ArrayList<MyAdapter> myAdapters = new ArrayList<>();
    /**
     * Leaves mList empty, so getCount is 0 and no rows are drawn.
     */
    public AdapterWaitPay(Context context, int layout){
        mContext = context;
        this.layout = layout;
        mInfalter = LayoutInflater.from(mContext);

    }

    public AdapterWaitPay(Context context, int layout,List<WaitPayBean> list,CheckBox checkBoxAll){
        mContext = context;
        this.layout = layout;
        // Copies the caller's elements into mList, so later adds or removes on the caller's list
        // are not seen, though the WaitPayBean objects themselves are shared.
        mList.addAll(list);
        mAdapterWaitPay = AdapterWaitPay.this;
        this.checkBoxAll = checkBoxAll;
        Log.i("hh",list.size()+"mList");
        mInfalter = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        return mList.size();
    }
    public AdapterWaitPay mAdapterWaitPay;
    public CheckBox checkBoxAll ;
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.i("hh","int");
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(layout, parent, false);
            viewHolder.mListView = (ListView)convertView.findViewById(R.id.list_product);
            viewHolder.mCheckBox = (CheckBox)convertView.findViewById(R.id.check_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A new inner adapter per bind keeps a recycled row from showing the previous order's
        // items; its list holds the same item beans that mList holds at this position.
        final MyAdapter mAdapter = new MyAdapter();
        mAdapter.mWaitPayBeanSons.addAll(mList.get(position).waitPayBeanSons);
        viewHolder.mListView.setAdapter(mAdapter);
        viewHolder.mCheckBox.setVisibility(View.GONE);
        viewHolder.mCheckBox.setOnCheckedChangeListener(null);
        viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i("hh","in2t   "+isChecked+" position"+position);
                mList.get(position).isChoice = isChecked;
                // Checking an order sets isCancel and marks every item, both in mList and in the
                // inner adapter, then redraws the nested list.
                if (isChecked){
                    mList.get(position).isCancel = true;
                    for (int i =0;i<mList.get(position).waitPayBeanSons.size();i++){
                        mList.get(position).waitPayBeanSons.get(i).isChoice = true;
                        mAdapter.mWaitPayBeanSons.get(i).isChoice = true;
                    }
                    mAdapter.notifyDataSetChanged();
                }else {
                    isFatherCheck = false;
                    // isCancel tells whether the order was checked as a whole, and only then does
                    // unchecking it clear all items. MyAdapter clears isCancel before unchecking
                    // an order because of one item. So in an order with three checked items,
                    // unchecking item 1 leaves items 0 and 2 checked when the refreshed order box
                    // fires this listener with false.
                    if (mList.get(position).isCancel){
                        mList.get(position).isCancel = false;
                        for (int i =0;i<mList.get(position).waitPayBeanSons.size();i++){
                            mList.get(position).waitPayBeanSons.get(i).isChoice = false;
                            mAdapter.mWaitPayBeanSons.get(i).isChoice = false;
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    // Any order uncheck drops select-all, both the flag and the external CheckBox.
                    isAllChoice = false ;
                    checkBoxAll.setChecked(false);
                }
            }
        });
        // The listener above is already attached, so if this call changes the box state it runs
        // for this position; a change to checked marks all of the order's items.
        if (isAllChoice){
            Log.i("hh","int1"+viewHolder.mCheckBox.toString());
           viewHolder.mCheckBox.setChecked(true);
        }else {
            viewHolder.mCheckBox.setChecked(mList.get(position).isChoice);
        }

        // Runs after setAdapter so it works on this order's item rows.
        Helper.setListViewHeightBasedOnChildren(viewHolder.mListView);
        // The inner position shadows the outer one; tapping any item starts OrderDetailActivity
        // with no extras.
        viewHolder.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               Intent i = new Intent(mContext, OrderDetailActivity.class);
               mContext.startActivity(i);
            }
        });

        return convertView;
    }


    class ViewHolder{
        ImageView imagProduct ;
        TextView txtProductName ;
        GridView mgGridView;
        CheckBox mCheckBox ;
        ListView mListView ;
        LinearListView horizontalScrollView ;
    }

    /**
     * Lists the items of one order; getItem returns the position itself rather than the bean.
     */
    class MyAdapter extends BaseAdapter{

        public List<WaitPayBeanSon> mWaitPayBeanSons = new ArrayList<>();
        public boolean select = false;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder itemViewHolder ;

            if (convertView == null) {
                itemViewHolder = new ItemViewHolder();
                convertView = mInfalter.inflate(R.layout.good_product_check_item, parent, false);
                itemViewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.check_select_item);

                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }
            itemViewHolder.mCheckBox.setVisibility(View.GONE);
            // Clears the listener left on a recycled view before this setChecked so that restoring
            // the state does not fire it with the old position's closure.
            itemViewHolder.mCheckBox.setOnCheckedChangeListener(null);
            itemViewHolder.mCheckBox.setChecked(mWaitPayBeanSons.get(position).isChoice);
            itemViewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                      // fatherId is used as an index into mList, and this item's position as an
                      // index into that order's waitPayBeanSons. Both must match the order in
                      // which the parent copied the items, and fatherId must be a valid mList
                      // index.
                      mList.get(mWaitPayBeanSons.get(position).fatherId).waitPayBeanSons.get(position).isChoice = isChecked;
                     mWaitPayBeanSons.get(position).isChoice = isChecked;

                    // Checking an item never checks its order; only an uncheck propagates upward.
                    if (!isChecked){
                        isFatherCheck = false;
                        isAllChoice = false;
                        // Clearing isCancel first keeps the order's listener, fired by the refresh
                        // below, from unchecking the order's other items.
                        mList.get(mWaitPayBeanSons.get(position).fatherId).isCancel = false;
                        // The refresh is only needed when the order box was checked; otherwise its
                        // state already matches.
                        if (mList.get(mWaitPayBeanSons.get(position).fatherId).isChoice){
                            mList.get(mWaitPayBeanSons.get(position).fatherId).isChoice = false;
                            // refresh the parent rows so the order checkbox follows its items
                            AdapterWaitPay.this.notifyDataSetChanged();
                        }
                        checkBoxAll.setChecked(false);
                    }
                }
            });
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
            return mWaitPayBeanSons.size();
        }
    }

    class ItemViewHolder {
        CheckBox mCheckBox;
    }

}
