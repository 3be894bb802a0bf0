/*
 * Builds the plant tab: a pager of guide pages with a dot indicator, a list of popular items, and
 * an ad carousel filled from the server. onCreateView binds the views and then calls initADSData,
 * whose answer goes to AdvertisementListener. That listener rebuilds listAd from the answer and
 * starts MyAdGallery with it. Tapping a carousel item opens WebViewActivity with that ad's link
 * when it has one. The ad request is tagged with this fragment so that onDestroyView can cancel
 * it.
 */
package com.syrator.forest2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syrator.forest2.crowdfund.GuideFragmentPagerAdapter;
import com.syrator.forest2.index.AdBean;
import com.syrator.forest2.index.bean.AdvertisementItemBean;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.testclass.AdapterOpen;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.syrator.forest2.widgit.CircleIndicator;
import com.syrator.forest2.widgit.MyAdGallery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PlantFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PlantFragment extends Fragment implements View.OnClickListener {
    /**
     * Passed as the time argument to MyAdGallery.start.
     */
    private static final int galleryTime = 5000;

    ListView
            mListView;

    private Context mContext;
    private MyAdGallery myAdGallery;//图片轮播
    /**
     * Filled only by initLocalAd, and passed to MyAdGallery.start beside listAd.
     */
    private List<AdBean> LocalAd = new ArrayList<AdBean>();
    /**
     * Rebuilt on each successful ad answer; the carousel click handler reads it by the clicked
     * index.
     */
    private List<AdBean> listAd = new ArrayList<AdBean>();
    AdBean adBean;
    private LinearLayout ovalLayout;//原点导航
    int totalPage = 2;

    public static PlantFragment newInstance() {
        PlantFragment fragment = new PlantFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_plant, container, false);
        initView(contentView);
        initADSData();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // cancelAll(this) matches the tag set in initADSData, so an ad answer that arrives after
        // the view is gone is not delivered to AdvertisementListener.
        VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
        super.onDestroyView();
    }

    private void initView(View contentView) {
        mListView = (ListView) contentView.findViewById(R.id.list_plant);
        myAdGallery = (MyAdGallery) contentView.findViewById(R.id.gallery_ads);
        ovalLayout = (LinearLayout) contentView.findViewById(R.id.ovalLayout);
        ViewPager viewpager = (ViewPager) contentView.findViewById(R.id.viewpager);
        CircleIndicator indicator = (CircleIndicator) contentView.findViewById(R.id.indicator);

        // Uses the child fragment manager because the pager's pages are fragments nested inside
        // this one.
        GuideFragmentPagerAdapter pagerAdapter =
                new GuideFragmentPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(pagerAdapter);
        // The indicator is bound after the adapter is set, so it works on the pager's final
        // adapter.
        indicator.setViewPager(viewpager);

        mListView.setAdapter(new AdapterOpen(getActivity(), R.layout.forest_popular));
        // Runs after setAdapter, so it works on the adapter just set.
        Helper.setListViewHeightBasedOnChildren(mListView);
        // Item taps are received but do nothing.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the default branch exists, so any click that reaches here is ignored.
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * 初始化广告数据--本地
     */
    private void initLocalAd() {
        // Builds four entries with ids 1 to 4, the same third argument and each its own link; the
        // method appends, so a second call would double the list.
        adBean = new AdBean(1, "多重保障 保驾护航", "2130903125", "http://banner.example/app/banner_1.html");
        LocalAd.add(adBean);
        adBean = new AdBean(2, "多重保障 保驾护航", "2130903125", "http://banner.example/app/banner_2.html");
        LocalAd.add(adBean);
        adBean = new AdBean(3, "多重保障 保驾护航", "2130903125", "http://banner.example/app/banner_3.html");
        LocalAd.add(adBean);
        adBean = new AdBean(4, "投资有礼", "2130903125", "http://banner.example/app/banner_4.html");
        LocalAd.add(adBean);
        // System.gc only requests a collection from the runtime.
        System.gc();
    }

    /**
     * 获取广告轮播图数据
     */
    private void initADSData() {
        // The query type=1 is added to the ad endpoint.
        String url = API.ADVERTISEMENT + "?type=1";
        // With a null body, Volley's JsonObjectRequest sends a GET; the URL is trimmed and then
        // passed through StringUtil.preUrl, while the log below shows it before that.
        JsonObjectRequest request = new JsonObjectRequest(StringUtil.preUrl(url.trim()), null, new AdvertisementListener(), new MyErrorListener());
        request.setTag(this);
        Log.i("hh", url);
        // Volley's own default socket timeout, with one retry and backoff
        // multiplier 1.0, so a failed load is tried at most twice.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0f));
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.showMessage(error.toString());
        }
    }

    class AdvertisementListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());
            // Any msgState other than 1 leaves the carousel as it was and shows the server's
            // message.
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<AdvertisementItemBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<AdvertisementItemBean>>() {
                });
                // Clearing first keeps a repeated answer from adding duplicate ads.
                listAd.clear();
                for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                    AdvertisementItemBean advertisementItemBean = mReturnValue.getReturnValue().get(i);
                    // Ids count from 1; for example, three items become ads 1, 2 and 3, with the
                    // item type in the second slot.
                    AdBean adBean = new AdBean(i + 1, advertisementItemBean.getType(), advertisementItemBean.getPic(), advertisementItemBean.getAddress());
                    listAd.add(adBean);
                }
                myAdGallery.start(getActivity(), listAd, LocalAd, galleryTime, ovalLayout, R.mipmap.icon_switch_bar, R.mipmap.icon_switch_bar_nor);

                // Each successful answer sets a new click listener in place of the old one.
                myAdGallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
                    @Override
                    public void onItemClick(int curIndex) {
                        // An empty list ignores the tap; otherwise curIndex is used directly as an
                        // index into listAd.
                        if (listAd.size() != 0) {
                            AdBean bean = listAd.get(curIndex);
                            Intent i = new Intent();
                            i.setClass(getActivity(), WebViewActivity.class);
                            // An ad with a null or empty link starts nothing.
                            if (bean.getRefUrl() == null || bean.getRefUrl().equals("")) {
                            } else {
                                i.putExtra("url", bean.getRefUrl());
                                startActivity(i);
                            }
                        }
                    }
                });
            }
        }
    }
}
