/*
 * Reads the theme's listDivider drawable once, then uses it in two steps: getItemOffsets reserves
 * room after every item, and onDraw paints the divider into that room for each visible child. Both
 * steps pick their axis from mOrientation, and both return early when the theme gives no divider.
 */
package com.syrator.forest2.widgit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider between the items of a RecyclerView: after each item to the
 * right for LinearLayoutManager.HORIZONTAL (0), below each item for VERTICAL (1).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Attribute set used to look up the current theme's list divider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable mDivider;
    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        // The styled attributes are recycled at once; only the drawable is kept.
        a.recycle();
        // Any value other than HORIZONTAL is treated as vertical.
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // The divider starts just past the child's right margin and spans the parent's
                // height inside its padding.
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + mDivider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                // The divider starts below the child's bottom margin and spans the parent's width
                // inside its padding.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDivider.getIntrinsicHeight());
            }
            // Every visible child gets a divider, the last one included.
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) return;
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // getIntrinsicWidth returns -1 for a drawable with no intrinsic size; the max turns
            // that into no offset.
            outRect.set(0, 0, Math.max(mDivider.getIntrinsicWidth(), 0), 0);
        } else {
            outRect.set(0, 0, 0, Math.max(mDivider.getIntrinsicHeight(), 0));
        }
    }
}
