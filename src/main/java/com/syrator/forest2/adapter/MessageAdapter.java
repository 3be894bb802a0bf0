/*
 * Feeds message_item rows to a list, inflating each row and caching its image and text views in a
 * ViewHolder kept in the view's tag. The row count comes from num, which defaults to 10 or is set
 * by the three-argument constructor, and not from the size of mProductBeans.
 */
package com.syrator.forest2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.forest2.R;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    /**
     * Row count returned by getCount; 10 unless the three-argument constructor passes another
     * value.
     */
    int num = 10;
    private Context mContext;
    private LayoutInflater mInfalter;
    List<String> mProductBeans;

    public MessageAdapter(Context context, int layout) {
        mContext = context;
        this.layout = layout;
        mInfalter = LayoutInflater.from(mContext);
    }

    /**
     * Passing num here sets how many rows the list shows, e.g. 3 gives three message rows.
     */
    public MessageAdapter(Context context, int layout, int num) {
        mContext = context;
        this.layout = layout;
        this.num = num;
        mInfalter = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The count does not depend on mProductBeans, so it stays fixed when that list changes.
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
        // New rows are inflated from message_item with their views stored in the holder; recycled
        // rows are returned as they are.
        if (convertView == null) {
            ViewHolder viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.message_item, parent,false);
            viewHolder.imagHead = (ImageView)convertView.findViewById(R.id.img_message);
            viewHolder.txtTitle = (TextView)convertView.findViewById(R.id.txt_message_title);
            viewHolder.txtContent = (TextView)convertView.findViewById(R.id.txt_message_content);
            viewHolder.txtTime = (TextView)convertView.findViewById(R.id.txt_time);
            convertView.setTag(viewHolder);
        }
        else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    int layout;
    class ViewHolder{
        ImageView imagHead;
        TextView txtTitle, txtContent, txtTime;
    }
}
