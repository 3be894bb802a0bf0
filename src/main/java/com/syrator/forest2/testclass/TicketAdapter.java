/*
 * Shows a fixed number of identical rows, ten unless a count is passed in, each inflated from the
 * layout given to the constructor; tapping a row's reserve image opens ReserveTicketActivity. No
 * row data is bound to the views.
 */
package com.syrator.forest2.testclass;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.index.travel.ReserveTicketActivity;

import java.util.List;

public class TicketAdapter extends BaseAdapter{
    private Context mContext;
    int layout;
    /**
     * The sole source of getCount; mProductBeans plays no part in the count.
     */
    int num=10;

    //item的数据源
    List<String> mProductBeans;

    public TicketAdapter(Context context, int layout){
        mContext=context;
        this.layout=layout;
        mInfalter=LayoutInflater.from(mContext);
    }
    private LayoutInflater mInfalter;

    public TicketAdapter(Context context, int layout,int num){
        mContext=context;
        this.layout=layout;
        this.num=num;
        mInfalter=LayoutInflater.from(mContext);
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

    /**
     * Inflates the caller's layout only for a fresh view and binds just the reserve click, so
     * every row behaves alike whatever its position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder viewHolder;

        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(layout,parent,false);
            viewHolder.imgReserve=(ImageView)convertView.findViewById(R.id.img_reserve);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
// Starts the activity from mContext with no new-task flag, so mContext must be an Activity
// context.
viewHolder.imgReserve.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent mIntent=new Intent(mContext,ReserveTicketActivity.class);
        mContext.startActivity(mIntent);

    }
});

        return convertView;
    }


    class ViewHolder{
        GridView mgGridView;
        TextView txtProductName;
        ImageView imgReserve;
    }
}
