/*
 * Fills horizontal_item cards with SaleListBean items for a horizontal list, showing sales count,
 * name, pre-sale price and report image. The card layout is changed once at inflation: the focus
 * block is hidden and the pre-sale label is shown. A ViewHolder kept in the view's tag then lets
 * recycled cards skip the view lookups.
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
import com.syrator.forest2.index.bean.sale.SaleListBean;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HorzMallAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater mInfalter;
    /**
     * Starts empty so the list reports zero rows until setmListBeans supplies data.
     */
    List<SaleListBean> mListBeans = new ArrayList<>();

    public HorzMallAdapter(Context context, int layout) {
        mContext = context;
        this.layout = layout;
        mInfalter = LayoutInflater.from(mContext);
    }

    public HorzMallAdapter(Context context, int layout, int num) {
        mContext = context;
        this.layout = layout;
        mInfalter = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so no position is requested from it.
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
            convertView = mInfalter.inflate(R.layout.horizontal_item, parent,false);
            viewHolder.imgBg = (ImageView)convertView.findViewById(R.id.imag_background);
            viewHolder.txtSaleNum = (TextView)convertView.findViewById(R.id.buy_num);
            viewHolder.txtLike = (TextView)convertView.findViewById(R.id.favorit_num);
            viewHolder.txtName = (TextView)convertView.findViewById(R.id.txt_name);
            viewHolder.txtArea = (TextView)convertView.findViewById(R.id.txt_area);
            // These visibility changes happen only when a card is inflated; recycled cards already
            // carry them, so they need not be repeated on every bind.
            convertView.findViewById(R.id.relat_focus).setVisibility(View.GONE);
            convertView.findViewById(R.id.txt_pre_sale_label).setVisibility(View.VISIBLE);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.txtSaleNum.setText(mListBeans.get(position).getSales());
        viewHolder.txtName.setText(mListBeans.get(position).getName());
        // The price shows as the fullwidth yen sign followed by getPresaleprice's string form,
        // e.g. 39.9 becomes "￥39.9".
        viewHolder.txtArea.setText("￥"+mListBeans.get(position).getPresaleprice());
        // The report image is loaded into the card's background view with the shared
        // ImageLoaderUtils options.
        ImageLoader.getInstance().displayImage(mListBeans.get(position).getReportimage(),
                viewHolder.imgBg, ImageLoaderUtils.getOptions());
        return convertView;
    }

    int layout;
    class ViewHolder{
        ImageView imgBg;
        TextView txtSaleNum, txtLike, txtName, txtArea;
    }

    public List<SaleListBean> getmListBeans() {
        return mListBeans;
    }

    /**
     * Swaps the list reference only; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setmListBeans(List<SaleListBean> mListBeans) {
        this.mListBeans = mListBeans;
    }
}
