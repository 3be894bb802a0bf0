/*
 * Builds an information screen with an advertisement carousel above a tab strip, where each tab
 * page holds a pull-to-refresh list of info items. onCreateView wires the views, then builds the
 * tabs from the info-type data, requests the ad list and requests the first page of items, in that
 * order. Volley listeners finish each step. The type listener creates one page per type and stores
 * that page's InfoAdapter in its list view's tag, and the info listener fills whichever page
 * selectNum points at. The refresh callbacks, the tab listener and the response listeners share
 * pageNo, isRefresh and selectNum to decide which page to request and whether to replace or
 * append.
 */
package com.syrator.forest2.find;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.WebViewActivity;
import com.syrator.forest2.find.Infoadapter.InfoAdapter;
import com.syrator.forest2.find.bean.InfoListBean;
import com.syrator.forest2.find.bean.InfoTypeBean;
import com.syrator.forest2.index.AdBean;
import com.syrator.forest2.index.bean.AdvertisementItemBean;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.syrator.forest2.widgit.MyAdGallery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragment extends Fragment implements View.OnClickListener {
    private static final int galleryTime = 5000;
    private Context mContext;
    AdBean adBean;
    private View view1, view2, view3, view4, view5;
    /**
     * One inflated page view per info type, in the same order as mTitleList and the tabs.
     * MyPagerAdapter shows these exact instances, and both info listeners find the current page
     * here by selectNum.
     */
    private List<View> mViewList = new ArrayList<View>();
    private List<InfoTypeBean> mTitleType;
    private List<String> mTitleList = new ArrayList<String>();

    // 图片轮播部分
    private MyAdGallery myAdGallery;
    /**
     * Holds the four built-in entries from initLocalAd, which are handed to the gallery together
     * with the network ads.
     */
    private List<AdBean> LocalAd = new ArrayList<AdBean>();//本地广告
    /**
     * Ads from the last successful advertisement response. It is cleared and rebuilt on each
     * response, and the gallery click index points into it.
     */
    private List<AdBean> listAd = new ArrayList<AdBean>();
    private LinearLayout ovalLayout; // 圆点容器

    //加载部分
    LayoutInflater mInflater;

    Dialog mDialog;
    ViewPager mViewPager;
    TabLayout mTabLayout;


    /**
     * True when the next info response should replace the current page's items (pull-down or tab
     * switch), false when it should be appended (pull-up).
     */
    boolean isRefresh = true;
    /**
     * pageNo is the 1-based page to request next. Pull-up increments it before the request, and a
     * failed or empty load-more decrements it back: 2 returns to 1, so the next pull-up asks for
     * page 2 again.
     */
    int pageNo = 1, pageSize = 10;
    String infotype = "";

    public static InfoFragment newInstance() {
        InfoFragment fragment = new InfoFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.info_fragment2, container, false);
        mContext = getActivity();
        // One dialog is shared by every request: getData shows it and the listeners dismiss it.
        mDialog = new AlertDialog.Builder(mContext).create();
        initView(mContentView);//初始化布局
        // getTypeData completes synchronously, so the pages already exist in mViewList when the
        // getData response arrives and looks one up by selectNum.
        getTypeData();//加载模块
        initADSData();//加载广告
        getData();//项目数据
        return mContentView;
    }

    /**
     * Only finds views and fills the local ads. Tabs and pages are added later by
     * InfoTypeListener, which depends on mTabLayout, mViewPager and mInflater being set here.
     */
    private void initView(View view) {
        myAdGallery = (MyAdGallery) view.findViewById(R.id.gallery_ads);
        ovalLayout = (LinearLayout) view.findViewById(R.id.ovalLayout);
        initLocalAd();
        mTabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // Scrollable mode lets any number of type tabs fit in the strip.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_view);
        mInflater = LayoutInflater.from(getActivity());
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 拉取广告列表
     */
    private void initADSData() {
        // A successful reply goes to AdvertisementListener. A network error goes to
        // MyErrorListener, which only dismisses the dialog and shows the error text.
        String url = API.ADVERTISEMENT + "?type=5";
        JsonObjectRequest mRequest = new JsonObjectRequest(StringUtil.preUrl(url.trim()),
                null, new AdvertisementListener(), new MyErrorListener());
        // Tagging with the fragment lets the Volley queue cancel these requests as a group by this
        // tag.
        mRequest.setTag(this);
        Log.i("hh", url);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(mRequest);
    }

    /**
     * 拉取资讯类型
     */
    public void getTypeData() {
        InfoTypeListener mInfoTypeListener = new InfoTypeListener();
        // No request is made here. A fixed JSON reply is parsed and passed straight to
        // InfoTypeListener on the calling thread, so the tabs and pages are built before this
        // method returns. Its returnValue holds one entry, which yields one tab.
        String jsons = "{\"msgState\": 1, \"msgContent\": \"ok\", \"returnValue\": [{\"DictID\": \"32:41:13\",\"DictCName\": 0.1 }]}";
        try {
            mInfoTypeListener.onResponse(new JSONObject(jsons));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拉取资讯列表
     */
    public void getData() {
        // The URL carries only the page number and size, not the selected type. The reply is
        // routed to the page at selectNum when it arrives.
        JsonObjectRequest mRequest = new JsonObjectRequest(
                StringUtil.preUrl((API.INFO + "?pageTravelsNo=" + pageNo + "&pageTravlesSize=" + pageSize).trim()),
                null, new InfoListener(), new MyInfoErrorListener());
        // The dialog is shown before the request is queued and stays up until InfoListener or
        // MyInfoErrorListener dismisses it.
        DialogHelper.showRoundProcessDialog(mDialog);
        mRequest.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(mRequest);
    }

    /**
     * Pages over the pre-built views in mViewList, adding and removing the stored instances
     * instead of inflating new ones. Titles come from the outer mTitleList, whose indices match
     * because both lists are filled in the same loop.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<View> mViewList;

        public MyPagerAdapter(List<View> viewList) {
            this.mViewList = viewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity check works because instantiateItem returns the page view itself as its
            // key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView(mViewList.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }
    }

    /**
     * Plain holder for one MainPagerAdapter page: its title, the fragment shown, and the selected
     * and unselected icon resource ids.
     */
    public class PagerDescriptor {
        public String title;
        public Fragment fragment;
        public int seletedIcon;
        public int unSelectedIcon;

    }

    class MyInfoErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(error.toString());
            // Undoes the pull-up increment so the same page is requested again next time. A
            // pull-down has already set pageNo to 1, so it is left alone.
            if (!isRefresh) {
                pageNo--;
            }
            // Stops the refresh indicator on the current page so the user can pull again.
            final PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) mViewList.get(selectNum).findViewById(R.id.pull_refresh_list);
            pullToRefreshListView.onRefreshComplete();
        }
    }


    //刷新部分
    class InfoListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(final JSONObject mResp) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", mResp.toString());

            // A msgState of 1 means success. Any other value only shows msgContent, and the list
            // is left unchanged.
            if (mResp.optInt("msgState") != 1) {
                ToastUtil.showMessage(mResp.optString("msgContent"));
            } else {
                // The TypeReference keeps the generic type, so the returnValue items are parsed as
                // InfoListBean.
                ReturnValueBean<InfoListBean> mReturnValueBean = JSON.parseObject(mResp.toString(),
                        new TypeReference<ReturnValueBean<InfoListBean>>() {
                        });
                final PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) mViewList.get(selectNum).findViewById(R.id.pull_refresh_list);
                pullToRefreshListView.onRefreshComplete();
                // This adapter was stored in the list view's tag by InfoTypeListener, so each
                // page's data is reached through its own view.
                final InfoAdapter infoAdapter = (InfoAdapter) pullToRefreshListView.getTag();
                if (isRefresh) {
                    infoAdapter.setmListBean(mReturnValueBean.getReturnValue());
                    infoAdapter.notifyDataSetChanged();
                } else {
                    // An empty load-more page rolls back the increment. For example, requesting
                    // page 3 and getting nothing sets pageNo to 2, so the next pull-up asks for 3
                    // again.
                    if (mReturnValueBean.getReturnValue().size() == 0) {
                        pageNo--;
                        ToastUtil.showMessage("没有更多内容");
                    }
                    for (int i = 0; i < mReturnValueBean.getReturnValue().size(); i++) {
                        infoAdapter.getmListBean().add(mReturnValueBean.getReturnValue().get(i));
                    }
                }
                infoAdapter.notifyDataSetChanged();
            }
        }
    }

    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(error.toString());
        }
    }

    /**
     * 数据获取成功的响应
     */
    class InfoTypeListener implements Response.Listener<JSONObject> {
        /**
         * Runs synchronously from getTypeData. It turns each returned type into a title, a tab and
         * a page view with its own adapter, then binds the tabs to the pager.
         */
        @Override
        public void onResponse(final JSONObject mResp) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", mResp.toString());

            if (mResp.optInt("msgState") != 1) {
                ToastUtil.showMessage(mResp.optString("msgContent"));
            } else {
                ReturnValueBean<InfoTypeBean> mReturnValueBean = JSON.parseObject(mResp.toString(),
                        new TypeReference<ReturnValueBean<InfoTypeBean>>() {
                        });
                mTitleType = mReturnValueBean.getReturnValue();
                if (mTitleType == null || mTitleType.size() < 0) {
                    return;
                }
                // For each type, the title, the tab and the page view are appended at the same
                // index i, which keeps mTitleList and mViewList aligned.
                for (int i = 0; i < mTitleType.size(); i++) {
                    mTitleList.add(mTitleType.get(i).getDictCName());
                    mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(i)));

                    //初始化列表
                    final View pagerItemView = mInflater.inflate(R.layout.info_fragment_item, null);
                    PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) pagerItemView.findViewById(R.id.pull_refresh_list);
                    TextView tv = new TextView(getActivity());
                    tv.setGravity(Gravity.CENTER);
                    tv.setText("没有相关内容");
                    // The centered text is shown in place of the list while the adapter has no
                    // items.
                    pullToRefreshListView.setEmptyView(tv);
                    pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
                    // Pull-down starts over at page 1 and replaces the items. Pull-up requests the
                    // next page and appends. Both only change the shared fields and call getData.
                    pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                            isRefresh = true;
                            pageNo = 1;
                            getData();
                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                            isRefresh = false;
                            pageNo++;
                            getData();
                        }
                    });
                    // Each page gets its own adapter, saved in the view's tag below so
                    // InfoListener can get it back from mViewList.
                    final InfoAdapter infoAdapter = new InfoAdapter(mContext, R.layout.info_item);
                    pullToRefreshListView.setAdapter(infoAdapter);
                    pullToRefreshListView.setTag(infoAdapter);
                    pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent i = new Intent();
                            i.setClass(getActivity(), WebViewActivity.class);
                            // The list position is shifted down by one before indexing the adapter
                            // data, so position 1 opens the first item.
                            String strurl = API.INFO_H5 + infoAdapter.getmListBean().get(position - 1).getInfoid();
                            Log.i("hh", strurl);
                            if (strurl == null || strurl.equals("")) {
                                return;
                            }
                            i.putExtra("url", strurl);
                            startActivity(i);
                        }
                    });
                    mViewList.add(pagerItemView);
                }
                MyPagerAdapter mAdapter = new MyPagerAdapter(mViewList);
                mViewPager.setAdapter(mAdapter);
                // setupWithViewPager repopulates the tabs from the adapter's page titles, which
                // come from mTitleList.
                mTabLayout.setupWithViewPager(mViewPager); // 将TabLayout与ViewPager绑定在⼀起
                mTabLayout.setTabsFromPagerAdapter(mAdapter);
                // Selecting a tab makes it the target page for responses, moves the pager to it,
                // and reloads page 1 of its list, replacing the old items.
                mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        selectNum = tab.getPosition();
                        Log.i("hh", selectNum + "");
                        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) mViewList.get(selectNum).findViewById(R.id.pull_refresh_list);
                        mViewPager.setCurrentItem(selectNum);
                        isRefresh = true;
                        pageNo = 1;
                        getData();
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
            }
        }
    }

    /**
     * Index of the selected tab and page. It starts at 0, so the first getData fills the first
     * page.
     */
    int selectNum = 0;

    /**
     * 广告拉取成功
     */
    class AdvertisementListener implements Response.Listener<JSONObject> {
        /**
         * Turns the returned advertisements into AdBeans, starts the carousel with them and the
         * local ads, and opens an ad's link in WebViewActivity when it is tapped.
         */
        @Override
        public void onResponse(final JSONObject mResp) {
            Log.i("hh", mResp.toString());
            if (mResp.optInt("msgState") != 1) {
                ToastUtil.showMessage(mResp.optString("msgContent"));
            } else {

                ReturnValueBean<AdvertisementItemBean> mReturnValue = JSON.parseObject(mResp.toString(),
                        new TypeReference<ReturnValueBean<AdvertisementItemBean>>() {
                        });

                // Cleared first so a repeated response replaces the ads instead of adding to them.
                listAd.clear();
                for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                    AdvertisementItemBean advertisementItemBean = mReturnValue.getReturnValue().get(i);
                    // Ids start at 1, matching the local ads' 1 to 4.
                    AdBean adBean = new AdBean(i + 1, advertisementItemBean.getType(), advertisementItemBean.getPic(), advertisementItemBean.getAddress());
                    listAd.add(adBean);
                }

                // With no network ads the gallery is never started and no click listener is set.
                if (listAd == null || listAd.size() == 0) {
                    return;
                }
                myAdGallery.start(getActivity(), listAd, LocalAd, galleryTime, ovalLayout, R.mipmap.icon_big, R.mipmap.icon_small);
                myAdGallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
                    @Override
                    public void onItemClick(int curIndex) {
                        if (listAd.size() == 0) {
                            return;
                        }
                        // curIndex is used directly as an index into listAd, the same list given
                        // to start.
                        AdBean adBean = listAd.get(curIndex);
                        Intent i = new Intent();
                        i.setClass(getActivity(), WebViewActivity.class);
                        // An ad without a link opens nothing.
                        if (adBean.getRefUrl() == null || adBean.getRefUrl().equals("")) {
                            return;
                        }
                        i.putExtra("url", adBean.getRefUrl());
                        startActivity(i);
                    }
                });
            }
        }
    }

    /**
     * 填充本地图片广告
     */
    private void initLocalAd() {
        // Four built-in banners with ids 1 to 4, built by reusing the adBean field. The list is
        // later passed to MyAdGallery.start beside the network ads.
        adBean = new AdBean(1, "多重保障 保驾护航", "2130903125", "http://ads.example/app/banner_1.html");
        LocalAd.add(adBean);
        adBean = new AdBean(2, "多重保障 保驾护航", "2130903125", "http://ads.example/app/banner_2.html");
        LocalAd.add(adBean);
        adBean = new AdBean(3, "多重保障 保驾护航", "2130903125", "http://ads.example/app/banner_3.html");
        LocalAd.add(adBean);
        adBean = new AdBean(4, "投资有礼", "2130903125", "http://ads.example/app/banner_4.html");
        LocalAd.add(adBean);
        System.gc();
    }
}
