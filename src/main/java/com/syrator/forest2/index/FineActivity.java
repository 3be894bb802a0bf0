/*
 * Shows a paged list of recommended travel entries. onCreate builds the views and requests page 1,
 * and pull-to-refresh or load-more on the XListView sets pageNo and isRefresh before calling
 * getData again. The response listener reads isRefresh to either replace the adapter's list or
 * append to it, and both listeners stop the list's indicators. pageNo is raised before a load-more
 * request and stepped back when that request fails or returns an empty page, so the next load-more
 * asks for the same page again. Tapping a row opens TravelDetailActivity with that entry's ID.
 */
package com.syrator.forest2.index;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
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
import com.syrator.forest2.index.adapter.TravelRecommendAdapter;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.SystravelRecommendBean;
import com.syrator.forest2.index.finetravel.TravelDetailActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.markmao.pulltorefresh.widget.XListView;

import org.json.JSONObject;

/**
 * 精彩旅游界面
 */
public class FineActivity extends AppCompatActivity implements View.OnClickListener {

    XListView mListView;
    ImageView imgBack;
    TravelRecommendAdapter mTravelRecommendAdapter;
    TextView txtTitle;

    /**
     * One-based page number sent with each request; it is reset to 1 on refresh and raised by one
     * on load-more.
     */
    int pageNo = 1;
    /**
     * The page size the request URL asks for.
     */
    final int pageSize = 10;
    /**
     * True when the next response should replace the whole list, false when it should be appended
     * after the rows already shown.
     */
    boolean isRefresh = true;

    Dialog mDialog;
    Context mContext;
    boolean isRefreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fine);
        // mContext is set first because the dialog and the views use it, and initView must run
        // before getData because the listeners touch mListView and the adapter.
        mContext = this;
        mDialog = new AlertDialog.Builder(mContext).create();
        initView();
        getData();

    }

    private void getData() {
        // For example pageNo 2 gives the query "?pageNo=2&pageSize=10". The request is tagged with
        // this activity so the shared Volley queue can cancel it by tag.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(StringUtil.preUrl(API.SYSTRAVEL_RECOMMEND + "?pageNo=" + pageNo + "&pageSize=" + pageSize).trim(), null, new TravelRecommendListener(), new MyErrorListener());
        jsonObjectRequest.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(jsonObjectRequest);

    }

    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            DialogHelper.dismissDialog(mDialog);
            mListView.stopRefresh();
            mListView.stopLoadMore();
            // A failed load-more undoes the increment made in onLoadMore. For example a failed
            // request for page 3 puts pageNo back to 2, so the next pull asks for page 3 again. A
            // failed refresh leaves pageNo at 1.
            if (!isRefresh) {
                pageNo -= 1;
            }

            ToastUtil.showMessage(volleyError.toString());
        }
    }


    class TravelRecommendListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject jsonObject) {

            Log.i("hh", jsonObject.toString());

            DialogHelper.dismissDialog(mDialog);

            // TypeReference keeps the element type as SystravelRecommendBean; the parse runs
            // before msgState is checked.
            ReturnValueBean<SystravelRecommendBean> mReturnValue = JSON.parseObject(jsonObject.toString(), new TypeReference<ReturnValueBean<SystravelRecommendBean>>() {
            });
            // A non-success msgState shows the server message and returns without applying the
            // parsed body.
            if (jsonObject.optInt("msgState") != 1) {
                ToastUtil.showMessage(jsonObject.optString("msgContent"));
                mListView.stopRefresh();
                mListView.stopLoadMore();
                return;
            }

            // A refresh replaces the adapter's list with the returned page.
            if (isRefresh) {
                Log.i("hh", mReturnValue.getReturnValue().toString());
                mTravelRecommendAdapter.setmTSystravelRecommendBeans(mReturnValue.getReturnValue());
                Log.i("hh", mTravelRecommendAdapter.getmTSystravelRecommendBeans().toString());

                if (mReturnValue.getReturnValue().size() < pageSize) {
                }

                mListView.stopRefresh();

            } else {
                // An empty page on load-more means nothing lies past the previous page, so pageNo
                // is stepped back and the user is told there is no more; otherwise each returned
                // item is appended to the adapter's existing list.
                if (mReturnValue.getReturnValue().size() == 0) {
                    pageNo -= 1;
                    ToastUtil.showMessage("没有更多消息");
                }
                for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                    mTravelRecommendAdapter.getmTSystravelRecommendBeans().add(mReturnValue.getReturnValue().get(i));
                }
                mListView.stopLoadMore();
            }
            // Runs after both refresh and load-more so the list redraws with the replaced or
            // extended data.
            mTravelRecommendAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.search);
        txtTitle.setText("全部目的地");
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        findViewById(R.id.fram_message).setVisibility(View.GONE);

        mListView = (XListView) findViewById(R.id.list_view);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                pageNo = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                pageNo += 1;
                getData();
            }
        });

        mTravelRecommendAdapter = new TravelRecommendAdapter(mContext, R.layout.fine_travel_item);
        mListView.setAdapter(mTravelRecommendAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent mIntent = new Intent(FineActivity.this, TravelDetailActivity.class);
                Bundle bundle = new Bundle();
                // The list position counts a header row ahead of the data, so row 1 maps to bean
                // 0. The entry's ID is passed as the "travelId" extra.
                bundle.putString("travelId", mTravelRecommendAdapter.getmTSystravelRecommendBeans().get(position - 1).getID());
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}
