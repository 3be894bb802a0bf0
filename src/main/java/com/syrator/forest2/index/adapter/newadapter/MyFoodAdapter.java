/*
 * Binds a list of food entries into a RecyclerView and adds one footer row after them that works
 * as a load-more button. getItemCount reports the list size plus one, getItemViewType marks the
 * last position as the footer, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills either an entry row or the footer. Taps on both kinds of row go to one
 * OnItemClickListener: an entry passes its bean and the footer passes null. The load flag and the
 * strLoad text are set from outside and decide whether the footer reacts to taps and what it
 * shows.
 */
package com.syrator.forest2.index.adapter.newadapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.eathoteltravel.FoodListBean;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyFoodAdapter extends RecyclerView.Adapter<MyFoodAdapter.MyViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Stays null until setList is called; while it is null the adapter reports zero rows, not even
     * the footer.
     */
    private List<FoodListBean> listBeans = null;
    private Context context;
    private Resources res;

    /**
     * When false, taps on the footer are ignored, so no further load request reaches the listener.
     */
    private boolean load = true;

    private OnItemClickListener listener;

    public boolean isLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }

    public String getStrLoad() {
        return strLoad;
    }

    public void setStrLoad(String strLoad) {
        this.strLoad = strLoad;
    }

    /**
     * Footer label; a null or empty value hides the label instead of showing it.
     */
    private String strLoad = "正在加载更多";

    public MyFoodAdapter(Context context) {
        this.context = context;
        res = context.getResources();
    }

    /**
     * The footer always sits at index size: with 3 entries getItemCount is 4, so position 3 gives
     * TYPE_FOOTER and positions 0 to 2 give TYPE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.resterant_item, parent, false);
            holder = new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_footerview, parent, false);
            // FootViewHolder is a MyViewHolder subtype, so one holder type serves both layouts,
            // and its super constructor also runs the entry lookups on the footer layout.
            holder = new FootViewHolder(view);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Footer rows are told apart by holder class, not by position.
        if (holder instanceof FootViewHolder) {
            if (strLoad == null || strLoad.length() == 0) {
                ((FootViewHolder) holder).txtload.setVisibility(View.GONE);
            } else {
                ((FootViewHolder) holder).txtload.setText(strLoad);
            }
            ((FootViewHolder) holder).txtload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label switches to the in-progress text before the callback; the null
                    // object marks a footer tap, and position is the footer index, equal to the
                    // list size at bind time.
                    if (listener != null && load) {
                        ((TextView) v).setText("正在加载更多...");
                        listener.onItemClick(position, null);
                    }
                }
            });
        } else {
            // position is below the list size here, because the last index belongs to the footer.
            final FoodListBean foodListBean = listBeans.get(position);
            holder.txtName.setText(foodListBean.getName());
            // Score and review count are joined with fixed unit text, e.g. score 4.5 and 12
            // reviews show as "4.5分" and "/12条评论".
            holder.txtPoint.setText(foodListBean.getCompscore() + "分");
            holder.txtCommentNum.setText("/" + foodListBean.getEvacount() + "条评论");
            holder.txtPrice.setText(foodListBean.getPrice());
            holder.txtAddress.setText(foodListBean.getEntityaddress());
            // Universal Image Loader fetches the picture asynchronously into the row, using the
            // shared options from ImageLoaderUtils.
            ImageLoader.getInstance().displayImage(foodListBean.getImg(), holder.imageView, ImageLoaderUtils.getOptions());
            // The listener receives the position captured when the row was bound, together with
            // that row's bean.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onItemClick(position, foodListBean);
                    }
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // The extra footer row is counted only when a list is set; an empty list still gives 1,
        // the footer alone.
        return listBeans == null ? 0 : listBeans.size() + 1;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView txtName;
        private TextView txtPoint;
        private TextView txtCommentNum;
        private TextView txtPrice;
        private TextView txtAddress;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.img);
            txtName = (TextView) view.findViewById(R.id.txt_name);
            txtPoint = (TextView) view.findViewById(R.id.txt_point);
            txtCommentNum = (TextView) view.findViewById(R.id.txt_comment);
            txtPrice = (TextView) view.findViewById(R.id.txt_price);
            txtAddress = (TextView) view.findViewById(R.id.txt_address);
        }
    }

    /**
     * Returns the adapter's own list reference, so edits made through it reach the rows after the
     * next notify call.
     */
    public List<FoodListBean> getList() {
        return listBeans;
    }

    /**
     * Only swaps the reference; nothing is notified here, so the RecyclerView keeps its old rows
     * until the adapter is notified.
     */
    public void setList(List<FoodListBean> listBeans) {

        this.listBeans = listBeans;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {

        this.listener = listener;
    }

    /**
     * object is the row's bean for entries and null for the footer, which is how the two kinds of
     * tap can be told apart.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Object object);
    }

    /**
     * Holder for the footer; only txtload is bound, while the inherited entry fields are looked up
     * in the footer layout as well.
     */
    public class FootViewHolder extends MyViewHolder {
        private ImageView imageView;
        private TextView txtName;
        private TextView txtDistance;
        private TextView txtAddress;
        private TextView txtload;

        public FootViewHolder(View view) {
            super(view);
            txtload = (TextView) view.findViewById(R.id.txt_content);
        }
    }
}
