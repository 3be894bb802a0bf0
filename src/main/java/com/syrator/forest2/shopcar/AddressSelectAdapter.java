/*
 * Feeds address rows to a list where the user picks one address. Each row's delete and edit views
 * are hidden and its check box is made read-only, so the box only mirrors the default flag. The
 * list starts empty and is replaced, not copied, by setmListBean. That method does not call
 * notifyDataSetChanged, so a redraw needs that call from the owner.
 */
package com.syrator.forest2.shopcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.mine.bean.AddressListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址列表：只显示地址，点击整行选择（删除、编辑在地址管理里）
 */
public class AddressSelectAdapter extends BaseAdapter {
    private LayoutInflater mInfalter;
    private Context mContext;
    int layout;
    /**
     * Starts as an empty list so getCount returns 0 before any data arrives. A replacement must
     * not be null, since getCount calls size() on it.
     */
    List<AddressListBean> mListBean = new ArrayList<>();

    public AddressSelectAdapter(Context context, int resource) {
        this.mContext = context;
        this.layout = resource;
        this.mInfalter = LayoutInflater.from(mContext);
    }

    class ViewHolder {
        TextView txtName, txtPhone, txtAddress;
        CheckBox checkBox;
    }

    @Override
    public int getCount() {
        return mListBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mListBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(layout, parent, false);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.txtPhone = (TextView) convertView.findViewById(R.id.txt_phone);
            viewHolder.txtAddress = (TextView) convertView.findViewById(R.id.txt_address);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_default);
            // Made not clickable so a tap goes to the row as a selection and the box cannot be
            // toggled away from defaultAdress.
            viewHolder.checkBox.setClickable(false);
            // Hidden once at inflation. Recycled rows keep them hidden, so no step is needed on
            // each bind.
            convertView.findViewById(R.id.txt_delete).setVisibility(View.GONE);
            convertView.findViewById(R.id.txt_modify).setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AddressListBean addressListBean = mListBean.get(position);
        viewHolder.txtName.setText(addressListBean.getName());
        viewHolder.txtPhone.setText(addressListBean.getMobile());
        viewHolder.txtAddress.setText(addressListBean.getTown());
        // Set on every bind, checked or not, so a recycled row never keeps the previous address's
        // tick. Only "1" checks the box, and null leaves it unchecked because equals is called on
        // the literal.
        viewHolder.checkBox.setChecked("1".equals(addressListBean.getDefaultAdress()));
        return convertView;
    }

    public List<AddressListBean> getmListBean() {
        // Returns the live list, so edits made through it show in the rows after
        // notifyDataSetChanged.
        return mListBean;
    }

    public void setmListBean(List<AddressListBean> mListBean) {
        this.mListBean = mListBean;
    }
}
