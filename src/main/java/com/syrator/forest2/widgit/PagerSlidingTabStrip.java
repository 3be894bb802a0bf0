/*
 * Builds one weighted tab per page of the attached ViewPager and keeps the highlight on the
 * pager's current page. setViewPager registers a page listener and calls buildTabs, which reads
 * the adapter once. buildTabs then calls updateTabs, which the listener calls again on each page
 * change to swap icons and text colours. Tab titles and icons come from TabItemProvider when the
 * adapter implements it; otherwise the title falls back to getPageTitle and the icon is hidden.
 */
package com.syrator.forest2.widgit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrator.forest2.R;

/**
 * A row of equal-width tabs for a ViewPager, one per page: the page's icon (selected or not, by
 * the current page) above its title. Tapping a tab shows its page.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    /**
     * Titles and icons of the tabs, given by the pager's adapter.
     */
    public interface TabItemProvider {
        /**
         * Text for the tab at position.
         */
        String getItemTitle(int position);

        /**
         * Drawable resource shown while the tab's page is current; getItemUnselectIcon gives the
         * one shown otherwise.
         */
        int getItemSelectedIcon(int position);

        int getItemUnselectIcon(int position);
    }

    private ViewPager mViewPager;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The pager must already have its adapter, since tabs are built once here and are not rebuilt
     * when the adapter's data changes.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        buildTabs();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    private void buildTabs() {
        removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        // A pager without an adapter yields no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            // A final copy, so each click listener opens its own page.
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The icon must stay child 0 and the title child 1; updateTabs finds them by those
            // indexes.
            tab.addView(icon, new LayoutParams(iconSize, iconSize));
            TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setGravity(Gravity.CENTER);
            title.setSingleLine();
            title.setText(adapter instanceof TabItemProvider
                    ? ((TabItemProvider) adapter).getItemTitle(i) : adapter.getPageTitle(i));
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the strip's width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        // Applies the initial selection for the pager's current page.
        updateTabs();
    }

    private void updateTabs() {
        PagerAdapter adapter = mViewPager.getAdapter();
        int current = mViewPager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean selected = i == current;
            tab.setSelected(selected);
            ImageView icon = (ImageView) tab.getChildAt(0);
            if (adapter instanceof TabItemProvider) {
                TabItemProvider provider = (TabItemProvider) adapter;
                icon.setImageResource(selected ? provider.getItemSelectedIcon(i) : provider.getItemUnselectIcon(i));
            } else {
                // Without a provider there is no icon to show, so it is removed from the layout.
                icon.setVisibility(GONE);
            }
            ((TextView) tab.getChildAt(1)).setTextColor(ContextCompat.getColor(getContext(),
                    selected ? R.color.tab_text_selected : R.color.tab_text_normal));
        }
    }
}
