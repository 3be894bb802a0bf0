/*
 * Lists EatHotelCommentListBean comments in an AdapterView, one row per bean, showing nickname,
 * level, creation time, comment text and a portrait loaded through ImageLoader. Rows are inflated
 * from a fixed layout and recycled through a ViewHolder kept as the view tag, and the image block
 * is hidden once, when a row is created. Unlike the topic adapter, the list starts null, so
 * getCount reports zero until setmListBeans supplies one. Callers must notify the adapter after
 * swapping the list.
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
import com.syrator.forest2.index.bean.eathoteltravel.EatHotelCommentListBean;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EatHotelAdapter extends BaseAdapter {
    /**
     * Null until set; getCount treats null as zero rows, so getItem and getView are only reached
     * once a list is present.
     */
    List<EatHotelCommentListBean> mListBeans;
    private Context mContext;
    private LayoutInflater mInfalter;
    int layout;
    private LikeAndComment mLikeAndComment;

    public EatHotelAdapter(Context context, int layout) {
        this.mContext = context;
        this.layout = layout;
        this.mInfalter = LayoutInflater.from(mContext);
    }

    /**
     * Same setup as the two-argument constructor.
     */
    public EatHotelAdapter(Context context, int layout, int num) {
        this.mContext = context;
        this.layout = layout;
        this.mInfalter = LayoutInflater.from(mContext);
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
        // The row position doubles as the id, so it is not stable across insertions.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row has its children looked up once and cached in the tag; later binds reuse that
        // holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it; the list view adds the row itself.
            convertView = mInfalter.inflate(R.layout.hotel_comment_item, parent, false);
            viewHolder.txtPname = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.txtLevel = (TextView) convertView.findViewById(R.id.txt_local);
            viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
            viewHolder.txtContent = (TextView) convertView.findViewById(R.id.txt_comment_content);
            viewHolder.txtImgNum = (TextView) convertView.findViewById(R.id.txt_img_num);
            viewHolder.imgHead = (ImageView) convertView.findViewById(R.id.img_head);
            viewHolder.imgPoint = (ImageView) convertView.findViewById(R.id.img_comment_point);
            // Hidden only at inflation; because a recycled row is never inflated again, it stays
            // hidden across reuse.
            convertView.findViewById(R.id.relat_img).setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Name, level, time, text and portrait are bound; txtImgNum keeps its layout text on
        // every row.
        final EatHotelCommentListBean collectCommentBean = mListBeans.get(position);
        viewHolder.txtPname.setText(collectCommentBean.getNickname());
        viewHolder.txtLevel.setText(collectCommentBean.getLevel());
        viewHolder.txtTime.setText(collectCommentBean.getCreatetime());
        viewHolder.txtContent.setText(collectCommentBean.getCommentContext());
        ImageLoader.getInstance().displayImage(collectCommentBean.getPortrait(),viewHolder.imgHead, ImageLoaderUtils.getOptions());

        return convertView;
    }

    /**
     * Caches one row's children so rebinding a recycled row avoids findViewById.
     */
    class ViewHolder {
        ImageView imgHead;
        ImageView imgPoint;
        TextView txtPname;
        TextView txtLevel;
        TextView txtTime;
        TextView txtContent;
        LinearLayout lineImg;
        TextView txtImgNum;
    }

    public List<EatHotelCommentListBean> getmListBeans() {
        return mListBeans;
    }

    /**
     * Keeps the given reference without copying or notifying, so a notifyDataSetChanged call must
     * follow.
     */
    public void setmListBeans(List<EatHotelCommentListBean> mListBeans) {
        this.mListBeans = mListBeans;
    }

    public LikeAndComment getmLikeAndComment() {
        return mLikeAndComment;
    }

    public void setmLikeAndComment(LikeAndComment mLikeAndComment) {
        this.mLikeAndComment = mLikeAndComment;
    }

    /**
     * Callback for like and comment actions on a comment row, given the row position, the view
     * involved and a pid string.
     */
    public interface LikeAndComment {
        void like(int pastion, View view, String pid);

        void comment(int pastion, View view, String pid);

    }

}
