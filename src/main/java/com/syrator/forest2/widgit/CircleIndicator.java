/*
 * Draws one dot per page of the attached ViewPager, centred as a group in this view, and repaints
 * whenever the pager selects another page. Until setViewPager is called, or while the pager has no
 * adapter, nothing is drawn.
 */
package com.syrator.forest2.widgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page; the dot of the page shown is filled.
 */
public class CircleIndicator extends View {
    private ViewPager mViewPager;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRadius;
    private int mGap;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 3 dp to pixels, rounded to nearest: at density 1.5, 4.5 + 0.5 gives 5 px.
        mRadius = (int) (3 * density + 0.5f);
        mGap = (int) (8 * density + 0.5f);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Each call adds another listener to the pager.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        // Total row width. With 3 pages, radius 6 and gap 16: 36 + 32 = 68, so the first centre
        // sits at (width - 68) / 2 + 6.
        int width = count * 2 * mRadius + (count - 1) * mGap;
        float x = (getWidth() - width) / 2f + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mViewPager.getCurrentItem() ? Color.parseColor("#2E7D32") : Color.parseColor("#CCCCCC"));
            canvas.drawCircle(x, y, mRadius, mPaint);
            // Steps one diameter plus one gap to the next dot's centre.
            x += 2 * mRadius + mGap;
        }
    }
}
