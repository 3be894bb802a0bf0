package com.syrator.forest2.widgit.myviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter that builds its pages like a list adapter: getView gets back a page view that was
 * removed earlier to reuse, or null.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    /**
     * Views taken out by destroyItem, handed back last in, first out.
     */
    private final List<View> mScrap = new ArrayList<View>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The most recently removed view, or null when none is left.
        View convertView = mScrap.isEmpty() ? null : mScrap.remove(mScrap.size() - 1);
        View view = getView(position, convertView, container);
        // getView must not return null. A returned view that still has a parent is detached first,
        // since a view can have only one parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mScrap.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself.
        return view == object;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);
}
