/*
 * Shows a travel plan kept as one flat list of TravelItemBean. An entry with code 0 is drawn as a
 * day header labelled "Day N" with delete and add buttons; any other entry is drawn as a spot row
 * with its name, a drag handle, and delete and modify buttons. Each button passes its row position
 * to the AddDeleteListener. remove and insert change the shared list under mLock and then redraw,
 * and state 1 hides all four buttons.
 */
package com.syrator.forest2.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.travel.TravelItemBean;

import java.util.List;

public class AddTravelAdapter extends BaseAdapter {
    private LayoutInflater mInfalter;
    private Context mContext;
    int layout;
    List<TravelItemBean> mListBean;
    /**
     * Guards the structural edits in remove and insert; getView reads the list without taking this
     * lock.
     */
    private final Object mLock = new Object();
    /**
     * Scratch counter for a header's day number; getView recounts it from zero for each header, so
     * its value between calls carries no meaning.
     */
    int DayNum = 0;
    /**
     * Only the value 1 changes drawing; the default 2 and any other value leave the buttons as
     * laid out.
     */
    private int state = 2;

    /**
     * Called from every row button without a null check, so it must be set before rows can be
     * tapped.
     */
    AddDeleteListener addDeleteListener;

    public AddTravelAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layout = layoutId;
        mInfalter = LayoutInflater.from(mContext);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public AddTravelAdapter(Context context, int layoutId, int num) {
        this.mContext = context;
        this.layout = layoutId;
        mInfalter = LayoutInflater.from(mContext);
    }


    public List<TravelItemBean> getmListBean() {
        return mListBean;
    }

    public void setmListBean(List<TravelItemBean> mListBean) {
        this.mListBean = mListBean;
    }

    /**
     * Each method receives the adapter position of the tapped row, which indexes the list
     * getmListBean returns.
     */
    public interface AddDeleteListener {
        void addDaySon(int pos);

        void deleteDay(int pos);

        void deleteDaySon(int pos);

        void modifyDaySon(int pos);
    }

    public AddDeleteListener getAddDeleteListener() {
        return addDeleteListener;
    }

    public void setAddDeleteListener(AddDeleteListener addDeleteListener) {
        this.addDeleteListener = addDeleteListener;
    }

    /**
     * pos must lie in 0..size-1 or List.remove throws; with no list set, nothing changes and no
     * redraw happens.
     */
    public void remove(int pos) {

        synchronized (mLock) {
            if (mListBean != null) {
                mListBean.remove(pos);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Places value at pos and shifts later entries down; pos may range over 0..size, where size
     * appends.
     */
    public void insert(TravelItemBean value, int pos) {
        synchronized (mLock) {
            if (mListBean != null) {
                mListBean.add(pos, value);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // day numbering restarts on the next layout pass
        DayNum = 0;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so getView is not called for it.
        return mListBean == null ? 0 : mListBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mListBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated once and its children are cached in a ViewHolder tag, so recycled
        // rows skip the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.add_travel_day_item, parent, false);
            viewHolder.imgDelete1 = (ImageView) convertView.findViewById(R.id.img_delete1);
            viewHolder.imgDelete2 = (ImageView) convertView.findViewById(R.id.img_delete2);
            viewHolder.imgModify = (ImageView) convertView.findViewById(R.id.img_modify);
            viewHolder.imgAdd = (ImageView) convertView.findViewById(R.id.img_add);
            viewHolder.txtDay = (TextView) convertView.findViewById(R.id.txt_day);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.relatDrag = (RelativeLayout) convertView.findViewById(R.id.drag_handle);
            viewHolder.relatDay = (RelativeLayout) convertView.findViewById(R.id.relat_day);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (mListBean.get(position).getCode() == 0) {
            viewHolder.relatDay.setVisibility(View.VISIBLE);
            viewHolder.relatDrag.setVisibility(View.GONE);
            // Listeners are replaced on every bind, so a recycled row reports the position it
            // shows now, not the one it was built for.
            viewHolder.imgDelete1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addDeleteListener.deleteDay(position);
                }
            });

            viewHolder.imgAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addDeleteListener.addDaySon(position);
                }
            });
            // Day numbers count the day headers before this position, whatever order getView runs
            // in; e.g. headers at positions 0 and 4 become "Day 1" and "Day 2".
            DayNum = 0;
            for (int i = 0; i < position; i++) {
                if (mListBean.get(i).getCode() == 0) DayNum++;
            }
            viewHolder.txtDay.setText("Day " + (DayNum + 1));
            // The label is also stored in the bean, so the bean holds the day name from the
            // header's last draw.
            mListBean.get(position).setDayName("Day " + (DayNum + 1));
        } else {
            viewHolder.relatDay.setVisibility(View.GONE);
            viewHolder.relatDrag.setVisibility(View.VISIBLE);

            viewHolder.imgDelete2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addDeleteListener.deleteDaySon(position);
                }
            });

            viewHolder.imgModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addDeleteListener.modifyDaySon(position);
                }
            });

            viewHolder.txtName.setText(mListBean.get(position).getSpotsname());
        }

        // Hides the buttons on header and spot rows alike.
        if (state == 1) {
            viewHolder.imgDelete1.setVisibility(View.INVISIBLE);
            viewHolder.imgDelete2.setVisibility(View.INVISIBLE);
            viewHolder.imgModify.setVisibility(View.INVISIBLE);
            viewHolder.imgAdd.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imgDelete1;
        ImageView imgDelete2;
        ImageView imgModify;
        ImageView imgAdd;
        TextView txtDay;
        TextView txtName;
        RelativeLayout relatDrag, relatDay;
    }
}
