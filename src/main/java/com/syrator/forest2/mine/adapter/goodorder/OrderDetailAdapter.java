/*
 * Binds an order's line items to rows of a caller-chosen layout for an AdapterView. The owner
 * passes the row layout to the constructor and the items through setmList. getView inflates a row
 * only when no recycled view is offered, keeps its five child views in a ViewHolder stored as the
 * view's tag, and rebinds text and image from the item at that position on every call.
 */
package com.syrator.forest2.mine.adapter.goodorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrator.forest2.R;
import com.syrator.forest2.mine.bean.MyOrderBean;
import com.syrator.forest2.util.ImageLoaderUtils;

import java.util.List;

/**
 * The product lines of one order on the order detail screen: image, name, spec, unit price and
 * count, one row of the given layout each.
 */
public class OrderDetailAdapter extends BaseAdapter {
    private LayoutInflater mInfalter;
    int layout;
    /**
     * Set only through setmList, which keeps the caller's list object itself. It is null until
     * then, and getCount reports that as zero rows.
     */
    private List<MyOrderBean.OrderItemBean> mList;

    public OrderDetailAdapter(Context context, int layout) {
        this.layout = layout;
        mInfalter = LayoutInflater.from(context);
    }

    public void setmList(List<MyOrderBean.OrderItemBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing parent with attachToRoot false lets the inflater use the list's layout
            // params without adding the row, since the AdapterView adds it itself.
            convertView = mInfalter.inflate(layout, parent, false);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img_product);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.txtType = (TextView) convertView.findViewById(R.id.txt_type);
            viewHolder.txtPrice = (TextView) convertView.findViewById(R.id.txt_price);
            viewHolder.txtNum = (TextView) convertView.findViewById(R.id.txt_num);
            // The holder is stored on the tag so that a recycled row skips the findViewById
            // lookups in the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyOrderBean.OrderItemBean item = mList.get(position);
        viewHolder.txtName.setText(item.getName());
        viewHolder.txtType.setText(item.getBuyinfoName());
        // Price and count are Strings shown unchanged behind a prefix: unitprice "12.5" and count
        // "2" appear as "￥12.5" and "x2".
        viewHolder.txtPrice.setText("￥" + item.getUnitprice());
        viewHolder.txtNum.setText("x" + item.getCount());
        // This runs on every bind, not only on inflation, so a recycled row's ImageView is pointed
        // at this item's image. ImageLoaderUtils supplies the shared display options.
        ImageLoader.getInstance().displayImage(item.getImg(), viewHolder.img, ImageLoaderUtils.getOptions());
        return convertView;
    }

    /**
     * Child views of one row, found once when the row is inflated.
     */
    class ViewHolder {
        ImageView img;
        TextView txtName, txtType, txtPrice, txtNum;
    }
}
