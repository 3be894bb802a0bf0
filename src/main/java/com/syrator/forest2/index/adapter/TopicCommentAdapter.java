/*
 * Feeds a list view with comment rows built from TopicCommentListBean items. getView inflates the
 * shared tribe_member_item row once per recycled view and caches its children in a ViewHolder tag.
 * It then fills in nickname, area, creation time and text, and hides the title, like and
 * view-count widgets. The item list and the LikeAndComment callback are both supplied through
 * setters; the callback must be set before a row's comment count is tapped, because the click
 * handler calls it without a check. Pictures come from a comma-separated URL string, and up to
 * three of them are shown as equal-width thumbnails.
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
import com.syrator.forest2.index.bean.tribe.TopicCommentListBean;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TopicCommentAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInfalter;
    int layout;
    /**
     * Starts empty, so getCount returns 0 until setmListBeans supplies data; getItem and getView
     * index into whichever list is current.
     */
    List<TopicCommentListBean> mListBeans=new ArrayList<>();
    private LikeAndComment mLikeAndComment;
    public TopicCommentAdapter(Context context,int layout){
        this.mContext=context;
        this.layout=layout;
        mInfalter=LayoutInflater.from(mContext);
    }
    public TopicCommentAdapter(Context context, int layoutResource, int num) {
        this.mContext=context;
        this.layout=layoutResource;
        mInfalter=LayoutInflater.from(mContext);

    }

    /**
     * Callback that receives the row position, the tapped view and the bean's ID; it is
     * implemented by whoever owns the list.
     */
    public interface LikeAndComment{
        void like(int postion, View view,String id);
        void comment(int postion,View view,String id);
    }

    @Override
    public int getCount() {
        return  mListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an item's ID changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder=null;
        // A new row is inflated only when there is no view to recycle; its child lookups run once
        // and are stored as the tag, so later rebinds skip findViewById.
        if(convertView == null){
            viewHolder=new ViewHolder();
            convertView=mInfalter.inflate(R.layout.tribe_member_item,parent,false);
            viewHolder.imgHead=(ImageView)convertView.findViewById(R.id.imag_head);
            viewHolder.txtName=(TextView)convertView.findViewById(R.id.txt_name);
            viewHolder.txtAddress=(TextView)convertView.findViewById(R.id.txt_local);
            viewHolder.txtTime=(TextView)convertView.findViewById(R.id.txt_time);
            viewHolder.txtTitle=(TextView)convertView.findViewById(R.id.txt_title);
            viewHolder.txtComment=(TextView)convertView.findViewById(R.id.txt_comment_content);
            viewHolder.txtLike=(TextView)convertView.findViewById(R.id.txt_like);
            viewHolder.txtCommentNum=(TextView)convertView.findViewById(R.id.txt_comment);
            viewHolder.txtSee=(TextView)convertView.findViewById(R.id.txt_see);
            viewHolder.txtPictureNum=(TextView)convertView.findViewById(R.id.picture_num);
            viewHolder.lineImg=(LinearLayout)convertView.findViewById(R.id.line_img);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        final TopicCommentListBean topicListBean=mListBeans.get(position);
        viewHolder.txtName.setText(topicListBean.getNickname());
        viewHolder.txtAddress.setText(topicListBean.getAreaTotal());
        viewHolder.txtTime.setText(topicListBean.getCreatetime());
        // Comment rows do not use the title, like or view-count widgets of the shared row layout,
        // so they are set to GONE on every bind.
        viewHolder.txtTitle.setVisibility(View.GONE);
        viewHolder.txtComment.setText(topicListBean.getContext());
        viewHolder.txtLike.setVisibility(View.GONE);
        viewHolder.txtSee.setVisibility(View.GONE);
        // A recycled row still holds the previous item's thumbnails, so the strip is cleared
        // before new ones are added.
        viewHolder.lineImg.removeAllViews();
        // Listeners are replaced on every bind so that a recycled row reports the current position
        // and this bean's ID rather than those it showed before.
        viewHolder.txtLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLikeAndComment.like(position,v,topicListBean.getID());
            }
        });
        viewHolder.txtCommentNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLikeAndComment.comment(position,v,topicListBean.getID());
            }
        });

        ImageLoader.getInstance().displayImage(topicListBean.getPortrait(),viewHolder.imgHead, ImageLoaderUtils.getOptions());
        // With no URL string the count reads 0 and the strip stays empty.
        if(topicListBean.getUrl()==null){
            viewHolder.txtPictureNum.setText("0");
        }else{
            // The count covers every URL in the string, while the loop below adds at most three
            // thumbnails; for "a,b,c,d" the label reads 4 and three images appear.
            String[] img=topicListBean.getUrl().split(",");
            viewHolder.txtPictureNum.setText(img.length+"");
            int w = Helper.getDisplayWidth();
            // Each thumbnail gets a third of the display width after subtracting Helper.dp2px(12);
            // with a 1080-pixel display and a 36-pixel result that is (1080-36)/3 = 348 pixels.
            int tabWidth = (w - Helper.dp2px(12))/3;
            for(int i=0;i<3&&i<img.length;i++){
                View v = LayoutInflater.from(mContext).inflate(R.layout.picture_three, viewHolder.lineImg, false);
                ImageLoader.getInstance().displayImage(img[i],(ImageView) v.findViewById(R.id.img_head), ImageLoaderUtils.getOptions());
                // The cast holds because the view was inflated with lineImg, a LinearLayout, as
                // its parent; attachToRoot false leaves the attaching to addView below.
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) v.getLayoutParams();
                p.width = tabWidth;
                v.setLayoutParams(p);
                viewHolder.lineImg.addView(v);
            }

        }
        return convertView;
    }


    class ViewHolder{
        ImageView imgHead;
        TextView txtName;
        TextView txtAddress;
        TextView txtTime;
        TextView txtTitle;
        TextView txtComment;
        TextView txtLike;
        TextView txtCommentNum;
        TextView txtSee;
        TextView txtPictureNum;
        LinearLayout lineImg;
    }

    /**
     * Returns the live list, so changes made through it change what getView shows.
     */
    public List<TopicCommentListBean> getmListBeans() {
        return mListBeans;
    }

    /**
     * Only swaps the reference and does not notify the list view; callers must call
     * notifyDataSetChanged for the new rows to appear.
     */
    public void setmListBeans(List<TopicCommentListBean> mListBeans) {
        this.mListBeans = mListBeans;
    }

    public LikeAndComment getmLikeAndComment() {
        return mLikeAndComment;
    }

    public void setmLikeAndComment(LikeAndComment mLikeAndComment) {
        this.mLikeAndComment = mLikeAndComment;
    }

}
