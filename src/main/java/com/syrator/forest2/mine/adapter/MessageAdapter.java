/*
 * Binds message groups to rows from R.layout.message_item. Each row shows the group's unread value
 * and name, plus the content and send time of the first entry in that group's data list. The owner
 * supplies the list through setmMesLists.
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
import com.syrator.forest2.mine.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private LayoutInflater mInfalter;
    private Context mContext;
    int layout;
    /**
     * Starts empty so getCount returns 0 until setmMesLists supplies the groups.
     */
    List<MessageBean> mMesLists = new ArrayList<>();

    public MessageAdapter(Context context, int resource) {
        this.mContext = context;
        this.layout = resource;
        this.mInfalter = LayoutInflater.from(mContext);
    }

    /**
     * Caches each row's child views in its tag, so a recycled row reuses them instead of calling
     * findViewById again.
     */
    class ViewHolder {
        ImageView imgMessage;
        TextView txtNum, textMessTitle, txtMessContent, txtTime;

    }

    @Override
    public int getCount() {
        return mMesLists.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.message_item, parent, false);
            viewHolder.imgMessage = (ImageView) convertView
                    .findViewById(R.id.img_message);
            viewHolder.txtNum = (TextView) convertView
                    .findViewById(R.id.txt_delivery);
            viewHolder.textMessTitle = (TextView) convertView
                    .findViewById(R.id.txt_message_title);
            viewHolder.txtMessContent = (TextView) convertView
                    .findViewById(R.id.txt_message_content);
            viewHolder.txtTime = (TextView) convertView
                    .findViewById(R.id.txt_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every text view is set on each bind, which overwrites whatever a recycled row showed
        // before.
        MessageBean messageBean = mMesLists.get(position);
        viewHolder.txtNum.setText(messageBean.getUnread());
        viewHolder.textMessTitle.setText(messageBean.getName());
        // The first element of getData() gives both the preview text and the time. Each
        // MessageBean must have a non-empty data list, or get(0) throws IndexOutOfBoundsException.
        viewHolder.txtMessContent.setText(messageBean.getData().get(0).getContent());
        viewHolder.txtTime.setText(messageBean.getData().get(0).getSendTime());
        return convertView;
    }

    public List<MessageBean> getmMesLists() {
        return mMesLists;
    }

    public void setmMesLists(List<MessageBean> mMesLists) {
        this.mMesLists = mMesLists;
    }
}
