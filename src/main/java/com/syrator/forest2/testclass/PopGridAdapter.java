/*
 * Shows a product's ChildrenBean options as text cells and draws the one at currentChoice
 * highlighted. The list is supplied through setmProductBeansType, and currentChoice is set from
 * outside. Neither the setter nor a change to the field redraws the grid, so the caller must call
 * notifyDataSetChanged after either.
 */
package com.syrator.forest2.testclass;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.bean.ProductBean;

import java.util.List;

public class PopGridAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInfalter;
    int layout;
    /**
     * -1 highlights no cell; any index from 0 to size minus 1 highlights that cell.
     */
    public int currentChoice = -1;
    List<ProductBean.ReturnValueBean.ProductSaleBean.ChildrenBean> mProductBeansType ;

    public List<ProductBean.ReturnValueBean.ProductSaleBean.ChildrenBean> getmProductBeansType() {
        return mProductBeansType;
    }

    public void setmProductBeansType(List<ProductBean.ReturnValueBean.ProductSaleBean.ChildrenBean> list) {
        this.mProductBeansType = list;
    }
    public PopGridAdapter(Context context, int layout) {
        mContext = context;
        this.layout = layout;
        mInfalter = LayoutInflater.from(mContext);

    }

    /**
     * num is accepted but not stored, so this builds the same state as the two-argument
     * constructor.
     */
    public PopGridAdapter(Context context, int layout, int num) {

        mContext = context;
        this.layout = layout;
        mInfalter = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        // Returning 0 while the list is null keeps getView and its get(position) calls from
        // running before a list is set.
        return mProductBeansType==null?0:mProductBeansType.size();
    }

    @Override
    public Object getItem(int position) {
        return mProductBeansType.get(position);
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
            convertView = mInfalter.inflate(layout, parent, false);
            viewHolder.txtName = (TextView)convertView.findViewById(R.id.txt_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set text and background because a recycled cell carries the colors of its
        // last position; with currentChoice 2, cell 2 is white on red and every other cell is red
        // text on pop_item_shape_bg_un.
        if (currentChoice == position ){
            viewHolder.txtName.setBackgroundColor(Color.RED);
            viewHolder.txtName.setTextColor(Color.WHITE);
        }else{
            viewHolder.txtName.setTextColor(Color.RED);
            viewHolder.txtName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_item_shape_bg_un));
        }

       viewHolder.txtName.setText(mProductBeansType.get(position).getValue());
        return convertView;
    }


    class ViewHolder {
        TextView txtName;
    }

}
