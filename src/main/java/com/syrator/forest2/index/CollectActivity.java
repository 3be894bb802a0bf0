/*
 * Shows a paged list of crowdfunding items that can be sorted by tab and filtered by type.
 * onCreate takes the "type" extra as the initial filter, builds the views, then sends the type
 * request and the first list request at the same time. The sort tabs, the spinner and
 * pull-to-refresh each set order or ID, reset or advance isRefresh and pageNo, and call getData.
 * CollectListListener then either replaces the adapter's list or appends to it, depending on
 * isRefresh. The type response fills listType and listSpinn in step, with a default entry first,
 * so a spinner position indexes listType directly.
 */
package com.syrator.forest2.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.syrator.forest2.crowdfund.CrowdFoundDetailActivity;
import com.syrator.forest2.index.adapter.CollectAdapter;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.collect.CollectListBean;
import com.syrator.forest2.index.bean.collect.CollectTypeBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.MyBaseActivity;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.markmao.pulltorefresh.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.json.JSONObject;

public class CollectActivity extends MyBaseActivity implements View.OnClickListener {

    TextView txtTitle, txtRule, txtPopular, txtPublish, txtComplete;
    XListView mListView;
    ImageView imgBack;
    /**
     * Filled in the order popular, publish, complete, so indexes 0, 1 and 2 match the values
     * onClick passes to txtColor.
     */
    List<TextView> listText = new ArrayList<>();
    List<String> listSpinn = new ArrayList<>();
    List<CollectTypeBean> listType = new ArrayList<>();
    NiceSpinner spinnerType;
    CollectAdapter collectAdapter;

    /**
     * Sent as typeId; if the starting intent has no "type" extra this is null and the URL carries
     * "typeId=null".
     */
    String ID = "";
    /**
     * Switched to the search endpoint after the first getData call, so every later page, sort or
     * filter request goes there.
     */
    String baseUrl = API.COLLECT_RECOMMAND;
    String order = "support";
    /**
     * Never reassigned, so every request sends by=asc.
     */
    String by = "asc";
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        mContext = this;
        ID = getIntent().getStringExtra("type");
        initView();
        // Both requests run concurrently, so the spinner may still be empty when the first list
        // arrives.
        getTypeData();
        getData();
    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.search);
        txtRule = (TextView) findViewById(R.id.txt_rule);
        txtRule.setVisibility(View.GONE);
        txtTitle.setText("林业众筹");
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        txtPopular = (TextView) findViewById(R.id.sales);
        txtPublish = (TextView) findViewById(R.id.spinner_price);
        txtComplete = (TextView) findViewById(R.id.comment);
        listText.add(txtPopular);
        listText.add(txtPublish);
        listText.add(txtComplete);
        txtPopular.setOnClickListener(this);
        txtPublish.setOnClickListener(this);
        txtComplete.setOnClickListener(this);
        spinnerType = (NiceSpinner) findViewById(R.id.grid_spinner);
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 is the default entry with an empty ID, so choosing it sends an empty
                // typeId.
                ID = listType.get(position).getID();
                isRefresh = true;
                pageNo = 1;
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mListView = (XListView) findViewById(R.id.list_view);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        collectAdapter = new CollectAdapter(this, R.layout.comment_item);
        mListView.setAdapter(collectAdapter);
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
                // Advanced before the request; CollectListListener steps it back when the page
                // comes back empty.
                pageNo++;
                getData();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(mContext, CrowdFoundDetailActivity.class);

                Bundle bundle = new Bundle();
                // position is offset by the list header
                bundle.putString("ID", collectAdapter.getmListBeans().get(position - 1).getID());
                i.putExtras(bundle);
                startActivity(i);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.sales:
                order = "support";
                // Highlights tab 0 in blue and turns the other two black.
                txtColor(0);
                // Changing the sort reloads the list from the first page.
                isRefresh = true;
                pageNo = 1;
                getData();
                break;
            case R.id.spinner_price:
                order = "startdate";
                txtColor(1);
                isRefresh = true;
                pageNo = 1;
                getData();
                break;
            case R.id.comment:
                order = "finish";
                txtColor(2);
                isRefresh = true;
                pageNo = 1;
                getData();
                break;
        }
    }

    /**
     * Builds for example "?pageNo=2&pageSize=10&order=startdate&by=asc&typeId=5". The page size 10
     * must match the size check in CollectListListener. The request is asynchronous, so the
     * baseUrl change below only affects the next call.
     */
    public void getData() {

        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                StringUtil.preUrl((baseUrl + "?pageNo=" + pageNo +
                        "&pageSize=" + 10 + "&order=" + order + "&by=" + by + "&typeId=" + ID).trim()), null,
                new CollectListListener(), new MyErrorListener());
        // Tagging with the activity lets the Volley queue cancel this screen's requests as a
        // group.
        jsonRequest.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(jsonRequest);
        // only the first request uses the recommend list, later ones use search
        baseUrl = API.COLLECT_SEARCH;
    }

    public void getTypeData() {

        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                StringUtil.preUrl((API.COLLECT_TYPE).trim()), null,
                new CollectTypeListener(), new MyErrorListener());
        jsonRequest.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(jsonRequest);
    }

    /**
     * Any select outside 0 to 2 leaves all three tabs black.
     */
    private void txtColor(int select) {
        for (int i = 0; i < listText.size(); i++) {
            if (i == select) {
                listText.get(i).setTextColor(getResources().getColor(R.color.assist_color_blue));
            } else {
                listText.get(i).setTextColor(getResources().getColor(R.color.txt_color_black));
            }
        }
    }

    class CollectListListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());
            // optInt gives 0 when msgState is missing, so a missing state is treated as a failure
            // and its msgContent is shown.
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<CollectListBean> mReturnValue = JSON.parseObject(response.toString(),
                        new TypeReference<ReturnValueBean<CollectListBean>>() {
                        });
                if (isRefresh) {
                    // A refresh that returns fewer than 10 items, for example 7, is the last page,
                    // so pull-up is turned off. Exactly 10 keeps it on even if nothing follows.
                    if (mReturnValue.getReturnValue().size() < 10) {
                        mListView.setPullLoadEnable(false);
                    } else {
                        mListView.setPullLoadEnable(true);
                    }
                    // Replaces the whole list, discarding the items loaded before.
                    collectAdapter.setmListBeans(mReturnValue.getReturnValue());
                    mListView.stopRefresh();
                } else {
                    if (mReturnValue.getReturnValue().size() == 0) {
                        // Undoes the earlier pageNo++, so the next pull-up asks for the same page
                        // again instead of skipping one.
                        pageNo--;
                        ToastUtil.showMessage("没有更多内容");
                    }
                    for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                        // Appends into the adapter's own list in place, so notifyDataSetChanged
                        // below is what redraws it.
                        collectAdapter.getmListBeans().add(mReturnValue.getReturnValue().get(i));
                    }
                    mListView.stopLoadMore();
                }
                collectAdapter.notifyDataSetChanged();
            }
        }
    }

    class CollectTypeListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<CollectTypeBean> mReturnValue = JSON.parseObject(response.toString(),
                        new TypeReference<ReturnValueBean<CollectTypeBean>>() {
                        });
                CollectTypeBean collectTypeBean = new CollectTypeBean();
                // Synthetic first entry with an empty ID; the position lookup in the spinner
                // listener depends on it staying at index 0.
                collectTypeBean.setName("默认排序");
                collectTypeBean.setID("");
                listType.add(collectTypeBean);
                listSpinn.add("默认排序");
                for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                    listType.add(mReturnValue.getReturnValue().get(i));
                    // Offset by one because listType already holds the default entry at index 0,
                    // keeping both lists aligned.
                    listSpinn.add(listType.get(i + 1).getName());
                }
                spinnerType.attachDataSource(listSpinn);
            }
        }
    }

    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Shared by the type and list requests, so it stops both indicators without knowing
            // which request failed. pageNo is not rolled back here.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            ToastUtil.showMessage(error.toString());
        }
    }
}
