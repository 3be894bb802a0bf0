/*
 * Shows num rows, 10 by default, from the given layout, each with a detail button whose taps are
 * passed to a BtnListener along with the row position and view. Only the first row shows its
 * line_detail view.
 */
package com.syrator.forest2.testclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.forest2.R;

import java.util.List;

public class AdapterSeeEat extends BaseAdapter {
    List<String> mProductBeans;


    public AdapterSeeEat(Context context, int layoutId) {
        mContext = context;
        this.layout = layoutId;
        mInfalter = LayoutInflater.from(mContext);

    }

    private Context mContext;
    int layout;
    private LayoutInflater mInfalter;
    public AdapterSeeEat(Context context, int layoutId, int num){
        mContext = context;
        this.layout = layoutId;
        this.num = num;
        mInfalter = LayoutInflater.from(mContext);
    }

    int num=10;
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
        ViewHolder viewHolder=null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(layout, parent, false);
            viewHolder.txtSeeDeatil=(TextView)convertView.findViewById(R.id.btn_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The click handler needs a final copy, because convertView is reassigned above and so
        // cannot be captured directly.
        final View finalConvertView = convertView;
        // Both branches set visibility, because a recycled row may arrive with the state left by
        // another position.
        if(position==0){
            convertView.findViewById(R.id.line_detail).setVisibility(View.VISIBLE);
         }else{
            convertView.findViewById(R.id.line_detail).setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so a recycled button reports its current
        // position. setMyBtnListener must have been called first, because the handler calls
        // myBtnListener without a null check.
        viewHolder.txtSeeDeatil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myBtnListener.onClick(position, finalConvertView);
            }
        });
        return convertView;
    }
    class ViewHolder {
        TextView txtSeeDeatil;
        ImageView imagProduct;
    }

    /**
     * Callback for detail-button taps; it receives the row position and that row's root view.
     */
    public interface BtnListener {
        // 自定义的接口方法
        void onClick(int index, View view);
    }

    private BtnListener myBtnListener = null;

    public void setMyBtnListener(BtnListener btnListener) {
        this.myBtnListener = btnListener;
    }
}
