/*
 * A ViewPager in which lifting a finger over a neighbouring page shown beside the current one
 * switches to that page. The release is then not passed to the normal pager logic.
 * dispatchTouchEvent checks only ACTION_UP, and viewOfClickOnScreen finds the neighbour by
 * comparing the raw touch x with the current child's on-screen bounds.
 */
package com.syrator.forest2.widgit.myviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ClipViewPager extends ViewPager {

    int currentIndex = 1 ;

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        boolean result =  true ;

        if(ev.getAction() == MotionEvent.ACTION_UP ){
            View view = viewOfClickOnScreen(ev) ;
            if(view != null ){
                int index = indexOfChild(view) ;
                // A hit on a side page selects it and skips super, so the pager never sees that
                // release and result stays true.
                if (getCurrentItem() != index) {
                    Log.i("hh",getCurrentItem()+"fff"+index);
                    setCurrentItem(indexOfChild(view) );
                }else{
                    result =  super.dispatchTouchEvent(ev);
                }
            }else{
                result = super.dispatchTouchEvent(ev);
            }

        }else{
            result = super.dispatchTouchEvent(ev);
        }

        return  result;
    }


    /**
     * Returns the child to the left or right of the current one. It returns null when the touch
     * falls inside the current child's horizontal span or there is no neighbour on that side. For
     * example, with the current child at screen x 100 and width 200, raw x 80 gives the left
     * child, 320 gives the right one and 150 gives null.
     */
    private View viewOfClickOnScreen(MotionEvent ev) {

        int location[] =new int[2];

        int currentIndex = getCurrentItem();
        View currentView = getChildAt(currentIndex);
        if (currentView == null) {
            return null;
        }
        currentView.getLocationOnScreen(location);

        float touchX = ev.getRawX();
        float touchY = ev.getY();
        //判断点击的点是否落在左边的page
        if (touchX < location[0]) {
            if (currentIndex > 0) {
                View leftView = getChildAt(currentIndex - 1);
                return leftView;
            }
        }
        //判断点击的点是否落在右边的page
        if (touchX > location[0] + currentView.getWidth()) {
            if (currentIndex < getChildCount() - 1) {
                View rightView = getChildAt(currentIndex + 1);
                return rightView;
            }
        }
        return null;
    }



}
