/*
 * Pager with IconFragment.Total pages (initially 2), where every page, whatever its index, is a
 * new IconFragment built with the same values 8, 1 and 4.
 */
package com.syrator.forest2.crowdfund;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class GuideFragmentPagerAdapter extends FragmentPagerAdapter {

    public GuideFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {

        return IconFragment.newInstance(8, 1, 4);
    }

    @Override
    public int getCount() {
        return IconFragment.Total;
    }


}
