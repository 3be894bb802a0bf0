/*
 * Backs a list of service options from PlantInfoBean, showing each option's name in one TextView.
 * Unlike the profit adapter, selection comes from each ServiceBean's own isSelect flag, so any
 * number of rows can be highlighted at once. The caller sets the list with setServiceBeans,
 * toggles the flags and refreshes the list view itself, because the setter doesn't notify it.
 */
package com.syrator.forest2.index.plant;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.plantdetail.PlantInfoBean;

import java.util.List;

public class PlantServiceAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInfalter;
    int layout;

    public PlantServiceAdapter(Context context, int layout) {
        this.mContext = context;
        this.layout = layout;
        mInfalter = LayoutInflater.from(mContext);
    }

    public PlantServiceAdapter(Context context, int layout, int num) {
        this.mContext = context;
        this.layout = layout;
        mInfalter = LayoutInflater.from(mContext);
    }

    List<PlantInfoBean.ServiceBean>serviceBeans;

    public List<PlantInfoBean.ServiceBean> getServiceBeans() {
        return serviceBeans;
    }

    public void setServiceBeans(List<PlantInfoBean.ServiceBean> serviceBeans) {
        this.serviceBeans = serviceBeans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows until data is set.
        return serviceBeans==null?0:serviceBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return serviceBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row inflates the layout and stores its ViewHolder in the tag; a recycled row reads
        // the holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(layout, parent, false);
            viewHolder.txtName= (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Selected rows get a red background with white text; the others get red text on the
        // pop_item_shape_bg_un drawable. Both branches are set so that recycled rows are restyled.
        if (serviceBeans.get(position).isSelect()) {
            viewHolder.txtName.setBackgroundColor(Color.RED);
            viewHolder.txtName.setTextColor(Color.WHITE);

        } else {
            viewHolder.txtName.setTextColor(Color.RED);
            viewHolder.txtName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_item_shape_bg_un));
        }
        viewHolder.txtName.setText(serviceBeans.get(position).getName());
        return convertView;
    }

    class ViewHolder{
        TextView txtName;

    }
}
