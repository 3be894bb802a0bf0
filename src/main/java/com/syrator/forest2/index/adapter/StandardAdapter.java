/*
 * Lists product basic parameters as name/value rows from standard_item, reusing rows through a
 * ViewHolder tag. It binds text only and loads no images. The list is set by reference through
 * setmListBeans.
 */
package com.syrator.forest2.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 规格参数：每行一个参数名和它的值
 */
public class StandardAdapter extends BaseAdapter {
    /**
     * Starts empty. If null is set later, getCount reports 0 rows and getView is not asked for
     * any.
     */
    List<ProductBean.ReturnValueBean.ProductBasicParameterBean> mListBeans = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInfalter;

    public StandardAdapter(Context context) {
        mContext = context;
        mInfalter = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mListBeans == null ? 0 : mListBeans.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.standard_item, parent, false);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.txtValue = (TextView) convertView.findViewById(R.id.txt_value);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both texts are rewritten on every bind, so a recycled row never keeps the previous
        // parameter's values.
        viewHolder.txtName.setText(mListBeans.get(position).getName());
        viewHolder.txtValue.setText(mListBeans.get(position).getValue());
        return convertView;
    }

    class ViewHolder {
        TextView txtName, txtValue;
    }

    /**
     * Held by reference; call notifyDataSetChanged after setting it.
     */
    public void setmListBeans(List<ProductBean.ReturnValueBean.ProductBasicParameterBean> mListBeans) {
        this.mListBeans = mListBeans;
    }
}
