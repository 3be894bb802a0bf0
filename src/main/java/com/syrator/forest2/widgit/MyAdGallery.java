/*
 * Endless ad carousel on top of Gallery. start chooses the ad list, builds the dots and the
 * adapter, jumps to a far-middle position and starts the timer. mSwitchRunnable then advances one
 * position per interval, and onItemSelected keeps the dots in step. Every adapter position is
 * reduced modulo the ad count, both to pick an ad and to report taps. Touches and detaching from
 * the window pause the timer; releasing the touch and attaching resume it.
 */
package com.syrator.forest2.widgit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrator.forest2.index.AdBean;
import com.syrator.forest2.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad carousel: shows the ads one by one in an endless row, switches to the next every switchTime
 * ms (not while touched, never when switchTime is not positive) and marks the current one among
 * a dot per ad in ovalLayout. An ad's image is a URL, or a resource id written as a number for
 * the local ads.
 */
public class MyAdGallery extends Gallery implements AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener {

    public interface MyOnItemClickListener {
        /**
         * curIndex is the 0-based index of the tapped ad in the shown list.
         */
        void onItemClick(int curIndex);
    }

    private Context mContext;
    private List<AdBean> mAds = new ArrayList<AdBean>();
    private int mSwitchTime;
    private LinearLayout mOvalLayout;
    /**
     * Drawable for the current ad's dot; mNormalId is used for all the others.
     */
    private int mFocusedId;
    private int mNormalId;
    private MyOnItemClickListener mMyOnItemClickListener;

    /**
     * Runs once per mSwitchTime: it selects the next position, then queues itself again for the
     * following switch.
     */
    private final Runnable mSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            // true animates the move to the next position.
            setSelection(getSelectedItemPosition() + 1, true);
            postDelayed(this, mSwitchTime);
        }
    };

    public MyAdGallery(Context context) {
        super(context);
        init();
    }

    public MyAdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyAdGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSpacing(0);
        // Full alpha keeps the neighbouring ads from being dimmed while they slide in.
        setUnselectedAlpha(1.0f);
        setHorizontalFadingEdgeEnabled(false);
        setSoundEffectsEnabled(false);
        setOnItemClickListener(this);
        setOnItemSelectedListener(this);
    }

    /**
     * Shows listAd, or localAd when listAd is empty; each call replaces what was shown.
     */
    public void start(Context context, List<AdBean> listAd, List<AdBean> localAd, int switchTime,
                      LinearLayout ovalLayout, int focusedId, int normalId) {
        mContext = context;
        // The chosen list is copied, so later changes to the caller's list do not reach the
        // adapter.
        mAds = new ArrayList<AdBean>(listAd != null && listAd.size() > 0 ? listAd : localAd);
        mSwitchTime = switchTime;
        mOvalLayout = ovalLayout;
        mFocusedId = focusedId;
        mNormalId = normalId;
        // Drops any pending switch before the adapter is replaced.
        stopTimer();
        initOvalLayout();
        setAdapter(new AdAdapter());
        if (mAds.size() > 1) {
            int middle = Integer.MAX_VALUE / 2;
            // Starts near the middle of the endless range on a multiple of the ad count, so index
            // 0 shows first and both directions can scroll far. With 4 ads: 1073741823 % 4 = 3, so
            // the selection is 1073741820.
            setSelection(middle - middle % mAds.size());
        }
        startTimer();
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        mMyOnItemClickListener = listener;
    }

    private void initOvalLayout() {
        if (mOvalLayout == null) {
            return;
        }
        mOvalLayout.removeAllViews();
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mAds.size(); i++) {
            ImageView dot = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            // The first dot starts focused, to match the starting selection at index 0.
            dot.setImageResource(i == 0 ? mFocusedId : mNormalId);
            mOvalLayout.addView(dot, params);
        }
    }

    private void startTimer() {
        // Removing first keeps a single pending switch however often this runs.
        removeCallbacks(mSwitchRunnable);
        // No timer for a non-positive interval or for fewer than two ads.
        if (mSwitchTime > 0 && mAds.size() > 1) {
            postDelayed(mSwitchRunnable, mSwitchTime);
        }
    }

    private void stopTimer() {
        removeCallbacks(mSwitchRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger down pauses switching; lifting it or a cancel starts a fresh full interval.
            stopTimer();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTimer();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-posting runnable once the view has left the window.
        stopTimer();
        super.onDetachedFromWindow();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mMyOnItemClickListener != null && mAds.size() > 0) {
            // Maps the endless position to the list index; with 3 ads, position 1073741824 reports
            // index 1.
            mMyOnItemClickListener.onItemClick(position % mAds.size());
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (mOvalLayout == null || mAds.size() == 0) {
            return;
        }
        // Same modulo mapping as for taps, here choosing which dot to focus.
        int curIndex = position % mAds.size();
        for (int i = 0; i < mOvalLayout.getChildCount(); i++) {
            ((ImageView) mOvalLayout.getChildAt(i)).setImageResource(i == curIndex ? mFocusedId : mNormalId);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    class AdAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Endless when there is more than one ad: positions wrap around the list.
            return mAds.size() > 1 ? Integer.MAX_VALUE : mAds.size();
        }

        @Override
        public Object getItem(int position) {
            return mAds.get(position % mAds.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new Gallery.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            String image = mAds.get(position % mAds.size()).getImageUrl();
            // An all-digit string is used as a drawable resource id; anything else, including an
            // empty string, goes to ImageLoader as a URL.
            if (!TextUtils.isEmpty(image) && TextUtils.isDigitsOnly(image)) {
                imageView.setImageResource(Integer.parseInt(image));
            } else {
                ImageLoader.getInstance().displayImage(image, imageView, ImageLoaderUtils.getOptions());
            }
            return imageView;
        }
    }
}
