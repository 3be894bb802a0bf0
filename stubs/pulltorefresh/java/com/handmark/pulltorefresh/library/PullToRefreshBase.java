// Small stand-in for the unserved handmark pull-to-refresh library, written from its callers.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the refreshable view between a top and a bottom indicator. Dragging down past a threshold
 * while the view shows its first row, or up while it shows its last row, and letting go starts a
 * refresh from that end, as far as the mode allows; pullDownToRefresh and pullUpToRefresh are the
 * same path without the gesture.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * This stub has no MANUAL_REFRESH_ONLY, and none of the library's older
         * PULL_DOWN_TO_REFRESH and PULL_UP_TO_REFRESH names.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private TextView mHeaderText;
    private TextView mFooterText;
    /**
     * This stub defaults to BOTH, while the library starts at PULL_FROM_START unless the layout
     * sets a mode.
     */
    private Mode mMode = Mode.BOTH;
    private boolean mRefreshing;
    private boolean mScrollingWhileRefreshingEnabled;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private final int mTouchSlop;
    private final int mPullThreshold;
    private float mInitialY;
    /**
     * 1 while a pull down is being dragged, -1 for a pull up, 0 otherwise.
     */
    private int mPullDirection;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullThreshold = (int) (64 * context.getResources().getDisplayMetrics().density);

        mHeaderText = createIndicator(context, "正在刷新...");
        mFooterText = createIndicator(context, "正在加载...");
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        addView(mHeaderText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mRefreshableViewWrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooterText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView createIndicator(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, padding, 0, padding);
        tv.setText(text);
        // The indicators stay hidden until a refresh starts; the library's header follows the drag
        // and shows pull and release labels.
        tv.setVisibility(GONE);
        return tv;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the refreshable view shows its very top, so a drag down is a pull.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * True when the refreshable view shows its very bottom, so a drag up is a pull.
     */
    protected abstract boolean isReadyForPullEnd();

    protected static boolean isFirstItemVisible(AbsListView view) {
        if (view.getChildCount() == 0) {
            return true;
        }
        return view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }

    protected static boolean isLastItemVisible(AbsListView view) {
        int count = view.getChildCount();
        if (count == 0) {
            return true;
        }
        return view.getLastVisiblePosition() == view.getCount() - 1
                && view.getChildAt(count - 1).getBottom() <= view.getHeight() - view.getPaddingBottom();
    }

    /**
     * Puts the empty view over the refreshable view; it must have no other parent afterwards.
     */
    protected void addEmptyViewToFrame(View emptyView) {
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        mRefreshableViewWrapper.addView(emptyView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * When false, touches are kept from the refreshable view while a refresh runs.
     */
    public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /**
     * Shows the refresh indicator and calls the listener as a pull from the start would (from
     * the end when the mode is PULL_FROM_END).
     */
    public final void setRefreshing() {
        if (!mRefreshing) {
            startRefresh(mMode != Mode.PULL_FROM_END);
        }
    }

    /**
     * What a drag down at the top does on release.
     */
    public final void pullDownToRefresh() {
        if (!mRefreshing && mMode.permitsPullFromStart()) {
            startRefresh(true);
        }
    }

    /**
     * What a drag up at the bottom does on release.
     */
    public final void pullUpToRefresh() {
        if (!mRefreshing && mMode.permitsPullFromEnd()) {
            startRefresh(false);
        }
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeaderText.setVisibility(GONE);
        mFooterText.setVisibility(GONE);
    }

    private void startRefresh(boolean fromStart) {
        mRefreshing = true;
        (fromStart ? mHeaderText : mFooterText).setVisibility(VISIBLE);
        if (mOnRefreshListener2 != null) {
            if (fromStart && mMode.permitsPullFromStart()) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else if (!fromStart && mMode.permitsPullFromEnd()) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * Starts a drag when dy has passed the touch slop in a direction that is free to pull.
     */
    private boolean checkPullStart(float dy) {
        if (mRefreshing || mMode == Mode.DISABLED) {
            return false;
        }
        if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            mPullDirection = 1;
        } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            mPullDirection = -1;
        }
        return mPullDirection != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mRefreshing && !mScrollingWhileRefreshingEnabled) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mPullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                return mPullDirection != 0 || checkPullStart(event.getY() - mInitialY);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing && !mScrollingWhileRefreshingEnabled) {
            return true;
        }
        float dy = event.getY() - mInitialY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mPullDirection = 0;
                return mMode != Mode.DISABLED;
            case MotionEvent.ACTION_MOVE:
                if (mPullDirection == 0) {
                    checkPullStart(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mPullDirection > 0 && dy >= mPullThreshold) {
                    pullDownToRefresh();
                } else if (mPullDirection < 0 && -dy >= mPullThreshold) {
                    pullUpToRefresh();
                }
                mPullDirection = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPullDirection = 0;
                return true;
            default:
                return mPullDirection != 0;
        }
    }
}
