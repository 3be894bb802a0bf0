/*
 * Supplies grid or list rows for a list of product beans. A row layout is inflated only when there
 * is no recycled view, and its child views are cached in a ViewHolder stored as the view's tag.
 * getView then binds the bean at the given position: its image through the shared Universal Image
 * Loader, its name, its sales count with a prefix, and its price. The list is replaced wholesale
 * through setmListBeans.
 */
package com.syrator.forest2.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.bean.ProductListBean;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * classname：com.syrator.forest2.mall
 * describe::商品列表适配器
 */
public class ProductGridAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before any data is set; setmListBeans swaps in the
     * caller's list reference rather than adding to this one.
     */
    List<ProductListBean> mListBeans = new ArrayList<>();
    /**
     * 要适配的上下文
     */
    private Context mContext;
    /**
     * 布局加载器
     */
    private LayoutInflater mInfalter;
    public ProductGridAdapter(Context context){
        mContext = context;
        mInfalter = LayoutInflater.from(mContext);
    }

    /**
     *统计数目
     * @return
     */
    @Override
    public int getCount() {
        return mListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items shift in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // No recycled row is available: inflate one with attachToRoot false, because the
        // AdapterView adds the row itself, then cache the children in the tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.product_item, parent, false);
            viewHolder.imgProduct = (ImageView) convertView.findViewById(R.id.img_product);
            viewHolder.txtProductName = (TextView) convertView.findViewById(R.id.txt_product_name);
            viewHolder.txtSaled = (TextView) convertView.findViewById(R.id.product_sales);
            viewHolder.txtPrice = (TextView) convertView.findViewById(R.id.product_price);
            viewHolder.txtBuyCar = (TextView) convertView.findViewById(R.id.txt_buy_car);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every bound field is set again on each call, so a recycled row never keeps the previous
        // item's name, sales or price.
        ProductListBean mProductListBean = mListBeans.get(position);
        // The image loads asynchronously through the ImageLoader singleton, using the shared
        // options from ImageLoaderUtils.
        ImageLoader.getInstance().displayImage(mProductListBean.getReportimage(), viewHolder.imgProduct, ImageLoaderUtils.getOptions());
        viewHolder.txtProductName.setText(mProductListBean.getName());
        // String concatenation turns the sales value into text after the prefix, so a sales value
        // of 12 shows as "已售12".
        viewHolder.txtSaled.setText("已售" + mProductListBean.getSales());
        viewHolder.txtPrice.setText(mProductListBean.getFavorablePrice());

        return convertView;
    }

    public List<ProductListBean> getmListBeans() {
        return mListBeans;
    }

    public void setmListBeans(List<ProductListBean> mListBeans) {
        this.mListBeans = mListBeans;
    }

    class ViewHolder {
        ImageView imgProduct;
        TextView txtProductName, txtSaled, txtPrice,txtBuyCar;
    }
}
