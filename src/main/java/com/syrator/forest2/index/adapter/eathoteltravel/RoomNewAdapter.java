/*
 * Lists a hotel's room types, each row with a poster image, name, info, price and a buy button.
 * Data comes in through setmListBean. A tap on a row's buy text is passed by position to the
 * BuyOnclickListener registered with setMyBuyOnclickListener, so the owner looks up the room in
 * its own list. Posters are loaded asynchronously through the Universal Image Loader singleton,
 * using the shared options from ImageLoaderUtils.
 */
package com.syrator.forest2.index.adapter.eathoteltravel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.eathoteltravel.HotelDetailBean;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RoomNewAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInfalter;
	int layout;
	List<HotelDetailBean.RoomtypeBean> mListBean;
	private int currentpostion = 0;


	public RoomNewAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mInfalter = LayoutInflater.from(mContext);
	}

	public RoomNewAdapter(Context mContext, int layout, int num) {
		super();
		this.mContext = mContext;
		this.layout = layout;
		mInfalter = LayoutInflater.from(mContext);
	}

	private BuyOnclickListener myBuyOnclickListener;

	public BuyOnclickListener getMyBuyOnclickListener() {
		return myBuyOnclickListener;
	}

	public void setMyBuyOnclickListener(BuyOnclickListener myBuyOnclickListener) {
		this.myBuyOnclickListener = myBuyOnclickListener;
	}
	/**
	 * Callback for the buy button. It receives the adapter position of the row whose buy text was
	 * tapped.
	 */
	public interface BuyOnclickListener{
		void OnBuyClick(int position);
	}
	public int getCurrentpostion() {
		return currentpostion;
	}

	public void setCurrentpostion(int currentpostion) {
		this.currentpostion = currentpostion;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so no row is bound before setmListBean supplies data.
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

	public List<HotelDetailBean.RoomtypeBean> getmListBean() {
		return mListBean;
	}

	public void setmListBean(List<HotelDetailBean.RoomtypeBean> mListBean) {
		this.mListBean = mListBean;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		//判断是否缓存
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInfalter.inflate(R.layout.room_new_item,parent,false);
			viewHolder.imgHead = (ImageView)convertView.findViewById(R.id.img_room);
			viewHolder.txtName = (TextView)convertView.findViewById(R.id.txt_name);
			viewHolder.txtDetail = (TextView)convertView.findViewById(R.id.txt_msg);
			viewHolder.txtPrice = (TextView)convertView.findViewById(R.id.txt_price);
			viewHolder.txtBuy = (TextView)convertView.findViewById(R.id.txt_buy);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final HotelDetailBean.RoomtypeBean roomBean = mListBean.get(position);
		viewHolder.txtPrice.setText(roomBean.getPrice());
		viewHolder.txtName.setText(roomBean.getName());
		viewHolder.txtDetail.setText(roomBean.getInfo());
		// A new listener is attached on every bind because convertView is recycled and must report
		// this row's position. The listener is checked for null at click time, so a listener set
		// after binding still receives taps.
		viewHolder.txtBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(myBuyOnclickListener!=null){
					myBuyOnclickListener.OnBuyClick(position);
				}
			}
		});
		// This is called on every bind so that a recycled ImageView is pointed at this row's
		// poster instead of the one from its previous use.
		ImageLoader.getInstance().displayImage(roomBean.getPoster(), viewHolder.imgHead, ImageLoaderUtils.getOptions());

		return convertView;
	}

	class ViewHolder{
		ImageView imgHead;
		TextView txtName,txtDetail,txtPrice,txtBuy;
	}
}
