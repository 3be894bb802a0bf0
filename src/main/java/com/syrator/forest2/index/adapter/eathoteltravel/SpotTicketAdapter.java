/*
 * Lists the tickets of a scenic spot, each row showing a name, a price, a struck-through list
 * price and a buy area. Tapping buy opens the login screen when AppApplication.isLogin is false.
 * Otherwise it starts ReserveTicketActivity with the ticket id, the spot ids given to the
 * constructor and the image URL set through setImgUrl. The list comes from setmListBean. The image
 * URL is read at click time, so it may be set after the rows are bound.
 */
package com.syrator.forest2.index.adapter.eathoteltravel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrator.forest2.AppApplication;
import com.syrator.forest2.Login.LoginActivity;
import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.eathoteltravel.SpotDetailBean;
import com.syrator.forest2.index.travel.ReserveTicketActivity;

import java.text.DecimalFormat;
import java.util.List;

public class SpotTicketAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInfalter;
	int layout;
	List<SpotDetailBean.TicketBean> mListBean;
	public String IDSpot;
	public String spotshopid;

	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public SpotTicketAdapter(Context mContext,String IDSpot,String spotshopid) {
		super();
		this.mContext = mContext;
		this.IDSpot = IDSpot;
		this.spotshopid = spotshopid;
		mInfalter = LayoutInflater.from(mContext);
	}

	/**
	 * This constructor leaves IDSpot and spotshopid null, so a reservation started from its rows
	 * carries null for those extras.
	 */
	public SpotTicketAdapter(Context mContext, int layout, int num) {
		super();
		this.mContext = mContext;
		this.layout = layout;
		mInfalter = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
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

	public List<SpotDetailBean.TicketBean> getmListBean() {
		return mListBean;
	}

	public void setmListBean(List<SpotDetailBean.TicketBean> mListBean) {
		this.mListBean = mListBean;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		//判断是否缓存
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInfalter.inflate(R.layout.spot_price_item,parent,false);
			viewHolder.imgReserve = (ImageView)convertView.findViewById(R.id.img_reserve);
			viewHolder.txtTicketName = (TextView)convertView.findViewById(R.id.txt_ticket_name);
			viewHolder.txtResTime = (TextView)convertView.findViewById(R.id.txt_reserve);
			viewHolder.txtOrPrice = (TextView)convertView.findViewById(R.id.txt_orgin_price);
			viewHolder.txtPrice = (TextView)convertView.findViewById(R.id.txt_price);
			viewHolder.lineBuy = (LinearLayout)convertView.findViewById(R.id.line_buy);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final SpotDetailBean.TicketBean ticketBean = mListBean.get(position);
		viewHolder.lineBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login flag is checked on each tap, not at bind time. After the user logs in,
				// the same row opens the reservation without being rebound.
				if(!AppApplication.isLogin){
					Intent mIntent = new Intent();
					mIntent.setClass(mContext, LoginActivity.class);
					mContext.startActivity(mIntent);
				}else{
					Intent mIntent = new Intent(mContext,ReserveTicketActivity.class);
					Bundle bundle = new Bundle();
					// The extras go under the keys ID, IDSpot, spotshopid and img. Renaming a key
					// changes what the started activity receives.
					bundle.putString("ID",ticketBean.getTicketId());
					bundle.putString("IDSpot",IDSpot);
					bundle.putString("spotshopid",spotshopid);
					bundle.putString("img",imgUrl);
					mIntent.putExtras(bundle);
					mContext.startActivity(mIntent);
				}
			}
		});
		viewHolder.txtTicketName.setText(ticketBean.getName());
		viewHolder.txtPrice.setText("￥"+ticketBean.getPrice());
		DecimalFormat decimalFormat=new DecimalFormat("0.00");
		// The list price is the price times 1.2, shown with two decimals. A price of 88 gives
		// 105.60, and a price of 100 gives 120.00.
		float parPrice = Float.valueOf(ticketBean.getPrice());
		String formattedPrice = decimalFormat.format(parPrice*1.2);
		// The strike-through paint flag marks this text as the higher list price rather than the
		// price actually charged.
		viewHolder.txtOrPrice.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG );
		viewHolder.txtOrPrice.setText("门市价￥"+formattedPrice);
		return convertView;
	}

	class ViewHolder{
		ImageView imgReserve;
		TextView txtResTime,txtOrPrice,txtPrice,txtTicketName;
		LinearLayout lineBuy;
	}
}
