/*
 * Adapter that turns a list of TravelListBean items into rows of the travel_item layout. Each row
 * shows the author's name, level, date, destination and title, plus a cover image, a round header
 * image and a strip of portrait thumbnails taken from the bean's emp list. getCount, getItem and
 * getView all read the one list held in mListBeans. setmListBeans only swaps that reference, so a
 * list view already showing the adapter redraws only once it is told the data changed. GridAdpa is
 * a separate nine-cell adapter that binds no data.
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
import com.syrator.forest2.index.bean.travel.TravelListBean;
import com.syrator.forest2.util.Config;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TravelAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts empty, so getCount is 0 until a list is set. getmListBeans hands out this live list,
     * so callers that add to it change what the adapter shows.
     */
    List<TravelListBean> mListBeans=new ArrayList<>();
    int layoutId=0;
    public TravelAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }
    /**
     * layoutId is kept, but getView inflates travel_item whichever constructor was used.
     */
    public TravelAdapter(Context context,int layoutId) {
        this.mContext = context;
        this.layoutId=layoutId;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mListBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return mListBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // View-holder pattern: child views are looked up once when a row is inflated and cached in
        // the row's tag. A recycled convertView reuses its holder instead of calling findViewById
        // again.
        ViewHolder viewHolder=null;
        if(convertView==null){
            viewHolder=new ViewHolder();
            // Passing the parent with attachToRoot false applies the parent's layout params, while
            // leaving the list view to attach the row itself.
            convertView=mInflater.inflate(R.layout.travel_item,viewGroup,false);
            viewHolder.imgHead=(ImageView)convertView.findViewById(R.id.img_head);
            viewHolder.imgBg=(ImageView)convertView.findViewById(R.id.img_photo);
            viewHolder.txtName=(TextView)convertView.findViewById(R.id.txt_name);
            viewHolder.txtLevel=(TextView)convertView.findViewById(R.id.txt_level);
            viewHolder.txtTime=(TextView)convertView.findViewById(R.id.txt_time);
            viewHolder.txtAddress=(TextView)convertView.findViewById(R.id.txt_address);
            viewHolder.txtNear=(TextView)convertView.findViewById(R.id.txt_nearby);
            viewHolder.txtTravelName=(TextView)convertView.findViewById(R.id.txt_travel_name);
            viewHolder.txtPnum=(TextView)convertView.findViewById(R.id.txt_like_num);
            viewHolder.lineImg=(LinearLayout)convertView.findViewById(R.id.line_img);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }

        TravelListBean travelListBean=mListBeans.get(position);
        viewHolder.txtName.setText(travelListBean.getNickname());
        viewHolder.txtLevel.setText(travelListBean.getLevel());
        viewHolder.txtTime.setText(travelListBean.getInputdate());
        viewHolder.txtAddress.setText(travelListBean.getEndplace());
        viewHolder.txtTravelName.setText(travelListBean.getTitle());
        ImageLoader.getInstance().displayImage(travelListBean.getImg(), viewHolder.imgBg, ImageLoaderUtils.getOptions());
        // The header image is the same Config.headUrl for every row, loaded with round display
        // options.
        ImageLoader.getInstance().displayImage(Config.headUrl, viewHolder.imgHead, ImageLoaderUtils.getRoundOptions(360));
        int w = Helper.getDisplayWidth();
        // Splits the screen width, less 34dp, into nine equal thumbnail slots using integer
        // division. For example, with w=1080 and dp2px(34)=102, the result is (1080-102)/9 = 978/9
        // = 108 px.
        int tabWidth = (w - Helper.dp2px(34))/9;
        // A recycled row still holds the previous item's thumbnails. Without this clear, new ones
        // would be appended after them.
        viewHolder.lineImg.removeAllViews();
        // A null emp list leaves the strip empty. Nothing limits the count to nine, so extra
        // entries each take another tabWidth.
        if(travelListBean.getEmpList()!=null){
            for(int i=0;i<travelListBean.getEmpList().size();i++){
                View v = LayoutInflater.from(mContext).inflate(R.layout.travel_head_item, viewHolder.lineImg, false);
                ImageView imgHead= (ImageView)v.findViewById(R.id.img_head);
                // The cast works because inflating with lineImg as the parent gives the view
                // LinearLayout.LayoutParams.
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) v.getLayoutParams();
                p.width = tabWidth;
                v.setLayoutParams(p);
                ImageLoader.getInstance().displayImage(travelListBean.getEmpList().get(i).getPortrait(), imgHead, ImageLoaderUtils.getOptions());
                viewHolder.lineImg.addView(v);
            }
        }

        return convertView;
    }
    class ViewHolder{
        ImageView imgHead;
        ImageView imgBg;
        TextView txtName;
        TextView txtLevel;
        TextView txtTime;
        TextView txtAddress;
        TextView txtNear;
        TextView txtTravelName;
        TextView txtPnum;
        GridView mgGridView;
        LinearLayout lineImg;
    }

    public List<TravelListBean> getmListBeans() {
        return mListBeans;
    }

    public void setmListBeans(List<TravelListBean> mListBeans) {
        this.mListBeans = mListBeans;
    }

    /**
     * Reports a fixed nine cells. getItem returns null and every id is 0.
     */
    class GridAdpa extends BaseAdapter{


        @Override
        public int getCount() {
            return 9;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new travel_head_item on every call and does not reuse convertView.
            View view= mInflater.inflate(R.layout.travel_head_item, parent, false);
            ViewHolderGrid viewHolder=null;
            if(view==null){
                viewHolder=new ViewHolderGrid();
                view.setTag(viewHolder);
            }else {
                viewHolder=(ViewHolderGrid)view.getTag();
            }
            return view;
        }

        class ViewHolderGrid{
            ImageView imgHead;
        }
    }
}
