/*
 * Binds a list of delivery addresses to rows from R.layout.address_item, showing name, mobile and
 * town and checking the box when the address is marked as default. Row actions are not handled
 * here. A checkbox turning on, a delete tap and a modify tap are each passed to the
 * CheckBoxListener with the row position. The owner must set that listener before rows are shown,
 * and supplies the data through setmListBean.
 */
package com.syrator.forest2.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.mine.bean.AddressListBean;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private LayoutInflater mInfalter;
    private Context mContext;
    int layout;
    /**
     * Starts empty so getCount returns 0 until a list is supplied; setmListBean swaps the
     * reference, and the caller then calls notifyDataSetChanged to redraw.
     */
    List<AddressListBean> mListBean = new ArrayList<>();
    /**
     * Receives every row action; it must be set before the user touches a row, because the
     * handlers call it directly.
     */
    CheckBoxListener mCheckBoxListener;

    public AddressAdapter(Context context, int resource) {
        this.mContext = context;
        this.layout = resource;
        this.mInfalter = LayoutInflater.from(mContext);
    }

    /**
     * Caches the row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        TextView txtName, txtPhone, txtAddress, txtDelete, txtModify;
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

    public CheckBoxListener getmCheckBoxListener() {
        return mCheckBoxListener;
    }

    public void setmCheckBoxListener(CheckBoxListener mCheckBoxListener) {
        this.mCheckBoxListener = mCheckBoxListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.address_item, parent, false);
            viewHolder.txtName = (TextView) convertView
                    .findViewById(R.id.txt_name);
            viewHolder.txtPhone = (TextView) convertView
                    .findViewById(R.id.txt_phone);
            viewHolder.txtAddress = (TextView) convertView
                    .findViewById(R.id.txt_address);
            viewHolder.txtDelete = (TextView) convertView
                    .findViewById(R.id.txt_delete);
            viewHolder.txtModify = (TextView) convertView
                    .findViewById(R.id.txt_modify);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_default);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AddressListBean addressListBean = mListBean.get(position);
        viewHolder.txtName.setText(addressListBean.getName());
        viewHolder.txtPhone.setText(addressListBean.getMobile());
        viewHolder.txtAddress.setText(addressListBean.getTown());
        // a recycled row still carries the listener of its previous position
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        // Only the string "1" marks the default address, and the value must be non-null because
        // equals is called on it. Any other value leaves the box unchecked.
        if (addressListBean.getDefaultAdress().equals("1")) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        // Created on each bind so that position refers to the row's current item rather than the
        // item it showed before being recycled.
        viewHolder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a box turning on is reported; unchecking sends nothing, and the owner
                // decides what happens to the other rows.
                if (isChecked) {
                    mCheckBoxListener.setCheckListener(isChecked, position);
                }
            }
        });
        viewHolder.txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete and modify only pass the position up; the owner changes the list and
                // refreshes the adapter.
                mCheckBoxListener.deleteCheckListener(position);
            }
        });
        viewHolder.txtModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckBoxListener.modifyListener(position);
            }
        });
        return convertView;
    }

    public List<AddressListBean> getmListBean() {
        return mListBean;
    }

    public void setmListBean(List<AddressListBean> mListBean) {
        this.mListBean = mListBean;
    }

    public interface CheckBoxListener {
        void setCheckListener(boolean isChecked, int position);

        void deleteCheckListener(int position);

        void modifyListener(int position);
    }
}
