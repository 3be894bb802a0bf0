/*
 * Drives a two-level shopping cart list: each outer row is a shop whose products are shown in a
 * nested list bound by the inner MyAdapter, and both levels read and write the same ShopCarBean
 * list. Selection flags live on the beans, not on the views, so the shop checkboxes, the product
 * checkboxes and the supplied select-all checkbox all change those flags and then redraw. Each
 * change of selection or quantity ends by recomputing the sum of price times quantity over
 * selected, usable products and writing it into the supplied total price label. The adapter starts
 * with an empty list, so rows appear only after setmList supplies data and a redraw is requested.
 */
package com.syrator.forest2.shopcar;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.shopcar.bean.ShopCarBean;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.widgit.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShopCarAdapter extends BaseAdapter {
    public Context mContext;
    public boolean isCheck = false;
    public boolean isFatherCheck = false;
    public boolean isAllChoice = false;
    /**
     * Shared by both adapter levels and every listener; setmList stores the caller's list by
     * reference, so selection and quantity edits land in the caller's beans.
     */
    List<ShopCarBean> mList = new ArrayList<>();
    ArrayList<MyAdapter> myAdapters = new ArrayList<>();

    public List<ShopCarBean> getmList() {
        return mList;
    }

    public void setmList(List<ShopCarBean> mList) {
        this.mList = mList;
    }

    /**
     * Alias of this adapter, used from inside MyAdapter to redraw the shop rows.
     */
    public ShopCarAdapter mAdapterWaitPay;
    public CheckBox checkBoxAll;
    TextView txtTotalPrice;
    int layout;
    private LayoutInflater mInfalter;

    public ShopCarAdapter(Context context, int layout, CheckBox checkBoxAll, TextView txtTotalPrice) {
        mContext = context;
        this.layout = layout;
        mAdapterWaitPay = this;
        this.checkBoxAll = checkBoxAll;
        this.txtTotalPrice = txtTotalPrice;
        // The header checkbox is wired here once; each later programmatic change to it detaches
        // this listener first, so clearing one shop or product does not clear the whole cart.
        checkBoxAll.setOnCheckedChangeListener(allCheckListener);
        Log.i("hh", mList.size() + "mList");
        mInfalter = LayoutInflater.from(mContext);

    }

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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.i("hh", "int" + position);

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.good_wait_pay_item, parent, false);
            viewHolder.mListView = (MyListView) convertView.findViewById(R.id.list_product);
            viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.check_select);
            viewHolder.txtShopName = (TextView) convertView.findViewById(R.id.txt_shop_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtShopName.setText(mList.get(position).getName());
        // Each product keeps its shop's position, which the product checkbox uses as fatherId.
        for (ShopCarBean.ProductBean productBean : mList.get(position).getProductBeanList())
            productBean.setFatherId(position);
        // A fresh inner adapter is built on each bind, so a recycled row always lists the products
        // of its current shop.
        MyAdapter myAdapter = new MyAdapter();
        myAdapter.setmWaitPayBeanSons(mList.get(position).getProductBeanList());
        viewHolder.mListView.setAdapter(myAdapter);
        // Detaching first stops setChecked from firing the recycled row's old listener, which
        // still holds the previous position and would rewrite that shop's flags.
        viewHolder.mCheckBox.setOnCheckedChangeListener(null);
        viewHolder.mCheckBox.setChecked(mList.get(position).isChoice());
        viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i("hh", "int2   " + isChecked + " position" + position);
                mList.get(position).setIsChoice(isChecked);
                for (int i = 0; i < mList.get(position).getProductBeanList().size(); i++) {
                    mList.get(position).getProductBeanList().get(i).setIsChoice(isChecked);
                }
                // Only unchecking propagates upward: the header is cleared silently, while
                // checking every shop by hand leaves the header unchecked.
                if (!isChecked) {
                    checkBoxAll.setOnCheckedChangeListener(null);
                    checkBoxAll.setChecked(isChecked);
                    checkBoxAll.setOnCheckedChangeListener(allCheckListener);
                }
                // Redraw so the nested product checkboxes pick up the new flags.
                notifyDataSetChanged();
                txtTotalPrice.setText("" + calculatePrice());
            }
        });

        // Sized after setAdapter so the measurement covers this shop's products.
        Helper.setListViewHeightBasedOnChildren(viewHolder.mListView);


        return convertView;
    }

    /**
     * Selecting or clearing the header checkbox applies the same state to every shop and every
     * product, then redraws and recalculates the total price label.
     */
    CompoundButton.OnCheckedChangeListener allCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setIsChoice(isChecked);
                for (int j = 0; j < mList.get(i).getProductBeanList().size(); j++) {
                    mList.get(i).getProductBeanList().get(j).setIsChoice(isChecked);
                }
            }
            notifyDataSetChanged();
            txtTotalPrice.setText("" + calculatePrice());
        }
    };


    /**
     * Sums price times quantity over products that are both selected and usable, then rounds to
     * two decimals; for example 12.5 x 2 plus 3.333 x 3 gives 34.999, formatted as "35.00" and
     * returned as 35.0, which the label then shows as "35.0". Unusable products never count, even
     * when the header or shop checkbox has set their flag.
     */
    private float calculatePrice() {
        float total = 0;
        for (int i = 0; i < mList.size(); i++) {
            for (int j = 0; j < mList.get(i).getProductBeanList().size(); j++) {
                ShopCarBean.ProductBean productBean = mList.get(i).getProductBeanList().get(j);
                if (productBean.isChoice() && productBean.isUseful()) {
                    total += productBean.getPrice() * productBean.getNum();
                }
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        String p = decimalFormat.format(total);
        // Float.valueOf parses the formatted text, which the US symbols print with "." as the
        // decimal separator in every locale.
        total = Float.valueOf(p);
        return total;
    }


    /**
     * Binds one shop's products; it works on the same ProductBean objects held in mList, so its
     * changes are seen by calculatePrice and by the shop rows.
     */
    class MyAdapter extends BaseAdapter {

        private List<ShopCarBean.ProductBean> mWaitPayBeanSons;
        public boolean select = false;

        public List<ShopCarBean.ProductBean> getmWaitPayBeanSons() {
            return mWaitPayBeanSons;
        }

        public void setmWaitPayBeanSons(List<ShopCarBean.ProductBean> mWaitPayBeanSons) {
            this.mWaitPayBeanSons = mWaitPayBeanSons;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ItemViewHolder itemViewHolder;
            if (convertView == null) {
                itemViewHolder = new ItemViewHolder();
                convertView = mInfalter.inflate(R.layout.shop_car_good_item, parent, false);
                itemViewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.check_select_item);
                itemViewHolder.imgAdd = (ImageView) convertView.findViewById(R.id.img_add);
                itemViewHolder.imgReduce = (ImageView) convertView.findViewById(R.id.img_reduce);
                itemViewHolder.imgProduct = (ImageView) convertView.findViewById(R.id.img_product);
                itemViewHolder.txtNum = (TextView) convertView.findViewById(R.id.txt_num);
                itemViewHolder.txtProductName = (TextView) convertView.findViewById(R.id.txt_name);
                itemViewHolder.txtPrice = (TextView) convertView.findViewById(R.id.txt_price);
                itemViewHolder.txtType = (TextView) convertView.findViewById(R.id.txt_type);
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }


            itemViewHolder.txtNum.setText("" + mWaitPayBeanSons.get(position).getNum());
            itemViewHolder.txtProductName.setText(mWaitPayBeanSons.get(position).getName());
            itemViewHolder.txtPrice.setText(mWaitPayBeanSons.get(position).getPrice() + "");
            // Invalid products show a fixed label and hide their checkbox, so they cannot be
            // picked by hand; the shop or header checkbox can still flag them, which
            // calculatePrice ignores through isUseful.
            if (!mWaitPayBeanSons.get(position).isUseful()) {
                itemViewHolder.txtType.setText("产品失效");
                itemViewHolder.mCheckBox.setVisibility(View.INVISIBLE);
            } else {
                itemViewHolder.txtType.setText(mWaitPayBeanSons.get(position).getStrProductTypeCar());
                itemViewHolder.mCheckBox.setVisibility(View.VISIBLE);
            }

            ImageLoader.getInstance().displayImage(mWaitPayBeanSons.get(position).getImg(), itemViewHolder.imgProduct, ImageLoaderUtils.getOptions());

            final ItemViewHolder holder = itemViewHolder;
            itemViewHolder.imgReduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Quantity never goes below 1: at 1, the decrement to 0 is clamped back to 1.
                    int num = mWaitPayBeanSons.get(position).getNum();
                    num--;
                    if (num < 1) {
                        num = 1;
                    }
                    mWaitPayBeanSons.get(position).setNum(num);
                    // Only this row's text changes instead of a list redraw, since the bean
                    // already holds the new count.
                    holder.txtNum.setText("" + num);
                    txtTotalPrice.setText("" + calculatePrice());
                }
            });


            itemViewHolder.imgAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num = mWaitPayBeanSons.get(position).getNum();
                    num++;
                    // Quantity is capped at getMax: with a max of 5 and a quantity of 5, the
                    // increment to 6 is undone.
                    if (num > mWaitPayBeanSons.get(position).getMax()) {
                        num--;
                    }

                    mWaitPayBeanSons.get(position).setNum(num);
                    holder.txtNum.setText("" + num);
                    txtTotalPrice.setText("" + calculatePrice());
                }
            });

            // Detached while restoring the flag, for the same recycled-view reason as the shop
            // row.
            itemViewHolder.mCheckBox.setOnCheckedChangeListener(null);
            itemViewHolder.mCheckBox.setChecked(mWaitPayBeanSons.get(position).isChoice());
            itemViewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mWaitPayBeanSons.get(position).setIsChoice(isChecked);
                    // Unchecking a product clears the header silently and, if its shop was
                    // selected, clears the shop and redraws the shop rows; checking a product
                    // never selects its shop or the header.
                    if (isChecked == false) {
                        checkBoxAll.setOnCheckedChangeListener(null);
                        checkBoxAll.setChecked(isChecked);
                        checkBoxAll.setOnCheckedChangeListener(allCheckListener);

                        // getFatherId is the shop's position in mList, set when the shop row is
                        // bound.
                        if (mList.get(mWaitPayBeanSons.get(position).getFatherId()).isChoice()) {
                            mList.get(mWaitPayBeanSons.get(position).getFatherId()).setIsChoice(isChecked);
                            mAdapterWaitPay.notifyDataSetChanged();
                        }
                    }

                    txtTotalPrice.setText("" + calculatePrice());
                }
            });

            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return mWaitPayBeanSons == null ? 0 : mWaitPayBeanSons.size();
        }
    }

    class ItemViewHolder {
        ImageView imgAdd;
        ImageView imgReduce;
        ImageView imgProduct;
        CheckBox mCheckBox;
        int num = 0;
        TextView txtNum;
        TextView txtProductName;
        TextView txtPrice;
        TextView txtType;
    }

    class ViewHolder {
        TextView txtShopName;
        MyListView mListView;
        ImageView imagProduct;
        CheckBox mCheckBox;
    }
}
