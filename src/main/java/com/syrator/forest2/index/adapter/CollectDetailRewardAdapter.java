/*
 * Supplies an Android list with one reward_item row per CrowfundingInandoutBean held in
 * mListBeans, showing five of its text values. Callers hand over a list through setmListBeans and
 * then call the BaseAdapter refresh, notifyDataSetChanged, so the list reads getCount and getView
 * again. Rows are recycled: each inflated row keeps its looked-up text views in a ViewHolder
 * stored as the view's tag.
 */
package com.syrator.forest2.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.collect.CollectDetailReturnValueBean;

import java.util.ArrayList;
import java.util.List;

public class CollectDetailRewardAdapter extends BaseAdapter {

    private final LayoutInflater mInfalter;
    private Context mContext;

    /**
     * Starts as an empty list, so getCount returns 0 until a list is set; setmListBeans stores the
     * caller's own reference.
     */
    List<CollectDetailReturnValueBean.CrowfundingInandoutBean> mListBeans=new ArrayList<>();
     int layout;


    public CollectDetailRewardAdapter(Context context, int layout) {

        mContext=context;
        this.layout=layout;
        mInfalter= LayoutInflater.from(mContext);
    }public CollectDetailRewardAdapter(Context context, int layout,int num) {

        mContext=context;
        this.layout=layout;
        mInfalter= LayoutInflater.from(mContext);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Only a freshly inflated row looks up its children with findViewById; a recycled row gets
        // the same holder back from its tag, which keeps scrolling cheap.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView=mInfalter.inflate(R.layout.reward_item,parent,false);
            viewHolder.txtPrice= (TextView) convertView.findViewById(R.id.txt_money);
            viewHolder.txtLimit= (TextView) convertView.findViewById(R.id.txt_limit);
            viewHolder.txtType= (TextView) convertView.findViewById(R.id.txt_type);
            viewHolder.txtContent= (TextView) convertView.findViewById(R.id.txt_content);
            viewHolder.txtSupport= (TextView) convertView.findViewById(R.id.txt_support);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call, recycled rows included, so a reused view never
        // keeps the text of the entry it showed before.
        viewHolder.txtPrice.setText(mListBeans.get(position).getInmoney());
        viewHolder.txtLimit.setText(mListBeans.get(position).getCount());
        viewHolder.txtType.setText(mListBeans.get(position).getProductname());
        viewHolder.txtContent.setText(mListBeans.get(position).getOutmoney());
        viewHolder.txtSupport.setText(mListBeans.get(position).getAlready());

        return convertView;
    }




    class ViewHolder{

        TextView txtPrice;
        TextView txtLimit;
        TextView txtType;
        TextView txtContent;
        TextView txtSupport;

    }


    /**
     * Returns the live backing list, not a copy, so edits made through it change what the adapter
     * shows after the next refresh.
     */
    public List<CollectDetailReturnValueBean.CrowfundingInandoutBean> getmListBeans() {
        return mListBeans;
    }

    public void setmListBeans(List<CollectDetailReturnValueBean.CrowfundingInandoutBean> mListBeans) {
        this.mListBeans = mListBeans;
    }

}
