/*
 * Binds each ModelBean in the list to one inflated row, whose txt_name view shows the bean's
 * title. The list is held by reference, so changes to it appear after the adapter is notified.
 */
package com.syrator.forest2.testclass;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.testclass.bean.ModelBean;

import java.util.List;

/**
 * Horizontal list of AdapterEat's rows: one eat_live_travel_sub_item per ModelBean, showing its
 * title.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    private LayoutInflater mInfalter;
    private List<ModelBean> mList;

    public RecyclerAdapter(Context context, List<ModelBean> list) {
        mInfalter = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row gets the right layout params.
        return new ViewHolder(mInfalter.inflate(R.layout.eat_live_travel_sub_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtTitle.setText(mList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_name);
        }
    }
}
