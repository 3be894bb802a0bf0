/*
 * Keeps an AMap 2D map's drags from being taken by a scrolling container around it. When a touch
 * goes down it asks an ancestor not to intercept, and when the finger lifts it lets that ancestor
 * intercept again. The ancestor is the one passed to setViewParent, or the direct parent when none
 * was set.
 */
package com.syrator.forest2.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.amap.api.maps2d.MapView;

public class MyMapView extends MapView {

    /**
     * Optional ancestor to notify. Null means getParent() is used, so set this when the scrolling
     * container sits higher than the immediate parent.
     */
    private ViewGroup mViewParent;

    public MyMapView(Context context) {
        super(context);
    }

    public MyMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewParent(@Nullable ViewGroup viewGroup) {
        this.mViewParent = viewGroup;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mViewParent == null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    mViewParent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mViewParent == null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    mViewParent.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }
}
