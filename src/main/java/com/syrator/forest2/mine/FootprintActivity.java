/*
 * Lists the user's own travel notes in a pull-to-refresh list with two status tabs and
 * page-by-page loading. Every trigger (resume, tab change, pull-down, pull-up, txt_rule) sets
 * isRefresh and pageNo before calling getData. callBack then replaces the adapter list on a
 * refresh or appends the page on a load-more. Tapping a row fetches its detail, and callBackDetail
 * opens FootPrintDetailActivity02 with the first result as JSON.
 */
package com.syrator.forest2.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrator.forest2.R;
import com.syrator.forest2.http.FindUtils;
import com.syrator.forest2.index.adapter.TravelAdapter;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.travel.TravelListBean;
import com.syrator.forest2.mine.bean.FootPrintDetailBean;
import com.syrator.forest2.mine.footprint02.AddFootPrintActivity02;
import com.syrator.forest2.mine.footprint02.FootPrintDetailActivity02;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class FootprintActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txtTitle;
    ImageView imgBack;
    TextView txtNew;
    public Context mContext;
    Dialog mDialog;
    PullToRefreshListView pullToRefreshListView;
    TabLayout tabLayout;
    /**
     * One-based page number sent to the server; it goes up on pull-up and is rolled back when that
     * page fails or comes back empty.
     */
    public int pageNo = 1;
    public final int pageSize = 10;

    /**
     * Tells callBack whether to replace the adapter contents (true) or append to them (false).
     */
    public boolean isRefresh = true;

    TravelAdapter travelAdapter;

    FindUtils findUtils = new FindUtils();
    TextView txtNewfoot;
    /**
     * Status sent with each list request: tab position plus one, so 1 for the first tab and 2 for
     * the second. txt_rule flips it.
     */
    int type = 1;
    /**
     * Only the first getData shows the blocking dialog; later loads rely on the pull-to-refresh
     * indicator.
     */
    boolean isFirst=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footprint);
        mContext = this;
        mDialog = new AlertDialog.Builder(mContext).create();
        mContext = this;
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so a footprint added in AddFootPrintActivity02 appears when the
        // user comes back. Paging state is reset here, so the list is reloaded from the first page.
        isRefresh = true;
        pageNo = 1;
        getData();
    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.search);
        txtNewfoot = (TextView) findViewById(R.id.txt_rule);
        txtNewfoot.setVisibility(View.GONE);
        txtTitle.setText("我的游记");
        txtNewfoot.setText("未发布");
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The first tab starts selected, which matches type's starting value of 1.
        tabLayout.addTab(tabLayout.newTab().setText("已发布"), true);
        tabLayout.addTab(tabLayout.newTab().setText("未发布"), false);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting the second tab (position 1) sets type to 2 and reloads from page 1.
                type = tab.getPosition() + 1;
                pullToRefreshListView.setRefreshing();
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

        txtNew = (TextView) findViewById(R.id.txt_new);
        txtNew.setOnClickListener(this);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                isRefresh = true;
                pageNo = 1;
                getData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Asks for the next page and appends it; callBack undoes the increment if nothing
                // new arrives.
                isRefresh = false;
                pageNo += 1;
                getData();

            }


        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                // Click positions from the pull-to-refresh list run one ahead of the adapter's, so
                // position 1 reads adapter entry 0.
                getDataDetail(travelAdapter.getmListBeans().get(postion - 1).getTravelsId());
            }
        });
        travelAdapter = new TravelAdapter(mContext);
        pullToRefreshListView.setAdapter(travelAdapter);
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setText("没有相关内容");
        pullToRefreshListView.setEmptyView(tv);

    }

    /**
     * Requests one note's detail by travelsId; callBackDetail dismisses the dialog and opens the
     * detail screen.
     */
    void getDataDetail(String ID) {
        DialogHelper.showRoundProcessDialog(mDialog);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("travelsId", ID);
        findUtils.getTravelDetail(API.TRAVEL_DETAIL, mContext, paramMap, callBackDetail);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_new:
                Intent i = new Intent(this, AddFootPrintActivity02.class);
                startActivity(i);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_rule:
                // Toggles type between 1 and 2 and reloads from the first page; callBack then
                // relabels txtNewfoot with the other status.
                if (type == 1) {
                    type = 2;
                } else {
                    type = 1;
                }
                pullToRefreshListView.setRefreshing();
                isRefresh = true;
                pageNo = 1;
                getData();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the current pageNo, pageSize and type; the caller must have set isRefresh and pageNo
     * first, because callBack reads them when the reply arrives.
     */
    void getData() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("pageNo", pageNo + "");
        paramMap.put("pageSize", pageSize + "");
        paramMap.put("status", type + "");
        if(isFirst){
            DialogHelper.showRoundProcessDialog(mDialog);
            isFirst=false;
        }
        findUtils.getMyTravel(API.TRAVEL_SEARCH_ME, mContext, paramMap, callBack);
    }

    /**
     * Requires msgState 1 and a non-empty returnValue. The first element is stamped with the
     * current type and passed as the travelHead extra.
     */
    HttpCallBack callBackDetail = new HttpCallBack() {
        @Override
        public void onResponseSuccess(JSONObject response) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<FootPrintDetailBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<FootPrintDetailBean>>() {
                });
                if (mReturnValue.getReturnValue() == null || mReturnValue.getReturnValue().size() <= 0) {
                    ToastUtil.showMessage("详情数据为空");
                } else {
                    mReturnValue.getReturnValue().get(0).setStatus(type+"");
                    Intent intent = new Intent(mContext, FootPrintDetailActivity02.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("travelHead", JSON.toJSONString(mReturnValue.getReturnValue().get(0)));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

        }

        @Override
        public void onResponseFailed(VolleyError volleyError) {
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(volleyError.toString());
        }
    };

    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onResponseSuccess(JSONObject response) {
            DialogHelper.dismissDialog(mDialog);
            // Called on success and on failure, so the refresh indicator always stops.
            pullToRefreshListView.onRefreshComplete();
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // The label names the status of the other tab: "已发布" while type 2 is shown,
                // otherwise "未发布".
                if (type == 2) {
                    txtNewfoot.setText("已发布");
                } else {
                    txtNewfoot.setText("未发布");
                }
                ReturnValueBean<TravelListBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<TravelListBean>>() {
                });
                // A null returnValue leaves the adapter unchanged and shows a toast.
                if (mReturnValue.getReturnValue() == null)
                    ToastUtil.showMessage("没有内容");
                else {
                    if (isRefresh) {
                        travelAdapter.setmListBeans(mReturnValue.getReturnValue());
                    } else {
                        // An empty load-more page steps pageNo back, so the next pull-up asks for
                        // the same page again; for example, an empty page 3 sets pageNo to 2 and
                        // the next pull-up requests 3.
                        if (mReturnValue.getReturnValue().size() == 0) {
                            pageNo -= 1;
                            ToastUtil.showMessage("没有更多内容");
                        }
                        for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                            travelAdapter.getmListBeans().add(mReturnValue.getReturnValue().get(i));
                        }
                    }
                    travelAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onResponseFailed(VolleyError volleyError) {
            DialogHelper.dismissDialog(mDialog);
            pullToRefreshListView.onRefreshComplete();
            // Only a failed load-more rolls back the page; a failed refresh keeps pageNo at 1.
            if (!isRefresh) {
                pageNo--;
            }
            ToastUtil.showMessage(volleyError.toString());
        }
    };


}
