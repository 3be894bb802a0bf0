/*
 * Binds the user's tribes to rows from R.layout.my_tribe_item. Each row shows the tribe's logo,
 * loaded through the shared ImageLoader with ImageLoaderUtils.getOptions(), and text for its name,
 * group type, info, topic count and member count. The owner supplies the list through
 * setmListBeans and then refreshes the list. Views are cached in a holder stored on each row's
 * tag.
 */
package com.syrator.forest2.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.mine.bean.MyTribeListBean;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyTribeAdapter extends BaseAdapter {
    private LayoutInflater mInfalter;
    private Context mContext;
    int layout;
    /**
     * Starts empty so getCount returns 0 until setmListBeans supplies the tribes.
     */
    List<MyTribeListBean> mListBeans = new ArrayList<>();

    public MyTribeAdapter(Context context, int resource) {
        this.mContext = context;
        this.layout = resource;
        this.mInfalter = LayoutInflater.from(mContext);
    }

    /**
     * Holds the row's child views so binding a recycled row skips findViewById. imgBg is looked up
     * as R.id.img_head and txtStatus as R.id.img_status in the layout.
     */
    class ViewHolder {
        TextView txtTitle, txtStatus, txtContent, txtTopic, txtPeopNum;
        ImageView imgBg;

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

    /**
     * Sets up the same inflater, context and layout fields as the two-argument constructor.
     */
    public MyTribeAdapter(Context context, int resource, int i) {
        this.mContext = context;
        this.layout = resource;
        this.mInfalter = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.my_tribe_item, parent, false);
            viewHolder.imgBg = (ImageView) convertView
                    .findViewById(R.id.img_head);
            viewHolder.txtStatus = (TextView) convertView
                    .findViewById(R.id.img_status);
            viewHolder.txtContent = (TextView) convertView
                    .findViewById(R.id.txt_content);
            viewHolder.txtTopic = (TextView) convertView
                    .findViewById(R.id.txt_topic);
            viewHolder.txtTitle = (TextView) convertView
                    .findViewById(R.id.txt_title);
            viewHolder.txtPeopNum = (TextView) convertView
                    .findViewById(R.id.txt_people_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyTribeListBean myTribeListBean = mListBeans.get(position);
        // displayImage runs on every bind, so a recycled row's image view is sent to the current
        // tribe's logo URL rather than keeping the one it showed before.
        ImageLoader.getInstance().displayImage(myTribeListBean.getLogo(), viewHolder.imgBg, ImageLoaderUtils.getOptions());
        viewHolder.txtTitle.setText(myTribeListBean.getName());
        // The status label shows the group type name, not a separate status field.
        viewHolder.txtStatus.setText(myTribeListBean.getGroupTypeName());
        viewHolder.txtContent.setText(myTribeListBean.getInfo());
        // The topic and member counts are passed to setText as the bean returns them, and both are
        // rewritten on every bind.
        viewHolder.txtTopic.setText(myTribeListBean.getTopicNum());
        viewHolder.txtPeopNum.setText(myTribeListBean.getMember());
        return convertView;
    }

    public List<MyTribeListBean> getmListBeans() {
        return mListBeans;
    }

    public void setmListBeans(List<MyTribeListBean> mListBeans) {
        this.mListBeans = mListBeans;
    }
}
