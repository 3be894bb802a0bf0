/*
 * Shows ProductListBean entries as gift_item rows: each row gets the product image loaded by
 * Universal Image Loader, the name, a sales count and price with fixed prefixes, the province and
 * a focus count. The list is supplied through setmListBeans and read back live through
 * getmListBeans. Rows are reused through a ViewHolder held in the view's tag, so getView only
 * looks up child views when it inflates a new row.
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
import com.syrator.forest2.bean.ProductListBean;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GiftListAdapter extends BaseAdapter {
    private final LayoutInflater mInfalter;
    private Context mContext;
    /**
     * Empty by default, so the list shows no rows until setmListBeans supplies entries.
     */
    List<ProductListBean> mListBeans =new ArrayList<>();
    public GiftListAdapter(Context context) {

        mContext=context;
        mInfalter= LayoutInflater.from(mContext);
    }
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder=new ViewHolder();
            // Inflating with attachToRoot false lets the list attach the row itself, while still
            // using the parent's layout parameters.
            convertView= mInfalter.inflate(R.layout.gift_item,parent,false);
            viewHolder.imgProduct= (ImageView) convertView.findViewById(R.id.img_product);
            viewHolder.imgBuyCar= (ImageView) convertView.findViewById(R.id.img_buy);
            viewHolder.txtProductName= (TextView) convertView.findViewById(R.id.txt_product_name);
            viewHolder.txtSaled= (TextView) convertView.findViewById(R.id.product_sales);
            viewHolder.txtPrice= (TextView) convertView.findViewById(R.id.product_price);
            viewHolder.txtPricePre= (TextView) convertView.findViewById(R.id.txt_price_pre);
            viewHolder.txtAddress= (TextView) convertView.findViewById(R.id.txt_adress);
            viewHolder.txtLikeNum= (TextView) convertView.findViewById(R.id.txt_like_num);

            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }

        // The entry is read once and reused for every field below, unlike the other adapters that
        // call get(position) per field.
        ProductListBean productListBean=mListBeans.get(position);
        ImageLoader.getInstance().displayImage(productListBean.getReportimage(),viewHolder.imgProduct, ImageLoaderUtils.getOptions());

        viewHolder.txtProductName.setText(productListBean.getName());
        // Sales and price are joined to fixed text by string concatenation, so a null getter
        // result would show up as the text "null".
        viewHolder.txtSaled.setText("已售"+productListBean.getSales());
        viewHolder.txtPrice.setText("￥"+productListBean.getFavorablePrice());
        // INVISIBLE keeps the view's space in the layout, unlike GONE, and setting it on every
        // bind keeps recycled rows the same.
        viewHolder.txtPricePre.setVisibility(View.INVISIBLE);
        viewHolder.txtAddress.setText(productListBean.getLocationProvince());
        viewHolder.txtLikeNum.setText(productListBean.getFocus());
        return convertView;
    }


    class ViewHolder{
        ImageView imgProduct;
        ImageView imgBuyCar;
        TextView txtProductName;
        TextView txtSaled;
        TextView txtPrice;
        TextView txtPricePre;
        TextView txtAddress;
        TextView txtLikeNum;

    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<ProductListBean> getmListBeans() {
        return mListBeans;
    }

    public void setmListBeans(List<ProductListBean> mListBeans) {
        this.mListBeans = mListBeans;
    }

}
