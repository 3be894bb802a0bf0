/*
 * Shows a list of RoomBean rows as room choices, each with a type name, price, details and a
 * people-count line. The caller supplies the list through setmListBean and marks one row as
 * selected through setCurrentpostion. getView highlights that row with a stroke background and a
 * visible line view. Neither setter refreshes the list, so the caller must call
 * notifyDataSetChanged afterwards for the change to show.
 */
package com.syrator.forest2.index.adapter.eathoteltravel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.eathoteltravel.RoomBean;

import java.util.List;

public class RoomAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInfalter;
	int layout;
	List<RoomBean> mListBean;
	/**
	 * Index of the highlighted row. It defaults to 0, so the first room shows as selected until
	 * another index is set.
	 */
	private int currentpostion = 0;


	public RoomAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mInfalter = LayoutInflater.from(mContext);
	}

	public RoomAdapter(Context mContext, int layout, int num) {
		super();
		this.mContext = mContext;
		this.layout = layout;
		mInfalter = LayoutInflater.from(mContext);
	}

	public int getCurrentpostion() {
		return currentpostion;
	}

	public void setCurrentpostion(int currentpostion) {
		this.currentpostion = currentpostion;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view binds no row before setmListBean has
		// supplied data.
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

	public List<RoomBean> getmListBean() {
		return mListBean;
	}

	public void setmListBean(List<RoomBean> mListBean) {
		this.mListBean = mListBean;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		//判断是否缓存
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInfalter.inflate(R.layout.room_choice_item,parent,false);
			viewHolder.txtRoomType = (TextView)convertView.findViewById(R.id.room_type_name);
			viewHolder.txtPeopleNum = (TextView)convertView.findViewById(R.id.txt_people_num);
			viewHolder.txtPrice = (TextView)convertView.findViewById(R.id.txt_price);
			viewHolder.txtDetail = (TextView)convertView.findViewById(R.id.txt_detail);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RoomBean roomBean = mListBean.get(position);

		viewHolder.txtRoomType.setText(roomBean.getName());
		viewHolder.txtPrice.setText(roomBean.getPrice());
		viewHolder.txtDetail.setText(roomBean.getInfo());
		viewHolder.txtPeopleNum.setText("适合"+roomBean.getPcount()+"人居住");
		// Both branches set the line visibility and the background because convertView may be
		// recycled from a row that had the other state. If either branch stopped setting them, a
		// stale highlight could show on an unselected room.
		if(currentpostion==position){
			convertView.findViewById(R.id.line_room).setVisibility(View.VISIBLE);
			convertView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.room_select_stroke));

		}else{
			convertView.findViewById(R.id.line_room).setVisibility(View.GONE);
			convertView.setBackgroundDrawable(null);
		}
		return convertView;
	}

	class ViewHolder{
		TextView txtRoomType,txtPeopleNum,txtPrice,txtDetail;
	}
}
