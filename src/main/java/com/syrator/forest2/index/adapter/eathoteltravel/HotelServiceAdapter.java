/*
 * Lays out hotel services two to a row in an AdapterView: row n shows service 2n on the left and,
 * if it exists, service 2n+1 on the right, each with an icon loaded through ImageLoader and a
 * name. getCount and getView share this pairing, so the row count is half the list size rounded
 * up. The list starts null, giving zero rows, and setmListBean replaces it without notifying, so
 * callers must notify the adapter afterwards.
 */
package com.syrator.forest2.index.adapter.eathoteltravel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.eathoteltravel.HotelDetailBean;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HotelServiceAdapter extends BaseAdapter {
    List<HotelDetailBean.ServiceListBean> mListBean;
    private Context mContext;
    private LayoutInflater mInfalter;
    int layout;

    public HotelServiceAdapter(Context context) {
        this.mContext = context;
        this.mInfalter = LayoutInflater.from(mContext);
    }

    public HotelServiceAdapter(Context context, int layout, int num) {
        this.mContext = context;
        this.layout = layout;
        this.mInfalter = LayoutInflater.from(mContext);
    }

    // Two services per row
    @Override
    public int getCount() {

        if (mListBean == null) {
            return 0;
        } else {
            // An odd size adds a row for the last unpaired service: 5 services give 5 / 2 + 1 = 3
            // rows, while 4 services give 2.
            if (mListBean.size() % 2 != 0) {
                return mListBean.size() / 2 + 1;
            } else {
                return mListBean.size() / 2;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return mListBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<HotelDetailBean.ServiceListBean> getmListBean() {
        return mListBean;
    }


    public void setmListBean(List<HotelDetailBean.ServiceListBean> mListBean) {
        this.mListBean = mListBean;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Children are looked up only when a row is first inflated; recycled rows get them from
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.service_tool_item, parent, false);
            viewHolder.imgIcon1 = (ImageView) convertView.findViewById(R.id.img_icon1);
            viewHolder.imgIcon2 = (ImageView) convertView.findViewById(R.id.img_icon2);
            viewHolder.txtName1 = (TextView) convertView.findViewById(R.id.txt_tool_name1);
            viewHolder.txtName2 = (TextView) convertView.findViewById(R.id.txt_tool_name2);
            viewHolder.line2 = (LinearLayout) convertView.findViewById(R.id.line_2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The left cell always has a service, because position is below the row count; row 1 shows
        // index 2.
        ImageLoader.getInstance().displayImage(mListBean.get(position * 2).getServiceImg(), viewHolder.imgIcon1, ImageLoaderUtils.getOptions());
        viewHolder.txtName1.setText(mListBean.get(position * 2).getServiceName());
        // On the last row of an odd list, 2n+1 equals the size, so the right cell is hidden; with
        // 5 services, row 2 checks 5 < 5, which is false, and shows only index 4. Visibility is
        // set on both branches because a recycled row may carry the other state.
        if ((position*2 +1) < mListBean.size()) {
            viewHolder.line2.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(mListBean.get(position * 2+1).getServiceImg(), viewHolder.imgIcon2, ImageLoaderUtils.getOptions());
            viewHolder.txtName2.setText(mListBean.get(position * 2+1).getServiceName());
        }else{
            viewHolder.line2.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the two cells' views of one row, including the right cell's container whose
     * visibility is switched.
     */
    class ViewHolder {
        ImageView imgIcon1;
        TextView txtName1;
        ImageView imgIcon2;
        TextView txtName2;
        LinearLayout line2;
    }


}
