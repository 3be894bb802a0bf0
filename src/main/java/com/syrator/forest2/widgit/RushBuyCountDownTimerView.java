/*
 * Shows mSecondsLeft as HH:MM:SS. Once start is called, a Handler runnable takes off one second
 * and redraws each second until the count is zero. Detaching the view cancels the pending tick.
 */
package com.syrator.forest2.widgit;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Rush-buy countdown: shows the time left as HH:MM:SS and, once started, counts it down every
 * second until it reaches zero.
 */
public class RushBuyCountDownTimerView extends TextView {
    /**
     * Remaining seconds; the display and the tick loop both read this field.
     */
    private long mSecondsLeft;
    private final Handler mHandler = new Handler();
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // At zero the runnable neither decrements nor reposts, so the countdown stops there.
            if (mSecondsLeft > 0) {
                mSecondsLeft--;
                show();
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public RushBuyCountDownTimerView(Context context) {
        this(context, null);
    }

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        show();
    }

    public void start() {
        // Removing first keeps repeated calls from queuing two ticks and counting down twice as
        // fast.
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, 1000);
    }

    private void show() {
        // Example: 3725 seconds gives 3725 / 3600 = 1, 3725 / 60 % 60 = 2 and 3725 % 60 = 5, shown
        // as 01:02:05.
        setText(String.format("%02d:%02d:%02d", mSecondsLeft / 3600, mSecondsLeft / 60 % 60, mSecondsLeft % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending tick so the runnable stops once the view has left the window.
        mHandler.removeCallbacks(mTick);
    }
}
