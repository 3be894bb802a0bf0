/*
 * Shows a paged pull-to-refresh list of travel entries fetched through FindUtils, and opens a
 * footprint detail screen when one is tapped. onCreateView sets up the list and adapter, then
 * requests page 1. The callBack field receives every response. pageNo and isRefresh, set by the
 * pull gestures, tell callBack whether to replace or append the adapter's items and when to roll
 * the page number back.
 */
package com.syrator.forest2.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.syrator.forest2.mine.myfootprint.FootPrintDetailActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class TravelFragment extends Fragment implements View.OnClickListener {
    public Context mContext;

    PullToRefreshListView pullToRefreshListView;
    TravelAdapter travelAdapter;
    /**
     * The 1-based page to request next. A failed or empty load-more drops it back by one.
     */
    public int pageNo = 1;
    public final int pageSize = 10;
    /**
     * True when the next response should replace the list (pull-down), false when it should be
     * appended (pull-up).
     */
    public boolean isRefresh = true;
    FindUtils findUtils = new FindUtils();

    public static TravelFragment newInstance() {
        TravelFragment fragment = new TravelFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.travel_fragment, container, false);
        mContext = getActivity();
        // initView must run before getData because callBack uses the list view and adapter it
        // creates.
        initView(mContentView);
        getData();
        return mContentView;
    }

    private void initView(View view) {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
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
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(), FootPrintDetailActivity.class);
                Bundle b = new Bundle();
                // The position is shifted down by one before indexing, so position 1 opens the
                // first entry. Its travel id is passed with type "1".
                b.putString("ID", travelAdapter.getmListBeans().get(position - 1).getTravelsId());
                b.putString("type", "1");
                i.putExtras(b);
                startActivity(i);
            }
        });
        travelAdapter = new TravelAdapter(mContext);
        pullToRefreshListView.setAdapter(travelAdapter);

        TextView tv = new TextView(getActivity());
        tv.setGravity(Gravity.CENTER);
        tv.setText("没有相关内容");
        pullToRefreshListView.setEmptyView(tv);
    }

    @Override
    public void onClick(View view) {

    }

    void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageTravelsNo", pageNo + "");
        // The page size is sent as a literal 10, the same value as pageSize. The two emp
        // parameters are sent with fixed values on every call.
        map.put("pageTravlesSize", 10 + "");
        map.put("empTravelsNo", 1 + "");
        map.put("empTravlesSize", 9 + "");
        // The callBack field is set when the fragment is constructed, so it exists before any call
        // here.
        findUtils.getTravel(API.TRAVEL_SEARCH, mContext, map, callBack);
    }

    /**
     * Handles every travel response. Success replaces or appends the items according to isRefresh,
     * and failure rolls back a pull-up's page increment.
     */
    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onResponseSuccess(JSONObject mResp) {
            // The refresh indicator is stopped first so it also ends on error messages and empty
            // results.
            pullToRefreshListView.onRefreshComplete();
            Log.i("hh", mResp.toString());
            if (mResp.optInt("msgState") != 1) {
                ToastUtil.showMessage(mResp.optString("msgContent"));
            } else {
                ReturnValueBean<TravelListBean> mReturnValue = JSON.parseObject(mResp.toString(),
                        new TypeReference<ReturnValueBean<TravelListBean>>() {
                        });
                // A null returnValue only shows a message and leaves the current items in place.
                if (mReturnValue.getReturnValue() == null) {
                    ToastUtil.showMessage("没有内容");
                } else {
                    if (isRefresh) {
                        travelAdapter.setmListBeans(mReturnValue.getReturnValue());
                    } else {
                        // An empty load-more page undoes the increment: page 4 returning nothing
                        // sets pageNo back to 3, so the next pull-up asks for 4 again.
                        if (mReturnValue.getReturnValue().size() == 0) {
                            pageNo--;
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
        public void onResponseFailed(VolleyError error) {
            pullToRefreshListView.onRefreshComplete();
            // Only a load-more incremented pageNo, so only that case is rolled back. A pull-down
            // stays at 1.
            if (!isRefresh) {
                pageNo--;
            }
            ToastUtil.showMessage(error.toString());
        }
    };
}
