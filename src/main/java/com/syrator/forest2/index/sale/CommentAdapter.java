/*
 * Binds product comments to list rows. Each row is inflated from comment_whole_item once, and its
 * child views are cached in a ViewHolder stored as the view's tag, so a reused row only gets new
 * text and a new portrait request. The backing list is held by reference: callers replace it
 * through setmListBeans or grow it through getmListBeans, and must then call notifyDataSetChanged
 * themselves.
 */
package com.syrator.forest2.index.sale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.bean.ProductBean;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
    int layout;
    /**
     * Starts empty, but setmListBeans may replace it with null, which getCount turns into zero
     * rows.
     */
    List<ProductBean.ReturnValueBean.ProductCommentBean> mListBeans = new ArrayList<>();

    private LayoutInflater mInfalter;
    private Context mContext;

    public CommentAdapter(Context context) {
        mContext = context;
        mInfalter = LayoutInflater.from(mContext);
    }

    public CommentAdapter(Context context, int data, int resource) {
        mContext = context;
        this.layout = data;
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

        ViewHolder viewHolder ;
        // A null convertView means there is no row to recycle. The row is inflated against the
        // parent for its layout params but not attached, because the ListView attaches it.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.comment_whole_item, parent, false);
            viewHolder.imgHead = (ImageView) convertView
                    .findViewById(R.id.imag_head);
            viewHolder.txtName = (TextView) convertView
                    .findViewById(R.id.txt_name);
            viewHolder.txtTime = (TextView) convertView
                    .findViewById(R.id.txt_time);
            viewHolder.txtContent = (TextView) convertView
                    .findViewById(R.id.txt_comment_content);
            viewHolder.txtType = (TextView) convertView
                    .findViewById(R.id.txt_buy_type);
            viewHolder.lineImg = (LinearLayout) convertView
                    .findViewById(R.id.line_img);

            convertView.setTag(viewHolder);
        } else {
            // Recycled rows carry the holder set above, so no findViewById lookups repeat.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ProductBean.ReturnValueBean.ProductCommentBean collectCommentBean = mListBeans.get(position);
        viewHolder.txtTime.setText(collectCommentBean.getCreatedate());
        viewHolder.txtContent.setText(collectCommentBean.getInfo());
        viewHolder.txtType.setText(collectCommentBean.getBuyinfoName());
        viewHolder.txtName.setText(collectCommentBean.getCommentUserName());

        // Universal Image Loader tracks pending loads per ImageView, so this request replaces any
        // earlier one still running for a recycled row's portrait.
        ImageLoader.getInstance().displayImage(collectCommentBean.getPortrait(), viewHolder.imgHead,
                ImageLoaderUtils.getRoundOptions(360));

        return convertView;
    }

    class ViewHolder {
        TextView txtName;
        TextView txtContent;
        TextView txtTime;
        TextView txtType;
        LinearLayout lineImg;
        ImageView imgHead;
    }

    /**
     * Returns the live list, not a copy; the activity appends loaded pages to it directly.
     */
    public List<ProductBean.ReturnValueBean.ProductCommentBean> getmListBeans() {
        return mListBeans;
    }

    /**
     * Only swaps the reference; nothing is redrawn until notifyDataSetChanged is called.
     */
    public void setmListBeans(List<ProductBean.ReturnValueBean.ProductCommentBean> mListBeans) {
        this.mListBeans = mListBeans;
    }
}
