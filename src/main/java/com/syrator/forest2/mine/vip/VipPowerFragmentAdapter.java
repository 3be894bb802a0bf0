/*
 * Supplies VIP benefit pages to a pager, creating page i with index i; the page count is the
 * static num, which is 0 until assigned elsewhere.
 */
package com.syrator.forest2.mine.vip;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class VipPowerFragmentAdapter extends FragmentPagerAdapter {
	public static int num = 0;

	public VipPowerFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		return VipPowerFragment.newInstance(8, i,4);
	}

	@Override
	public int getCount() {
		return num;
	}
}
