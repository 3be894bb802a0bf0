/*
 * Builds the main screen from seven pages, each a fragment with a title and a selected/unselected
 * icon pair. The descriptors are collected in tab order, handed to the ViewPager's adapter and
 * bound to the tab strip. The descriptor type is an inner class of InfoFragment, so the info
 * fragment is created first and every descriptor is made through it. Other code switches pages
 * with select.
 */
package com.syrator.forest2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.syrator.forest2.find.CampaignFragment;
import com.syrator.forest2.find.InfoFragment;
import com.syrator.forest2.find.MainPagerAdapter;
import com.syrator.forest2.find.TravelFragment;
import com.syrator.forest2.widgit.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * Hosts the top-level fragments as pages, with a tab strip at the bottom.
 */
public class MainActivity extends AppCompatActivity {
    private ViewPager mViewPager;
    /**
     * The order of the addPage calls is the page index: 0 is 首页 and 6 is 我的.
     */
    private ArrayList<InfoFragment.PagerDescriptor> mPagerDescriptors = new ArrayList<InfoFragment.PagerDescriptor>();
    private InfoFragment mInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before the first addPage, which uses mInfoFragment as the outer instance of
        // every descriptor.
        mInfoFragment = InfoFragment.newInstance();
        addPage("首页", IndexFragment.newInstance(), R.mipmap.tab_home_selected, R.mipmap.tab_home_unselected);
        addPage("种植", PlantFragment.newInstance(), R.mipmap.tab_plant_selected, R.mipmap.tab_plant_unselected);
        addPage("资讯", mInfoFragment, R.mipmap.tab_selected, R.mipmap.tab_unselected);
        addPage("活动", CampaignFragment.newInstance(), R.mipmap.tab_campaign_selected, R.mipmap.tab_campaign_unselected);
        addPage("游记", TravelFragment.newInstance(), R.mipmap.tab_travel_selected, R.mipmap.tab_travel_unselected);
        addPage("商城", MallFragment.newInstance(), R.mipmap.tab_mall_selected, R.mipmap.tab_mall_unselected);
        addPage("我的", MineFragment.newInstance(), R.mipmap.tab_mine_selected, R.mipmap.tab_mine_unselected);

        mViewPager = (ViewPager) findViewById(R.id.main_pager);
        // The limit equals the page count, 7, so all pages stay attached once created instead of
        // being destroyed when far from the current tab.
        mViewPager.setOffscreenPageLimit(mPagerDescriptors.size());
        mViewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager(), mPagerDescriptors));
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.main_tabs);
        tabStrip.setViewPager(mViewPager);
    }

    private void addPage(String title, Fragment fragment, int selectedIcon, int unselectedIcon) {
        // PagerDescriptor is a non-static inner class, so it needs an InfoFragment instance. That
        // is why the info fragment's own descriptor is created through itself.
        InfoFragment.PagerDescriptor descriptor = mInfoFragment.new PagerDescriptor();
        descriptor.title = title;
        descriptor.fragment = fragment;
        // The field is named seletedIcon on the descriptor.
        descriptor.seletedIcon = selectedIcon;
        descriptor.unSelectedIcon = unselectedIcon;
        mPagerDescriptors.add(descriptor);
    }

    /**
     * Shows the page at position; 0 is the home tab.
     */
    public void select(int position) {
        // ViewPager clamps positions outside 0..6 to the nearest page.
        mViewPager.setCurrentItem(position);
    }
}
