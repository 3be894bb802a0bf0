package com.syrator.forest2;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Host setting for Robolectric (robolectric.properties): its clock stands still while the main
 * looper runs, so a scroll that waits for time to pass never ends (the home page's pull-to-refresh
 * re-posts its scroll step forever once anything moves the clock, as the AMap SDK's
 * SystemClock.sleep does). Here a scroll reaches its end at the first step.
 */
@Implements(Scroller.class)
public class StillClockScroller {
    @RealObject
    private Scroller realScroller;

    @Implementation
    protected boolean computeScrollOffset() {
        if (realScroller.isFinished()) {
            return false;
        }
        // abortAnimation jumps to the final position and marks the scroll finished. Returning true
        // lets the caller apply that last offset once, and the next call returns false.
        realScroller.abortAnimation();
        return true;
    }
}
