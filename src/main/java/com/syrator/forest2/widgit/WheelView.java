package com.syrator.forest2.widgit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: offset blank rows above and below, the selected item in the
 * middle in a darker colour. Scrolling and letting go snaps to the nearest item and tells the
 * listener its position and text.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int position, String item);
    }

    private static final int ITEM_DP = 40;
    private final LinearLayout mContainer;
    private final List<String> mItems = new ArrayList<>();
    /**
     * Blank rows above and below the items, so the first and last item can also sit in the middle.
     */
    private int mOffset = 1;
    /**
     * Index into mItems, not into the container's rows, which start with mOffset blanks.
     */
    private int mSelected;
    private OnWheelViewListener mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
    }

    public void setOffset(int offset) {
        mOffset = offset;
        build();
    }

    public void setItems(List<String> items) {
        mItems.clear();
        mItems.addAll(items);
        build();
    }

    /** Selects the item at position and scrolls it to the middle. */
    public void setSeletion(int position) {
        // Unlike select, position is not clamped here and the listener is not told.
        mSelected = position;
        highlight();
        // Posted so the scroll runs after layout, when the rows have their height.
        post(new Runnable() {
            @Override
            public void run() {
                // The offset blank rows fill the space above, so this puts the item in the middle.
                // E.g. offset 1, 40dp rows: item 2 sits at scroll 80dp.
                scrollTo(0, mSelected * itemHeight());
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    private int itemHeight() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_DP, getResources().getDisplayMetrics());
    }

    /**
     * Rebuilds every row; runs on each change of offset or items.
     */
    private void build() {
        mContainer.removeAllViews();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < mOffset; i++) rows.add("");
        rows.addAll(mItems);
        for (int i = 0; i < mOffset; i++) rows.add("");
        for (String s : rows) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(18);
            tv.setText(s);
            mContainer.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight()));
        }
        fitHeight();
        highlight();
    }

    /** Shows offset rows above and below the selected one. */
    private void fitHeight() {
        if (getLayoutParams() != null) {
            // Offset 1 makes the wheel three rows high. Does nothing before the view has layout
            // params.
            getLayoutParams().height = itemHeight() * (mOffset * 2 + 1);
        }
    }

    private void highlight() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            ((TextView) mContainer.getChildAt(i)).setTextColor(i == mSelected + mOffset ? Color.parseColor("#0288CE") : Color.parseColor("#BBBBBB"));
        }
    }

    /** Moves the selection to the item at position (kept within the items) and tells the listener. */
    void select(int position) {
        // With no items there is nothing to select or report.
        if (mItems.isEmpty()) return;
        mSelected = Math.max(0, Math.min(mItems.size() - 1, position));
        highlight();
        smoothScrollTo(0, mSelected * itemHeight());
        if (mListener != null) {
            mListener.onSelected(mSelected, mItems.get(mSelected));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Rounds the scroll on release to the nearest row; select then clamps it to the items.
            select(Math.round(getScrollY() / (float) itemHeight()));
        }
        return handled;
    }
}
