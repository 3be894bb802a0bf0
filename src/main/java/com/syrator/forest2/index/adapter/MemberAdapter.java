/*
 * Shows one round head image per group member. It inflates the layout the caller passes, which
 * needs an img_head view, and reuses rows through a ViewHolder tag. The member list comes from the
 * tribe detail bean and is set by reference through setmListBeans.
 */
package com.syrator.forest2.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.tribe.TribeDetailBean;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The tribe members' heads in the tribe detail header grid, one item layout per member.
 */
public class MemberAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInfalter;
    private int layout;
    /**
     * Starts empty. A null list set later is reported as 0 items by getCount.
     */
    List<TribeDetailBean.ReturnValueBean.GroupMemberBean> mListBeans = new ArrayList<>();

    public MemberAdapter(Context context, int layout) {
        mContext = context;
        this.layout = layout;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row layout is the caller's, so the same adapter can serve different head sizes.
            convertView = mInfalter.inflate(layout, parent, false);
            viewHolder.imgHead = (ImageView) convertView.findViewById(R.id.img_head);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getRoundOptions gives round heads. The portrait URL goes to the loader unchanged, and
        // every bind retargets the recycled ImageView.
        ImageLoader.getInstance().displayImage(mListBeans.get(position).getPortrait(),
                viewHolder.imgHead, ImageLoaderUtils.getRoundOptions());
        return convertView;
    }

    class ViewHolder {
        ImageView imgHead;
    }

    /**
     * Stores the list by reference; call notifyDataSetChanged afterwards so the grid redraws.
     */
    public void setmListBeans(List<TribeDetailBean.ReturnValueBean.GroupMemberBean> mListBeans) {
        this.mListBeans = mListBeans;
    }
}
