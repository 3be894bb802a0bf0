/*
 * Serves a list of InfoFragment.PagerDescriptor entries both as fragment pages and as tab items
 * for PagerSlidingTabStrip. Each position maps to one descriptor: its fragment is the page, its
 * title is the page and tab text, and its two icon ids are the tab's selected and unselected
 * images.
 */
package com.syrator.forest2.find;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.syrator.forest2.widgit.PagerSlidingTabStrip;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TabItemProvider {
    private FragmentManager mFragmentManager;
    private Context mContext;
    private ArrayList<InfoFragment.PagerDescriptor> mPagerDescriptors;

    public MainPagerAdapter(Context context, FragmentManager fm, ArrayList<InfoFragment.PagerDescriptor> pagerDescriptors) {
        super(fm);
        this.mFragmentManager = fm;
        this.mContext = context;
        this.mPagerDescriptors = pagerDescriptors;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPagerDescriptors.get(position).title;
    }

    @Override
    public int getCount() {
        return mPagerDescriptors.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment already held by the descriptor, so the caller builds each page's
        // fragment ahead of time.
        return mPagerDescriptors.get(position).fragment;
    }

    /**
     * The base FragmentPagerAdapter detaches a fragment here. This empty override keeps pages that
     * scroll out of range attached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public String getItemTitle(int position) {
        // An out-of-range position yields null instead of throwing, unlike the two icon getters.
        return position < 0 || position >= mPagerDescriptors.size() ? null : mPagerDescriptors.get(position).title;
    }

    @Override
    public int getItemSelectedIcon(int position) {
        // Titles and icons come from the same descriptor, so any position past the list end is
        // rejected outright.
        if (position < 0 || position >= mPagerDescriptors.size()) {
            throw new IndexOutOfBoundsException("icon's length must equal title's length");
        }
        return mPagerDescriptors.get(position).seletedIcon;
    }

    @Override
    public int getItemUnselectIcon(int position) {
        if (position < 0 || position >= mPagerDescriptors.size()) {
            throw new IndexOutOfBoundsException("icon's length must equal title's length");
        }
        return mPagerDescriptors.get(position).unSelectedIcon;
    }
}
