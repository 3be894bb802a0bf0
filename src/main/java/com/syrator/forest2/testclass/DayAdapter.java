/*
 * Feeds a list a fixed number of footprint rows with no per-row data bound. The count is num,
 * which is 10 unless the three-argument constructor sets it. getView inflates foot_print_item
 * whatever layout was passed, and switches a day header and a bottom line on or off by position.
 */
package com.syrator.forest2.testclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.forest2.R;

import java.util.List;

public class DayAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater  mInfalter;
    int layout;
    List<String> mProductBeans ;
    int num = 10;
    public DayAdapter(Context context, int layout){
        mContext = context;
        this.layout = layout;
        mInfalter = LayoutInflater.from(mContext);

    }
    /**
     * num becomes the row count returned by getCount, so zero shows no rows.
     */
    public DayAdapter(Context context, int layout,int num){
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

            // The stored layout is not used here; each row comes from foot_print_item.
            convertView = mInfalter.inflate(R.layout.foot_print_item, parent, false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

          // every third row starts a new day header
          if (position % 3==0){
              // Both branches set both views because a recycled row keeps the visibility from its
              // last position; with num 10, positions 0, 3, 6 and 9 show the header and hide the
              // line.
              convertView.findViewById(R.id.relat_day).setVisibility(View.VISIBLE);
              convertView.findViewById(R.id.line_bottom).setVisibility(View.GONE);
          }else {
              convertView.findViewById(R.id.relat_day).setVisibility(View.GONE);
              convertView.findViewById(R.id.line_bottom).setVisibility(View.VISIBLE);
          }


        return convertView;
    }


    class ViewHolder{
        ImageView imagProduct ;
        TextView txtProductName ;
        GridView mgGridView;
    }
}
