/*
 * Lists the messages of one group, each row showing a message's content and its send time. The
 * layout id comes from the constructor and is inflated only for new rows; recycled rows get their
 * ViewHolder back from the view tag. setmMesLists swaps the data but does not call
 * notifyDataSetChanged itself.
 */
package com.syrator.forest2.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.mine.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组消息中的各条消息：内容和发送时间
 */
public class MessageSubAdapter extends BaseAdapter {
    private LayoutInflater mInfalter;
    private Context mContext;
    int layout;
    /**
     * Starts as an empty list. setmMesLists may replace it with null, which getCount reports as
     * zero rows.
     */
    List<MessageBean.DataBean> mMesLists = new ArrayList<>();

    public MessageSubAdapter(Context context, int resource) {
        this.mContext = context;
        this.layout = resource;
        this.mInfalter = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mMesLists == null ? 0 : mMesLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mMesLists.get(position);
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
            // Passing parent with false applies the parent's layout params without attaching the
            // row, because the list view attaches it itself.
            convertView = mInfalter.inflate(layout, parent, false);
            viewHolder.txtContent = (TextView) convertView.findViewById(R.id.txt_message_content);
            viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
            // The holder is stored on the row, so a recycled view skips the findViewById lookups
            // when it is bound again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.txtContent.setText(mMesLists.get(position).getContent());
        viewHolder.txtTime.setText(mMesLists.get(position).getSendTime());
        return convertView;
    }

    class ViewHolder {
        TextView txtContent, txtTime;
    }

    public void setmMesLists(List<MessageBean.DataBean> mMesLists) {
        this.mMesLists = mMesLists;
    }
}
