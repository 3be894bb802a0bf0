/*
 * Shows SpotListBean items as horizontal_item cards with name, price and image, and hides the
 * card's focus block. The ViewHolder cached in each card's tag holds only the three views this
 * adapter fills. The list is replaced through setmListBeans and read by position in getView.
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
import com.syrator.forest2.index.bean.eathoteltravel.SpotListBean;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HorzTravelAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInfalter;
    /**
     * Empty by default, so the adapter reports no rows before data is set.
     */
    List<SpotListBean> mListBeans = new ArrayList<>();

    public HorzTravelAdapter(Context context, int layout) {
        mContext = context;
        this.layout = layout;
        mInfalter = LayoutInflater.from(mContext);
    }

    public List<SpotListBean> getmListBeans() {
        return mListBeans;
    }

    /**
     * Only the reference changes; the list redraws after the caller calls notifyDataSetChanged.
     */
    public void setmListBeans(List<SpotListBean> mListBeans) {
        this.mListBeans = mListBeans;
    }


    @Override
    public int getCount() {
        // A null list yields zero rows, which keeps getView from reading it.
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
            // Only imgBg, txtName and txtArea are looked up, so txtSaleNum and txtLike stay null
            // in this holder.
            convertView = mInfalter.inflate(R.layout.horizontal_item, parent,false);
            viewHolder.imgBg = (ImageView)convertView.findViewById(R.id.imag_background);
            viewHolder.txtName = (TextView)convertView.findViewById(R.id.txt_name);
            viewHolder.txtArea = (TextView)convertView.findViewById(R.id.txt_area);
            // The focus block is hidden once per inflated card; recycled cards keep that state.
            convertView.findViewById(R.id.relat_focus).setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.txtName.setText(mListBeans.get(position).getName());
        // The price is the yen sign followed by getPreprice's string form, e.g. 120 becomes
        // "¥120".
        viewHolder.txtArea.setText("¥"+mListBeans.get(position).getPreprice());
        ImageLoader.getInstance().displayImage(mListBeans.get(position).getImg(),
                viewHolder.imgBg, ImageLoaderUtils.getOptions());
        return convertView;
    }

    int layout;

    class ViewHolder {
        ImageView imgBg;
        TextView txtSaleNum, txtLike, txtName, txtArea;
    }
}
