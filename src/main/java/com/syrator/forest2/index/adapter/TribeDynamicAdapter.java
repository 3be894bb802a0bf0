/*
 * Feeds an AdapterView such as a ListView with one row per TopicListBean. Each row shows the
 * poster's name, area, release time, title and text, and the like, comment and view counts, with
 * the portrait and up to three pictures loaded through the shared ImageLoader. Rows are recycled
 * through a ViewHolder kept as the view tag, so every bind must reset whatever an earlier topic
 * left on the row. The list is set from outside, and the adapter keeps that reference without
 * notifying observers, so callers must call notifyDataSetChanged after changing it.
 */
package com.syrator.forest2.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.tribe.TopicListBean;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TribeDynamicAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns zero until data is set. setmListBeans replaces this
     * reference rather than copying the list.
     */
    List<TopicListBean> mListBeans = new ArrayList<TopicListBean>();
    private Context mContext;
    private LayoutInflater mInfalter;
    int layout;
    private LikeAndComment mLikeAndComment;

    /**
     * Keeps the context and layout id and builds the inflater that is reused for every new row.
     */
    public TribeDynamicAdapter(Context context, int layout) {
        this.mContext = context;
        this.layout = layout;
        this.mInfalter = LayoutInflater.from(mContext);
    }

    /**
     * Same setup as the two-argument constructor.
     */
    public TribeDynamicAdapter(Context context, int layout, int num) {
        this.mContext = context;
        this.layout = layout;
        this.mInfalter = LayoutInflater.from(mContext);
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
        // The id is the row position itself, so it shifts when items are inserted or removed
        // before the row.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated row looks up its children; a recycled row gets them back from
        // its tag. Because recycled rows are never inflated again, the divider hidden below stays
        // hidden on reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.interest_tribe_dynamic_item, parent, false);
            convertView.findViewById(R.id.view_divid).setVisibility(View.GONE);
            viewHolder.imgHead = (ImageView) convertView.findViewById(R.id.imag_head);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.txtAddress = (TextView) convertView.findViewById(R.id.txt_local);
            viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.txtComment = (TextView) convertView.findViewById(R.id.txt_comment_content);
            viewHolder.txtLike = (TextView) convertView.findViewById(R.id.txt_like);
            viewHolder.txtCommentNum = (TextView) convertView.findViewById(R.id.txt_comment);
            viewHolder.txtSee = (TextView) convertView.findViewById(R.id.txt_see);
            viewHolder.txtPictureNum = (TextView) convertView.findViewById(R.id.picture_num);
            viewHolder.gridHead = (GridView) convertView.findViewById(R.id.grid_like_head);
            viewHolder.lineImg = (LinearLayout) convertView.findViewById(R.id.line_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final TopicListBean topicListBean = mListBeans.get(position);
        viewHolder.txtName.setText(topicListBean.getNickname());
        viewHolder.txtAddress.setText(topicListBean.getAreaTotal());
        viewHolder.txtTime.setText(topicListBean.getReleasetime());
        viewHolder.txtTitle.setText(topicListBean.getTitile());
        viewHolder.txtComment.setText(topicListBean.getContext());

        // Each count is joined directly to its label text with no space, so an admired count of 5
        // shows as 5 followed by the label.
        viewHolder.txtLike.setText(topicListBean.getAdmired() + "喜欢");
        viewHolder.txtCommentNum.setText(topicListBean.getComment() + "评论");
        viewHolder.txtSee.setText(topicListBean.getView() + "人浏览");
        // Clears the picture cells a recycled row kept from its previous topic; without this,
        // every bind would append up to three more cells.
        viewHolder.lineImg.removeAllViews();
        viewHolder.txtLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        viewHolder.txtCommentNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The portrait is loaded whether or not the topic has pictures; with no url the count
        // shows "0".
        ImageLoader.getInstance().displayImage(topicListBean.getPortrait(), viewHolder.imgHead, ImageLoaderUtils.getOptions());
        if (topicListBean.getUrl() == null) {
            viewHolder.txtPictureNum.setText("0");
        } else {
            // The url field holds comma-separated addresses, so "a,b,c,d" splits into four: the
            // count shows 4, but only the first three get cells.
            String[] url = topicListBean.getUrl().split(",");
            viewHolder.txtPictureNum.setText("" + url.length);
            // Each cell is a third of the display width less 12 dp; if getDisplayWidth returns
            // 1080 and dp2px(12) returns 36, each cell is (1080 - 36) / 3 = 348 px.
            int tabWidth = (Helper.getDisplayWidth() - Helper.dp2px(12)) / 3;
            // A cell for each url, at most three, each showing its picture.
            for (int i = 0; i < 3 && i < url.length; i++) {
                // Passing lineImg as root with attachToRoot false makes its LinearLayout create
                // the cell's layout params. That is what lets the cast below succeed and the width
                // be set before addView.
                View view = LayoutInflater.from(mContext).inflate(R.layout.picture_three, viewHolder.lineImg, false);
                ImageLoader.getInstance().displayImage(url[i], (ImageView) view.findViewById(R.id.img_head), ImageLoaderUtils.getOptions());
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.width = tabWidth;
                view.setLayoutParams(params);
                viewHolder.lineImg.addView(view);
            }
        }


        return convertView;
    }

    /**
     * Holds one row's looked-up children so rebinding a recycled row skips findViewById.
     */
    class ViewHolder {
        ImageView imgHead;
        TextView txtName;
        TextView txtAddress;
        TextView txtTime;
        TextView txtTitle;
        TextView txtComment;
        TextView txtLike;
        TextView txtCommentNum;
        TextView txtSee;
        GridView gridHead;
        LinearLayout lineImg;
        TextView txtPictureNum;
    }

    /**
     * Returns the live list, so changes made through it appear in the rows after the next notify.
     */
    public List<TopicListBean> getmListBeans() {
        return mListBeans;
    }

    public void setmListBeans(List<TopicListBean> mListBeans) {
        this.mListBeans = mListBeans;
    }

    public LikeAndComment getmLikeAndComment() {
        return mLikeAndComment;
    }

    public void setmLikeAndComment(LikeAndComment mLikeAndComment) {
        this.mLikeAndComment = mLikeAndComment;
    }

    /**
     * Callback for like and comment actions on a row, given the row position, the view involved
     * and a pid string.
     */
    public interface LikeAndComment {
        void like(int pastion, View view, String pid);

        void comment(int pastion, View view, String pid);

    }

}
