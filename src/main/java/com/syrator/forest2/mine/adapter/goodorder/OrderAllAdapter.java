/*
 * Renders a list of orders, each row showing the shop name, a state label, a totals line, a nested
 * list of the order's products and a set of action buttons chosen by the order's status code. The
 * host supplies the orders through setmList and a callback through setMyOrderOperration. Each
 * button click hands the row's MyOrderBean to the matching OrderOperation method. For every row,
 * getView builds a fresh inner MyAdapter over that order's items, attaches it to the row's
 * embedded ListView and then passes that list to Helper. Rows and product cells both reuse their
 * views through holder objects kept in the view tag, so every shown field is set again on each
 * bind.
 */
package com.syrator.forest2.mine.adapter.goodorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.mine.GoodsActivity;
import com.syrator.forest2.mine.bean.MyOrderBean;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Reads mList directly rather than a copy, so once the caller changes the list it must call
 * notifyDataSetChanged before the rows reflect it.
 */
public class OrderAllAdapter extends BaseAdapter {

    public Context mContext;
    private LayoutInflater mInfalter;
    int layout;
    private List<MyOrderBean> mList;
    public boolean isCheck = false;
    public boolean isFatherCheck = false;
    public boolean isAllChoice = false;

    /**
     * Each method is wired to one button in getView and receives the order of the row that was
     * clicked; the status branches below only decide which of these buttons can be seen.
     */
    public interface OrderOperation {
        void deleteOrder(MyOrderBean order);

        void comment(MyOrderBean order);

        void seeTrans(MyOrderBean order);

        void returnMoney(MyOrderBean order);

        void cancelOrder(MyOrderBean order);

        void pay(MyOrderBean order);

        void confirmReceive(MyOrderBean order);
    }
    /**
     * Must be set before any button is clicked, because the click listeners call it without a null
     * check.
     */
    private OrderOperation myOrderOperration;
    public OrderOperation getMyOrderOperration() {
        return myOrderOperration;
    }

    public void setMyOrderOperration(OrderOperation myOrderOperration) {
        this.myOrderOperration = myOrderOperration;
    }

    public List<MyOrderBean> getmList() {
        return mList;
    }

    /**
     * Keeps the caller's reference as given; a null list is allowed and shows no rows.
     */
    public void setmList(List<MyOrderBean> mList) {
        this.mList = mList;
    }



    /**
     * Builds the inflater once from the context; the nested MyAdapter inflates its product cells
     * with this same inflater.
     */
    public OrderAllAdapter(Context context, int layout) {
        this.mContext = context;
        this.layout = layout;
        mInfalter = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view does not ask for getView or getItem until
        // a list has been set.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order and change whenever orders
        // are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row inflates the layout and looks up its child views once; a recycled row gets the
        // same holder back from its tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.good_wait_pay_item, parent, false);

            viewHolder.mListView = (ListView) convertView.findViewById(R.id.list_product);
            viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.check_select);
            viewHolder.txtDealtState = (TextView) convertView.findViewById(R.id.txt_deal_state);
            viewHolder.txtShopName = (TextView) convertView.findViewById(R.id.txt_shop_name);
            viewHolder.txtTotalPrice = (TextView) convertView.findViewById(R.id.txt_total_price);
            viewHolder.txtCancel = (TextView) convertView.findViewById(R.id.txt_cancel);
            viewHolder.txtPay = (TextView) convertView.findViewById(R.id.txt_pay);
            viewHolder.txtDelete = (TextView) convertView.findViewById(R.id.txt_delete);
            viewHolder.txtComment = (TextView) convertView.findViewById(R.id.txt_comment);
            viewHolder.txtTrans = (TextView) convertView.findViewById(R.id.txt_trans);
            viewHolder.txtReturnMoney = (TextView) convertView.findViewById(R.id.txt_return_money);
            viewHolder.txtReturning = (TextView) convertView.findViewById(R.id.txt_money_returning);
            viewHolder.txtConfirm = (TextView) convertView.findViewById(R.id.txt_confirm);
            viewHolder.lineBottom = (LinearLayout) convertView.findViewById(R.id.line_bottom);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The selection box is hidden on every bind, since this adapter offers no selection.
        viewHolder.mCheckBox.setVisibility(View.GONE);
        // The count is the number of item entries in the order, not the sum of their quantities;
        // an order with 2 entries and real price 59.00 shows "共计2件商品 合计：￥59.00   ".
        viewHolder.txtTotalPrice.setText("共计" + mList.get(position).getOrderItem().size() +
                "件商品 合计：￥" + mList.get(position).getRealprice() + "   ");

        viewHolder.txtDealtState.setVisibility(View.VISIBLE);
        // The status string is parsed to an int and used as an index into GoodsActivity.states; a
        // non-numeric status throws NumberFormatException, and an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        viewHolder.txtDealtState.setText(GoodsActivity.states[Integer.valueOf(mList.get(position).getStatus())]);
        viewHolder.txtShopName.setText(mList.get(position).getShopname());

        // A new inner adapter is made on every bind, so a recycled row drops the products of the
        // order it showed before and lists only this order's items.
        MyAdapter myAdapter = new MyAdapter();
        myAdapter.setmListSon(mList.get(position).getOrderItem());
        viewHolder.mListView.setAdapter(myAdapter);

        // Called only after the inner adapter is attached, so the helper works with this order's
        // items rather than those of the previous order.
        Helper.setListViewHeightBasedOnChildren(viewHolder.mListView);

        // The listeners are replaced on every bind, and each captures the final position, so a
        // recycled row's buttons act on the order it shows now rather than the one it was first
        // built for.
        viewHolder.txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOrderOperration.deleteOrder(mList.get(position));
            }
        });

        viewHolder.txtComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOrderOperration.comment(mList.get(position));
            }
        });
        viewHolder.txtTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOrderOperration.seeTrans(mList.get(position));
            }
        });

        viewHolder.txtReturnMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOrderOperration.returnMoney(mList.get(position));
            }
        });
        viewHolder.txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOrderOperration.cancelOrder(mList.get(position));
            }
        });

        viewHolder.txtPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOrderOperration.pay(mList.get(position));
            }
        });
        viewHolder.txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOrderOperration.confirmReceive(mList.get(position));
            }
        });

        // The returning label is hidden before the status checks, and no branch makes it visible
        // again.
        viewHolder.txtReturning.setVisibility(View.GONE);
        // Show the action buttons that fit the order status
        if (mList.get(position).getStatus().equals("0")) {
            // Every branch sets all seven buttons, because a recycled row may arrive with another
            // status's buttons still showing; status "0" shows only cancel and pay.
            viewHolder.txtCancel.setVisibility(View.VISIBLE);
            viewHolder.txtPay.setVisibility(View.VISIBLE);

            viewHolder.txtDelete.setVisibility(View.GONE);
            viewHolder.txtComment.setVisibility(View.GONE);
            viewHolder.txtTrans.setVisibility(View.GONE);
            viewHolder.txtReturnMoney.setVisibility(View.GONE);
            viewHolder.txtConfirm.setVisibility(View.GONE);

        } else if (mList.get(position).getStatus().equals("1")) {
            // Status "1" shows only the return-money button.
            viewHolder.txtCancel.setVisibility(View.GONE);
            viewHolder.txtPay.setVisibility(View.GONE);

            viewHolder.txtDelete.setVisibility(View.GONE);
            viewHolder.txtComment.setVisibility(View.GONE);
            viewHolder.txtTrans.setVisibility(View.GONE);
            viewHolder.txtReturnMoney.setVisibility(View.VISIBLE);

            viewHolder.txtConfirm.setVisibility(View.GONE);

        } else if (mList.get(position).getStatus().equals("2")) {
            // Status "2" shows the logistics button and the confirm-receipt button.
            viewHolder.txtCancel.setVisibility(View.GONE);
            viewHolder.txtPay.setVisibility(View.GONE);

            viewHolder.txtDelete.setVisibility(View.GONE);
            viewHolder.txtComment.setVisibility(View.GONE);
            viewHolder.txtTrans.setVisibility(View.VISIBLE);
            viewHolder.txtReturnMoney.setVisibility(View.GONE);

            viewHolder.txtConfirm.setVisibility(View.VISIBLE);

        } else if (mList.get(position).getStatus().equals("3")) {
            // Status "3" shows delete, comment, logistics and return money, which is the most
            // buttons any single status gets.
            viewHolder.txtCancel.setVisibility(View.GONE);
            viewHolder.txtPay.setVisibility(View.GONE);

            viewHolder.txtDelete.setVisibility(View.VISIBLE);
            viewHolder.txtComment.setVisibility(View.VISIBLE);
            viewHolder.txtTrans.setVisibility(View.VISIBLE);
            viewHolder.txtReturnMoney.setVisibility(View.VISIBLE);

            viewHolder.txtConfirm.setVisibility(View.GONE);

        } else if (mList.get(position).getStatus().equals("4") || mList.get(position).getStatus().equals("5") || mList.get(position).getStatus().equals("6") ||
                mList.get(position).getStatus().equals("7") || mList.get(position).getStatus().equals("10")) {
            // Statuses 4, 5, 6, 7 and 10 share one branch that shows only delete.
            viewHolder.txtCancel.setVisibility(View.GONE);
            viewHolder.txtPay.setVisibility(View.GONE);

            viewHolder.txtDelete.setVisibility(View.VISIBLE);
            viewHolder.txtComment.setVisibility(View.GONE);
            viewHolder.txtTrans.setVisibility(View.GONE);
            viewHolder.txtReturnMoney.setVisibility(View.GONE);

            viewHolder.txtConfirm.setVisibility(View.GONE);


        } else if (mList.get(position).getStatus().equals("8")) {
            // Status "8" also shows only delete.
            viewHolder.txtCancel.setVisibility(View.GONE);
            viewHolder.txtPay.setVisibility(View.GONE);

            viewHolder.txtDelete.setVisibility(View.VISIBLE);
            viewHolder.txtComment.setVisibility(View.GONE);
            viewHolder.txtTrans.setVisibility(View.GONE);
            viewHolder.txtReturnMoney.setVisibility(View.GONE);

            viewHolder.txtConfirm.setVisibility(View.GONE);

            viewHolder.txtReturning.setVisibility(View.GONE);
        } else if (mList.get(position).getStatus().equals("9")) {
            // Status "9" shows delete and return money.
            viewHolder.txtCancel.setVisibility(View.GONE);
            viewHolder.txtPay.setVisibility(View.GONE);

            viewHolder.txtDelete.setVisibility(View.VISIBLE);
            viewHolder.txtComment.setVisibility(View.GONE);
            viewHolder.txtTrans.setVisibility(View.GONE);
            viewHolder.txtReturnMoney.setVisibility(View.VISIBLE);

            viewHolder.txtConfirm.setVisibility(View.GONE);

            viewHolder.txtReturning.setVisibility(View.GONE);
        } else if (mList.get(position).getStatus().equals("11")) {
            // Status "11" shows delete, comment and return money.
            viewHolder.txtCancel.setVisibility(View.GONE);
            viewHolder.txtPay.setVisibility(View.GONE);

            viewHolder.txtDelete.setVisibility(View.VISIBLE);
            viewHolder.txtComment.setVisibility(View.VISIBLE);
            viewHolder.txtTrans.setVisibility(View.GONE);
            viewHolder.txtReturnMoney.setVisibility(View.VISIBLE);

            viewHolder.txtConfirm.setVisibility(View.GONE);

            viewHolder.txtReturning.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the order row's child views so that rebinding a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder {
        ListView mListView;
        CheckBox mCheckBox;
        LinearLayout lineBottom;

        TextView txtDealtState, txtShopName, txtTotalPrice, txtPay, txtCancel,
                txtDelete, txtComment, txtTrans, txtConfirm, txtReturnMoney, txtReturning;
    }

    /**
     * Caches the child views of one product cell inside the nested list.
     */
    class ItemViewHolder {
        ImageView img;
        CheckBox mCheckBox;
        TextView txtName, txtType, txtPrice, txtNum;
    }

    /**
     * An inner class rather than a static one, because it inflates its cells with the outer
     * adapter's mInfalter; one instance serves the items of one order.
     */
    class MyAdapter extends BaseAdapter {
        private List<MyOrderBean.OrderItemBean> mListSon;
        public boolean select = false;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder itemViewHolder;
            if (null == convertView) {
                itemViewHolder = new ItemViewHolder();
                convertView = mInfalter.inflate(R.layout.good_product_check_item, parent, false);

                itemViewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.check_select_item);
                itemViewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
                itemViewHolder.txtPrice = (TextView) convertView.findViewById(R.id.txt_price);
                itemViewHolder.txtNum = (TextView) convertView.findViewById(R.id.txt_num);
                itemViewHolder.txtType = (TextView) convertView.findViewById(R.id.txt_type);
                itemViewHolder.img = (ImageView) convertView.findViewById(R.id.img_product);
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }
            // The product checkbox is hidden in the same way as the order row's checkbox.
            itemViewHolder.mCheckBox.setVisibility(View.GONE);
            itemViewHolder.txtName.setText(mListSon.get(position).getName());
            // The unit price is prefixed with the yuan sign, so a unit price of 19.9 reads
            // "￥19.9".
            itemViewHolder.txtPrice.setText("￥" + mListSon.get(position).getUnitprice());
            itemViewHolder.txtNum.setText(mListSon.get(position).getCount());
            itemViewHolder.txtType.setText(mListSon.get(position).getBuyinfoName());

            // Starts a load of the item's image into the cell's ImageView with the shared options
            // from ImageLoaderUtils; this runs again on every bind, so a recycled cell is given
            // the image of the item it now shows.
            ImageLoader.getInstance().displayImage(mListSon.get(position).getImg(), itemViewHolder.img, ImageLoaderUtils.getOptions());
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return mListSon.get(position);
        }

        @Override
        public int getCount() {
            // A null item list yields zero cells, which matches an order whose items were never
            // set.
            return mListSon == null ? 0 : mListSon.size();
        }

        public List<MyOrderBean.OrderItemBean> getmListSon() {
            return mListSon;
        }

        public void setmListSon(List<MyOrderBean.OrderItemBean> mListSon) {
            this.mListSon = mListSon;
        }
    }

}
