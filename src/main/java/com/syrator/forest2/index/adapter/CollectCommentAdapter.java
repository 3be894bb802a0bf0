/*
 * Draws comment rows from a list of CollectCommentBean: nickname, level, comment date, text and a
 * portrait, plus a strip of pictures taken from a comma-separated URL string. The picture count
 * shows how many URLs the string holds, while at most three of them are drawn. Each picture goes
 * in a slot a third of the screen width less a margin. Rows come from hotel_comment_item and are
 * recycled through a ViewHolder tag, so the picture strip is emptied on every bind before it is
 * refilled.
 */
package com.syrator.forest2.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.collect.CollectCommentBean;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CollectCommentAdapter extends BaseAdapter {
    private LayoutInflater mInfalter;
    private Context mContext;
    int layout;
    List<CollectCommentBean> mListBeans = new ArrayList<>();
    private LikeAndComment mLikeAndComment;

    public CollectCommentAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layout = layoutId;
        mInfalter = LayoutInflater.from(mContext);
    }

    public CollectCommentAdapter(Context context, int layoutId, int num) {
        this.mContext = context;
        this.layout = layoutId;
        mInfalter = LayoutInflater.from(mContext);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated once and its children are cached in the holder; later binds of a
        // recycled row skip the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.hotel_comment_item, parent, false);
            viewHolder.txtPname = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.txtLevel = (TextView) convertView.findViewById(R.id.txt_local);
            viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
            viewHolder.txtContent = (TextView) convertView.findViewById(R.id.txt_comment_content);
            viewHolder.txtImgNum = (TextView) convertView.findViewById(R.id.txt_img_num);

            viewHolder.imgHead = (ImageView) convertView.findViewById(R.id.img_head);
            viewHolder.imgPoint = (ImageView) convertView.findViewById(R.id.img_comment_point);
            viewHolder.lineImg = (LinearLayout) convertView.findViewById(R.id.line_img);

            viewHolder.lineImg = (LinearLayout) convertView.findViewById(R.id.line_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field below is read from this one bean.
        CollectCommentBean bean = mListBeans.get(position);

        viewHolder.txtPname.setText(bean.getNickname());
        viewHolder.txtLevel.setText(bean.getLevel());
        viewHolder.txtTime.setText(bean.getCommentDate());
        viewHolder.txtContent.setText(bean.getContext());
        viewHolder.txtContent.setText(bean.getContext());
        ImageLoader.getInstance().displayImage(bean.getPortrait(), viewHolder.imgHead, ImageLoaderUtils.getOptions());

        // When the URL is null the count is reset and the picture views already added to a
        // recycled row are cleared from lineImg.
        if (bean.getUrl() == null) {
            viewHolder.txtImgNum.setText("0");
            viewHolder.lineImg.removeAllViews();
        } else {
            // Clearing first keeps a recycled row from showing the pictures of the item it held
            // before.
            viewHolder.lineImg.removeAllViews();
            // Each comma-separated piece counts as one picture; e.g. "a,b,c,d" gives four pieces,
            // so the count reads "4" while the loop below draws only the first three.
            String[] bgs = bean.getUrl().split(",");
            viewHolder.txtImgNum.setText("" + bgs.length);
            ImageLoader.getInstance().displayImage(bean.getPortrait(), viewHolder.imgHead, ImageLoaderUtils.getOptions());


            // three equal-width picture slots across the screen
            int width = (Helper.getDisplayWidth() - Helper.dp2px(12)) / 3;
            // A slot for each URL, at most three, each showing its picture.
            for (int i = 0; i < 3 && i < bgs.length; i++) {
                // Inflating with lineImg as parent but without attaching gives the slot
                // LinearLayout.LayoutParams, which the cast below relies on; addView attaches it
                // afterwards.
                View view = LayoutInflater.from(mContext).inflate(R.layout.picture_three, viewHolder.lineImg, false);
                // img_head is looked up inside the new slot, not in the row, so it is the slot's
                // own picture view.
                ImageLoader.getInstance().displayImage(bgs[i], (ImageView) view.findViewById(R.id.img_head), ImageLoaderUtils.getOptions());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = width;
                view.setLayoutParams(layoutParams);
                viewHolder.lineImg.addView(view);
            }
        }

        return convertView;
    }

    public List<CollectCommentBean> getmListBeans() {
        return mListBeans;
    }

    public void setmListBeans(List<CollectCommentBean> mListBeans) {
        this.mListBeans = mListBeans;
    }

    public LikeAndComment getmLikeAndComment() {
        return mLikeAndComment;
    }

    public void setmLikeAndComment(LikeAndComment mLikeAndComment) {
        this.mLikeAndComment = mLikeAndComment;
    }

    class ViewHolder {
        ImageView imgHead, imgPoint;
        TextView txtPname, txtLevel, txtTime, txtContent, txtImgNum;
        LinearLayout lineImg;
    }

    /**
     * Each method receives the row position, the tapped view and a text for the like or comment.
     */
    public interface LikeAndComment {
        void like(int position, View v, String content);

        void comment(int position, View v, String content);
    }
}
