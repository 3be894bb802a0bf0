/*
 * Lists one row per shop for the order-submission screen, each row showing the shop's name above a
 * nested list of its products. setmList supplies the ShopCarBean list that getCount, getItem and
 * getView read. getView builds a fresh MyAdapter for each row from that shop's product beans, then
 * resizes the inner ListView. MyAdapter fills each product row with type, quantity, price, name
 * and an image loaded through the universal image loader. ViewHolder and ItemViewHolder cache the
 * child views they look up, so recycled rows skip findViewById.
 */
package com.syrator.forest2.shopcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.shopcar.bean.ShopCarBean;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交订单 商家及商品列表adapter
 */
public class SubmitOrderAdapter extends BaseAdapter {


    /**
     * Takes the inflater from the given context; the shop list starts empty until setmList is
     * called.
     */
    public SubmitOrderAdapter(Context context, int layoutId) {
        mContext = context;
        this.layout = layoutId;
        mInfalter = LayoutInflater.from(mContext);

    }

    public Context mContext;
    int layout;
    private LayoutInflater mInfalter;
    public SubmitOrderAdapter(Context context, int layoutId, int num){
        mContext = context;
        this.layout = layoutId;
        mInfalter = LayoutInflater.from(mContext);
    }

    /**
     * Returns the live list the adapter reads, so changes made to it show once
     * notifyDataSetChanged is called.
     */
    public List<ShopCarBean> getmList() {
        return mList;
    }

    /**
     * Keeps the given reference without copying it. The list must not be null, because getCount
     * calls size on it directly. A list already on screen redraws only after notifyDataSetChanged.
     */
    public void setmList(List<ShopCarBean> mList) {
        this.mList = mList;
    }

    List<ShopCarBean> mList = new ArrayList<>();

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when shops are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // Inflation and view lookup happen only for a new row; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.good_wait_send, parent, false);
            viewHolder.mListView = (ListView) convertView.findViewById(R.id.list_product);
            viewHolder.txtShopName = (TextView) convertView.findViewById(R.id.txt_shop_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.txtShopName.setText(mList.get(position).getName());
        // A new inner adapter is built on every bind, so a recycled row shows the products of the
        // shop now at this position rather than the one it held before.
        MyAdapter myAdapter = new MyAdapter();
        myAdapter.setmGoodList(mList.get(position).getProductBeanList());
        viewHolder.mListView.setAdapter(myAdapter);
        // Runs after setAdapter, so it works from the rows of the adapter just attached.
        Helper.setListViewHeightBasedOnChildren(viewHolder.mListView);
        return convertView;
    }

    class ViewHolder {
        ListView mListView;
        TextView txtShopName;
    }

    class ItemViewHolder {
        TextView txtPrice;
        TextView txtNum;
        TextView txtProductName;
        ImageView imgProduct;
      TextView txtType;
    }


    /**
     * Adapter for one shop's products. The list comes from ShopCarBean.getProductBeanList, which
     * never returns null, and getCount still treats null as zero rows.
     */
    class MyAdapter extends BaseAdapter {
        public boolean select = false;

        public List<ShopCarBean.ProductBean> getmGoodList() {
            return mGoodList;
        }

        public void setmGoodList(List<ShopCarBean.ProductBean> mGoodList) {
            this.mGoodList = mGoodList;
        }

        private List<ShopCarBean.ProductBean> mGoodList;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder itemViewHolder;
            if (convertView == null) {
                itemViewHolder = new ItemViewHolder();
                convertView = mInfalter.inflate(R.layout.good_product_item, parent, false);
                itemViewHolder.txtNum = (TextView) convertView.findViewById(R.id.txt_num);
                itemViewHolder.txtProductName = (TextView) convertView.findViewById(R.id.txt_name);
                itemViewHolder.txtPrice = (TextView) convertView.findViewById(R.id.txt_price);
                itemViewHolder.txtType = (TextView) convertView.findViewById(R.id.txt_type);
                itemViewHolder.imgProduct = (ImageView) convertView.findViewById(R.id.img_product);
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }
            itemViewHolder.txtType.setText(mGoodList.get(position).getStrProductType());
            // Quantity is shown with a leading x, so num 3 reads "x3".
            itemViewHolder.txtNum.setText("x" + mGoodList.get(position).getNum());
            // Price is a float joined to the yuan sign by string concatenation, so 12.5 prints as
            // "￥12.5" and 12 prints as "￥12.0".
            itemViewHolder.txtPrice.setText("￥" + mGoodList.get(position).getPrice());
            itemViewHolder.txtProductName.setText(mGoodList.get(position).getName());
            // The image URL and options go to the shared ImageLoader instance, which loads the
            // image into the recycled ImageView.
            ImageLoader.getInstance().displayImage(mGoodList.get(position).getImg(), itemViewHolder.imgProduct, ImageLoaderUtils.getOptions());

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position itself, not the ProductBean at that position.
            return position;
        }

        @Override
        public int getCount() {
            return mGoodList == null ? 0 : mGoodList.size();
        }
    }

    /**
     * Fixed-size adapter of three blank good_product_item rows; it binds no data.
     */
    private BaseAdapter mAdapterxin = new BaseAdapter() {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInfalter.inflate(R.layout.good_product_item, parent, false);

            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return 3;
        }
    };
}
