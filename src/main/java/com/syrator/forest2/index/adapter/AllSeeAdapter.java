/*
 * Binds BestSellerBean items to all_see_item cells, reusing recycled cells through a ViewHolder
 * tag. Each cell shows productname, favorablePrice after a yuan sign, and reportimage loaded by
 * the shared ImageLoader with the common options. The list is replaced with setmListBeans and held
 * by reference, so notifyDataSetChanged is needed after a swap.
 */
package com.syrator.forest2.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.BestSellerBean;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 大家都在看：商品网格，每格显示图片、名称和价格
 */
public class AllSeeAdapter extends BaseAdapter {
    /**
     * Package-private and starts empty. setmListBeans may store null, and getCount then reports 0
     * cells.
     */
    List<BestSellerBean> mListBeans = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInfalter;

    public AllSeeAdapter(Context context) {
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
            // The parent supplies layout params while the grid itself attaches the cell.
            convertView = mInfalter.inflate(R.layout.all_see_item, parent, false);
            viewHolder.imgProduct = (ImageView) convertView.findViewById(R.id.img_product);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_product_name);
            viewHolder.txtPrice = (TextView) convertView.findViewById(R.id.product_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BestSellerBean bean = mListBeans.get(position);
        viewHolder.txtName.setText(bean.getProductname());
        // Example: a favorablePrice of "39.90" is shown as ￥39.90.
        viewHolder.txtPrice.setText("￥" + bean.getFavorablePrice());
        // Unlike InfoAdapter, reportimage goes to the loader as is, without StringUtil.preUrl.
        ImageLoader.getInstance().displayImage(bean.getReportimage(), viewHolder.imgProduct, ImageLoaderUtils.getOptions());
        return convertView;
    }

    class ViewHolder {
        ImageView imgProduct;
        TextView txtName, txtPrice;
    }

    /**
     * Returns the live list, so edits through it change the grid on the next refresh.
     */
    public List<BestSellerBean> getmListBeans() {
        return mListBeans;
    }

    public void setmListBeans(List<BestSellerBean> mListBeans) {
        this.mListBeans = mListBeans;
    }
}
