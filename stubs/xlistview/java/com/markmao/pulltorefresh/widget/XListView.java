// Small stand-in for the unserved markmao XListView library, written from its callers.
package com.markmao.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down refresh header (always list position 0) and a load-more footer.
 * Pulling the header down past a threshold and letting go calls onRefresh; tapping the footer, or
 * stopping a scroll at the end of the list when auto load is on, calls onLoadMore. stopRefresh and
 * stopLoadMore end the states.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Told the list's scroll offset whenever the list scrolls.
     */
    public interface OnScrollListerner {
        void onScroll(int scrollY);
    }

    private static final int PULL_THRESHOLD = 120;

    private final TextView mHeader;
    private final TextView mFooter;
    private IXListViewListener mListener;
    private OnScrollListerner mOnScrollListerner;
    private boolean mPullRefresh = true;
    private boolean mPullLoad;
    private boolean mAutoLoad;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mFooterAdded;
    private float mLastY = -1;
    private int mPulled;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setText("下拉刷新");
        setHeaderHeight(0);
        addHeaderView(mHeader, null, false);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(0, 30, 0, 30);
        mFooter.setText("查看更多");
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooter, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoad = enable;
        mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setAutoLoadEnable(boolean enable) {
        mAutoLoad = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setOnScrollListerner(OnScrollListerner listener) {
        mOnScrollListerner = listener;
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeader.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooter.setText("查看更多");
    }

    /**
     * Header heights here apply at once with no animation, unlike the library's XListView, which
     * eases the header back with a Scroller.
     */
    private void setHeaderHeight(int height) {
        mPulled = Math.max(0, height);
        mHeader.setHeight(mPulled);
        mHeader.setVisibility(mPulled > 0 ? View.VISIBLE : View.GONE);
    }

    private void startLoadMore() {
        if (!mPullLoad || mLoading || mRefreshing) {
            return;
        }
        mLoading = true;
        mFooter.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) {
                    mLastY = ev.getRawY();
                }
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mPullRefresh && !mRefreshing && getFirstVisiblePosition() == 0 && (dy > 0 || mPulled > 0)) {
                    setHeaderHeight(mPulled + (int) (dy / 2));
                    mHeader.setText(mPulled > PULL_THRESHOLD ? "松开刷新" : "下拉刷新");
                    return true;
                }
                break;
            default:
                mLastY = -1;
                if (mPulled > PULL_THRESHOLD && !mRefreshing) {
                    mRefreshing = true;
                    mHeader.setText("正在刷新...");
                    setHeaderHeight(PULL_THRESHOLD);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else if (!mRefreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mAutoLoad && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListerner != null) {
            mOnScrollListerner.onScroll(getScrollY());
        }
    }
}
