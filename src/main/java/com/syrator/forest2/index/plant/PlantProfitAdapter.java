/*
 * Backs a list of profit options from PlantInfoBean, showing each option's title in one TextView.
 * The caller supplies the data with setProfitBeans and picks the highlighted row by setting the
 * public currentChoice; the setter doesn't refresh the list itself. Only the row whose position
 * equals currentChoice is drawn selected, so at most one is highlighted, and -1 highlights none.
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

public class PlantProfitAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInfalter;
    int layout;

    public PlantProfitAdapter(Context context, int layout) {
        this.mContext = context;
        this.layout = layout;
        mInfalter = LayoutInflater.from(mContext);
    }

    public PlantProfitAdapter(Context context, int layout, int num) {
        this.mContext = context;
        this.layout = layout;
        mInfalter = LayoutInflater.from(mContext);
    }

    List<PlantInfoBean.ProfitBean> profitBeans;

    public List<PlantInfoBean.ProfitBean> getProfitBeans() {
        return profitBeans;
    }

    public void setProfitBeans(List<PlantInfoBean.ProfitBean> profitBeans) {
        this.profitBeans = profitBeans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never asks for rows before data is set.
        return profitBeans == null ? 0 : profitBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return profitBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int currentChoice = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled row views keep their ViewHolder in the view tag, which avoids repeating
        // findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(layout, parent, false);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The colours are set on both branches, so a recycled row never keeps the highlight of the
        // position it showed before.
        if (currentChoice == position) {
            viewHolder.txtName.setBackgroundColor(Color.RED);
            viewHolder.txtName.setTextColor(Color.WHITE);

        } else {
            viewHolder.txtName.setTextColor(Color.RED);
            viewHolder.txtName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_item_shape_bg_un));
        }
        viewHolder.txtName.setText(profitBeans.get(position).getTitle());
        return convertView;
    }

    class ViewHolder {
        TextView txtName;
    }
}
