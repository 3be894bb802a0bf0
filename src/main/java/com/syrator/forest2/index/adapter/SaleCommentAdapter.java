/*
 * Lists ProductCommentBean entries as hotel_comment_item rows, filling in the commenter's name,
 * level, creation date and comment text. The image strip and the related image area of each row
 * are hidden once, when the row is inflated. Rows are recycled through a ViewHolder saved in the
 * view's tag, and the list is replaced through setmListBeans.
 */
package com.syrator.forest2.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;

public class SaleCommentAdapter extends BaseAdapter {
    private final LayoutInflater mInfalter;
    private Context mContext;
    /**
     * Starts empty; setmListBeans may also set it to null, which getCount treats as no rows.
     */
    List<ProductBean.ReturnValueBean.ProductCommentBean> mListBeans=new ArrayList<>();
     int layout;
    public SaleCommentAdapter(Context context) {

        mContext=context;
        mInfalter= LayoutInflater.from(mContext);
    }public SaleCommentAdapter(Context context,int layout,int num) {

        mContext=context;
        this.layout=layout;
        mInfalter= LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as 0 rows, so the list never calls getItem or getView with it; those
        // two methods do not check for null themselves.
        return mListBeans==null?0:mListBeans.size();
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
        // Views are looked up only when a row is first inflated; after that the holder comes back
        // from the tag.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView= mInfalter.inflate(R.layout.hotel_comment_item,parent,false);
            viewHolder.txtPname= (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.txtLevel= (TextView) convertView.findViewById(R.id.txt_local);
            viewHolder.txtTime= (TextView) convertView.findViewById(R.id.txt_time);
            viewHolder.txtContent= (TextView) convertView.findViewById(R.id.txt_comment_content);
            viewHolder.txtImgNum= (TextView) convertView.findViewById(R.id.txt_img_num);
            viewHolder.imgHead= (ImageView) convertView.findViewById(R.id.img_head);
            viewHolder.imgPoint= (ImageView) convertView.findViewById(R.id.img_comment_point);
            viewHolder.lineImg= (LinearLayout) convertView.findViewById(R.id.line_img);
            // Both image areas are hidden only at inflation; since recycled rows were all inflated
            // here, they are already hidden and need no change on rebind.
            convertView.findViewById(R.id.line_img).setVisibility(View.GONE);
            convertView.findViewById(R.id.relat_img).setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }

        // The entry is fetched once and every text below is rebound on each call, so recycled rows
        // drop the previous comment.
        ProductBean.ReturnValueBean.ProductCommentBean collectCommentBean=mListBeans.get(position);
        viewHolder.txtPname.setText(collectCommentBean.getCommentUserName());
        // The level is shown in the view with id txt_local.
        viewHolder.txtLevel.setText(collectCommentBean.getLevel());

        viewHolder.txtTime.setText(collectCommentBean.getCreatedate());

        viewHolder.txtContent.setText(collectCommentBean.getInfo());

        return convertView;
    }


    class ViewHolder{
        TextView txtPname;
        TextView txtLevel;
        TextView txtTime;
        TextView txtContent;
        TextView txtImgNum;
        ImageView imgHead;
        ImageView imgPoint;
        LinearLayout lineLike;
        LinearLayout lineImg;
        RelativeLayout relatImg;

    }

    /**
     * Returns the live list, which may be null if null was set.
     */
    public List<ProductBean.ReturnValueBean.ProductCommentBean> getmListBeans() {
        return mListBeans;
    }

    public void setmListBeans(List<ProductBean.ReturnValueBean.ProductCommentBean> mListBeans) {
        this.mListBeans = mListBeans;
    }

}
