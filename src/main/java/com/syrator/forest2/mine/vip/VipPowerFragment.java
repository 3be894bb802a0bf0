/*
 * Builds one pager page of VIP benefit icons from the static userVipBeanList, which must be
 * assigned before any page creates its view. The page index postion selects up to four entries,
 * from postion*4 up to (postion+1)*4 or the end of the list. Each icon loads its image with a
 * round style, shows its name, and opens a dialog with the benefit's name and info when tapped.
 * The page index survives recreation through the fragment arguments.
 */
package com.syrator.forest2.mine.vip;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.mine.bean.UserVipBean;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VipPowerFragment extends Fragment implements View.OnClickListener {

	/**
	 * Shared by every page; a null list here throws when a page builds its view.
	 */
	public static List<UserVipBean> userVipBeanList;

	public static int Total = 2;
	private Context mContext;
	int total = 0;
	int postion = 0;
	int numColumn = 4;
	LinearLayout line1;
	LinearLayout line2;
	/**
	 * Zero width with weight 1 makes each added icon take an equal share of the row.
	 */
	private LinearLayout.LayoutParams defaultTabLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);


	/**
	 * Values are stored in fields and also in arguments, so they are restored if the system
	 * recreates the fragment.
	 */
	public static VipPowerFragment newInstance(int len, int postion, int numColumn) {
		VipPowerFragment fragment = new VipPowerFragment();
		fragment.total = len;
		fragment.postion = postion;
		fragment.numColumn = numColumn;
		Bundle args = new Bundle();
		args.putInt("total", len);
		args.putInt("postion", postion);
		args.putInt("numColumn", numColumn);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// The field value is the fallback, so a missing key keeps whatever newInstance stored.
			total = args.getInt("total", total);
			postion = args.getInt("postion", postion);
			numColumn = args.getInt("numColumn", numColumn);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.vip_power_layout, container, false);

		initView(contentView);


		return contentView;
	}

	private void initView(View contentView) {
		line1 = (LinearLayout) contentView.findViewById(R.id.line1);

		// each page shows at most 4 entries
		int endNum=userVipBeanList.size();
		// Example: with 10 entries, page 1 gives 8 < 10 so endNum is 8 (items 4–7); page 2 gives
		// 12, not below 10, so endNum stays 10 (items 8–9).
		if((postion+1)*4<userVipBeanList.size()){
			endNum=(postion+1)*4;
		}

		// If postion*4 is at or past the list size the loop does not run and the page is empty.
		for (int i = postion * 4; i < endNum; i++) {
			View myView = LayoutInflater.from(getActivity()).inflate(R.layout.vip_power_icon, null, false);
			ImageView imgBg = (ImageView) myView.findViewById(R.id.img_birthday);
			ImageView view = (ImageView) myView.findViewById(R.id.img_level);
			TextView txtPower = (TextView) myView.findViewById(R.id.txt_power);
			ImageLoader.getInstance().displayImage(userVipBeanList.get(i).getImg(),
					imgBg, ImageLoaderUtils.getRoundOptions(90));
			txtPower.setText(userVipBeanList.get(i).getName());
			// Copied into a final local so each click listener keeps its own item index.
			final int pos=i;
			myView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The custom layout is set on the window after show(), because the dialog
					// installs its own content when first shown and would replace an earlier one.
					final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).create();
					alertDialog.show();
					Window window = alertDialog.getWindow();
					window.setContentView(R.layout.vip_power_dailog_layout);
					TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_title);
					tv_title.setText(userVipBeanList.get(pos).getName());
					TextView tv_message = (TextView) window.findViewById(R.id.tv_dialog_message);
					tv_message.setText(userVipBeanList.get(pos).getInfo());
					ImageView imgCancel = (ImageView) window.findViewById(R.id.img_cancel);
					imgCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
				}
			});
			// The index i - postion*4 runs from 0 to 3, placing icons left to right in list order.
			line1.addView(myView, i - postion * 4, defaultTabLayoutParams);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			default:
				break;
		}
	}

}
