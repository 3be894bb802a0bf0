/*
 * Builds a three-page tabbed screen of interest groups: a topic feed, a ranked list of groups with
 * its own sort tabs, and a discovery page filled by AdapterOpen. onCreate builds all three pages,
 * then sends Volley JSON requests for the first page of groups and the first page of topics, each
 * tagged with this activity. Each list keeps its own page number and refresh flag. The reply
 * listeners use that flag to replace or append adapter rows, and the group list's error path moves
 * its page number back after a failed load-more. Tapping a row opens a detail screen with the
 * row's id; for a topic, the whole topic is also passed as JSON.
 */
package com.syrator.forest2.index;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.index.adapter.TribeAdapter;
import com.syrator.forest2.index.adapter.TribeDynamicAdapter;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.tribe.TopicListBean;
import com.syrator.forest2.index.bean.tribe.TribeListBean;
import com.syrator.forest2.index.tribe.TribeDetailActivity;
import com.syrator.forest2.index.tribe.TribeTopicActivity;
import com.syrator.forest2.testclass.AdapterOpen;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONObject;

public class InterestTribeActivity extends AppCompatActivity implements View.OnClickListener{

    ImageView imgBack;
    ImageView imgSearch;

    TextView txtTitle;

    /**
     * The three page views are inflated once and kept for the activity's life. MyPagerAdapter adds
     * and removes these same instances instead of creating new ones.
     */
    private View view1, view2, view3;
    private List<View> mViewList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();

    ViewPager mViewPager;
    TabLayout mTabLayout;

    LayoutInflater mInflater;

    TribeDynamicAdapter mTribeDynamicAdapter;
    TribeAdapter mTribeAdapter;
    XListView mXListViewActivty;
    XListView mXListViewTribe;
    XListView mXListViewFind;
    /**
     * Each list has its own page number and refresh flag, so paging one list does not move another
     * list's position.
     */
    public int pageNoActvity = 1;
    public int pageNoTribe = 1;
    public int pageNoFind = 1;
    public Dialog mDialog;
    public Context mContext;

    /**
     * Rank sort sent with each group query. order follows the rank page's inner tabs; by stays
     * desc because no code here changes it.
     */
    String order = "member";
    String by ="desc";
    public final int pageSize = 10;

    public boolean isRefreshActivity = true;
    public boolean isRefreshTribe = true;
    public boolean isRefreshFind = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_tribe);
        mContext = this;
        // Created here so MyErrorListener always has a dialog to pass to
        // DialogHelper.dismissDialog.
        mDialog = new AlertDialog.Builder(mContext).create();
        // The pages must be built before the two requests go out, because the reply listeners
        // write to mTribeAdapter and mTribeDynamicAdapter and stop the lists' indicators.
        initView();
        getTribeData();
        getTopicListData();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        txtTitle = (TextView) findViewById(R.id.search);
        imgSearch = (ImageView) findViewById(R.id.imag_notice);
        imgBack.setOnClickListener(this);
        txtTitle.setText("兴趣部落");
        imgSearch.setImageResource(R.mipmap.btn_destination_search);


        mViewPager = (ViewPager) findViewById(R.id.vp_view);

        mInflater = LayoutInflater.from(this);
        view1 = mInflater.inflate(R.layout.interest_fragment_item, null);
        view2 = mInflater.inflate(R.layout.interest_fragment_rank_item, null);
        view3  = mInflater.inflate(R.layout.tribe_fragment, null);

        // Each initViewPage method looks up views inside view1, view2 or view3, so inflation has
        // to come first.
        initViewPage1();
        initViewPage2();
        initViewPage3();
        //准备数据
        mViewList.add(view1);
        mViewList.add(view2);
        mViewList.add(view3);
        mTitleList.add("动态");
        mTitleList.add("排行");
        mTitleList.add("发现");

        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        //设置标签模式
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        //给TabLayout添加标签
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(2)));

        //设置Viewpager中的内容
        MyPagerAdapter mAdapter = new MyPagerAdapter(mViewList);
        mViewPager.setAdapter(mAdapter);
        //绑定TabLayout+ViewPager
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:break;
        }
    }

    private void initViewPage1() {
        ToastUtil.showMessage("posinitViewPage1");
        mXListViewActivty = (XListView) view1.findViewById(R.id.list_info);
        mXListViewActivty
                .setOverScrollMode(XListView.OVER_SCROLL_NEVER);
        // Pull-to-refresh is off for the topic feed and no load-more listener is attached here, so
        // the feed is loaded from onCreate.
        mXListViewActivty.setPullRefreshEnable(false);

        mTribeDynamicAdapter = new TribeDynamicAdapter(this, R.layout.interest_tribe_dynamic_item);

        mXListViewActivty.setAdapter(mTribeDynamicAdapter);
        mXListViewActivty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtil.showMessage("pos"+ position);
                Intent mIntent = new Intent(InterestTribeActivity.this, TribeTopicActivity.class);
                Bundle bundle = new Bundle();
                // position - 1 turns the list position into the adapter index, so tapping position
                // 1 opens the first topic. The topic's id goes under ID and the whole bean goes
                // under TOPIC as a JSON string.
                bundle.putString("ID", mTribeDynamicAdapter.getmListBeans().get(position - 1).getID());
                bundle.putString("TOPIC", JSON.toJSONString(mTribeDynamicAdapter.getmListBeans().get(position - 1)));
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }
        });
    }

    private void initViewPage2() {
        mXListViewTribe = (XListView) view2.findViewById(R.id.list_info);
        mXListViewTribe
                .setOverScrollMode(XListView.OVER_SCROLL_NEVER);

        // A second TabLayout local to the rank page, separate from the activity's page tabs. Its
        // three tabs choose the rank sort.
        TabLayout mTabLayout = (TabLayout) view2.findViewById(R.id.tabs);
        //设置标签模式
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        //给TabLayout添加标签
        mTabLayout.addTab(mTabLayout.newTab().setText("成员最多"));
        mTabLayout.addTab(mTabLayout.newTab().setText("话题最多"));
        mTabLayout.addTab(mTabLayout.newTab().setText("浏览最多"));

        //设置导航栏下划线颜色
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.more_driver_color));

        // Tab 0 sorts by member, tab 1 by topic, and any other position by view. Every switch
        // resets the group list to page 1 as a refresh, so rows in the new order replace the old
        // ones.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                ToastUtil.showMessage(""+ pos);
                if(pos == 0){
                    order = "member";
                }else if(pos == 1){
                    order ="topic";
                }else{
                    order = "view";
                }
                isRefreshTribe = true;
                pageNoTribe = 1;
                getTribeData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mXListViewTribe.setPullRefreshEnable(false);

        mTribeAdapter = new TribeAdapter(this, R.layout.interest_rank_item);

        mXListViewTribe.setAdapter(mTribeAdapter);
        mXListViewTribe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtil.showMessage("pos"+ position);
                Intent mIntent = new Intent(InterestTribeActivity.this, TribeDetailActivity.class);
                Bundle bundle = new Bundle();
                // Same one-row shift as the topic feed: tapping position 3 opens the group at
                // index 2.
                bundle.putString("ID", mTribeAdapter.getmListBeans().get(position-1).getID());
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }
        });
        // Load-more increases pageNoTribe before the request. The error listener or an empty reply
        // moves it back, so that page is requested again rather than skipped.
        mXListViewTribe.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                isRefreshTribe = true;
                pageNoTribe = 1;
                getTribeData();
            }

            @Override
            public void onLoadMore() {
                isRefreshTribe = false;
                pageNoTribe++;
                getTribeData();
            }
        });
    }

    private void initViewPage3() {
        // The discovery page uses a local list backed by AdapterOpen and sends no request.
        XListView mListView = (XListView) view3.findViewById(R.id.list_info);
        mListView
                .setPullRefreshEnable(false);
        mListView.setAdapter(new AdapterOpen(this,
                R.layout.interest_tribe_find_item, 6));
    }

    //定义PagerAdapter
    class MyPagerAdapter extends PagerAdapter{
        /**
         * Holds the activity's own view list, while titles come from the outer mTitleList. Both
         * lists need the same length and order.
         */
        private List<View> mViewList;

        public MyPagerAdapter(List<View> mViewList) {
            this.mViewList = mViewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page key is the page's view itself, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Attaches the stored view and returns it as the page key. destroyItem detaches that
            // same instance, so a page's view keeps its contents when it scrolls away and comes
            // back.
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

    public void getTribeData() {
        // The query string is assembled by hand from the rank state. For page 2 with order topic,
        // it gets pageNo=2&pageSize=10&order=topic&by=desc after the endpoint, and the trimmed
        // string then goes through preUrl.
        String urlGetChange = API.TRIBE_SEARCH + "?pageNo=" + pageNoTribe + "&pageSize="
                + pageSize+ "&order=" + order + "&by=" + by;
        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(
                StringUtil.preUrl(urlGetChange.trim()), null, new TribeListListener(),
                new MyErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        if (!isRefreshTribe) {
                            pageNoTribe--;
                        }
                        mXListViewTribe.stopRefresh();
                        mXListViewTribe.stopLoadMore();
                    }
                });
        // The tag lets this activity's requests be found in, or cancelled from, the Volley queue
        // by tag.
        mJsonObjectRequest.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(
                mJsonObjectRequest);
    }

    public void getTopicListData() {
        // The topic query carries only paging, using pageNoActvity, and no sort fields.
        String urlGetChange = API.TOPIC_SEARCH + "?pageNo=" + pageNoActvity + "&pageSize="
                + pageSize;
        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(
                StringUtil.preUrl(urlGetChange.trim()), null, new TopicListListener(),
                new MyErrorListener());
        mJsonObjectRequest.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(
                mJsonObjectRequest);
    }
    /**
     * Error handler shared by both requests: it dismisses mDialog and shows the error text in a
     * toast.
     */
    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(error.toString());
        }
    }
    class TribeListListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
                mXListViewTribe.stopRefresh();
                mXListViewTribe.stopLoadMore();
            } else {
                ReturnValueBean<TribeListBean> mReturnValue = JSON.parseObject(response.toString(),
                        new TypeReference<ReturnValueBean<TribeListBean>>() {
                        });

                // A refresh replaces the group rows and an append adds each item. An empty append
                // moves pageNoTribe back one, so page 3 coming back empty returns it to 2.
                if (isRefreshTribe) {
                    mTribeAdapter.setmListBeans(mReturnValue.getReturnValue());
                    mXListViewTribe.stopRefresh();
                } else {
                    if(mReturnValue.getReturnValue().size() == 0){
                        pageNoTribe--;
                        ToastUtil.showMessage("没有更多内容");
                    }
                    for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                        mTribeAdapter.getmListBeans().add(
                                mReturnValue.getReturnValue().get(i));
                    }
                    mXListViewTribe.stopLoadMore();
                }
                mTribeAdapter.notifyDataSetChanged();
            }
        }
    }
    class TopicListListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());
            // Same steps as TribeListListener, applied to the topic feed and its adapter.
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
                mXListViewActivty.stopRefresh();
                mXListViewActivty.stopLoadMore();
            } else {
                ReturnValueBean<TopicListBean> mReturnValue = JSON.parseObject(response.toString(),
                        new TypeReference<ReturnValueBean<TopicListBean>>() {
                        });

                // isRefreshActivity chooses between replacing the topic rows and appending to
                // them.
                if (isRefreshActivity) {
                    mTribeDynamicAdapter.setmListBeans(mReturnValue.getReturnValue());
                    mXListViewActivty.stopRefresh();
                } else {
                    if(mReturnValue.getReturnValue().size() == 0){
                        pageNoTribe--;
                        ToastUtil.showMessage("没有更多内容");
                    }
                    for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                        mTribeDynamicAdapter.getmListBeans().add(
                                mReturnValue.getReturnValue().get(i));
                    }
                    mXListViewActivty.stopLoadMore();
                }
                mTribeDynamicAdapter.notifyDataSetChanged();
            }
        }
    }
}
