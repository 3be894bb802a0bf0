/*
 * Lists plant varieties page by page in a PullToRefreshListView, sorted by whichever of three
 * spinners was chosen last. Each spinner sets order and by, pull-down resets to page 1, and
 * pull-up raises pageNo; all of them then call getData, which builds the query from these fields.
 * pageNo, pageSize, isRefresh, mContext and mDialog are not declared here and come from
 * MyBaseActivity. The response listener replaces the adapter's list on refresh and appends on
 * load-more. Tapping a row opens PlantDetailActivity with that plant's ID.
 */
package com.syrator.forest2.index;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.syrator.forest2.index.adapter.CustomAdapter;
import com.syrator.forest2.index.adapter.PlantAdapter;
import com.syrator.forest2.index.bean.PlantBean;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.plant.PlantDetailActivity;
import com.syrator.forest2.testclass.AdapterOpen;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.Config;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.MyBaseActivity;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;

import org.angmarch.views.NiceSpinner;
import org.json.JSONObject;

/**
 * 植物种类
 */
public class ForestPlantActivity02 extends MyBaseActivity implements View.OnClickListener {
    ImageView imgBack;

    NiceSpinner spinnerPrice;
    NiceSpinner spinnerSale;
    NiceSpinner spinnerTime;

    PullToRefreshListView pullToRefreshListView;
    PlantAdapter mPlantAdapter;
    private LinearLayout mBuyLayout;
    private LinearLayout mTopBuyLayout;
    CustomAdapter mCustomAdapter;
    /**
     * Sort field and direction are sent as "order" and "by". They start as sales descending and
     * keep the last spinner choice across refreshes and page loads.
     */
    String order = "sales";
    String by = "desc";
    /**
     * Endpoint for the search. getData sets it back to API.FOREST_BREED_SEARCH after each request,
     * so any other value assigned before a call applies to that request only.
     */
    String baseUrl = API.FOREST_BREED_SEARCH;
    boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forest_plant02);
        mContext = this;
        mDialog = new AlertDialog.Builder(mContext).create();
        initView();
        getData();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        spinnerPrice = (NiceSpinner) findViewById(R.id.spinner_price);
        spinnerSale = (NiceSpinner) findViewById(R.id.sales);
        spinnerTime = (NiceSpinner) findViewById(R.id.comment);

        spinnerPrice.attachDataSource(Config.listPrice);
        spinnerSale.attachDataSource(Config.listSale);
        spinnerTime.attachDataSource(Config.listTime);

        spinnerPrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 sorts ascending and position 2 descending; position 0 keeps the
                // previous direction. For example choosing position 1 here gives
                // "&order=price&by=asc".
                order = "price";
                if (position == 1)
                    by = "asc";
                else if (position == 2)
                    by = "desc";
                // A sort change resets pageNo and isRefresh, so it reloads from the first page.
                isRefresh = true;
                pageNo = 1;
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerSale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                order = "sales";
                if (position == 1)
                    by = "asc";
                else if (position == 2)
                    by = "desc";
                isRefresh = true;
                pageNo = 1;
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                order = "date";
                if (position == 1)
                    by = "asc";
                else if (position == 2)
                    by = "desc";
                isRefresh = true;
                pageNo = 1;
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });




        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Lets the user scroll the list while a refresh runs, and nested scrolling lets it
        // cooperate with a scrolling parent.
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        ViewCompat.setNestedScrollingEnabled(pullToRefreshListView, true);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                isRefresh = true;
                pageNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Pull-up asks for the next page and marks the response to be appended. Unlike a
                // sort change, it keeps the current order and direction.
                isRefresh = false;
                pageNo += 1;
                getData();
            }
        });

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent mIntent = new Intent(ForestPlantActivity02.this, PlantDetailActivity.class);
                Bundle bundle = new Bundle();
                // The position counts one row ahead of the data, so the bean index is position -
                // 1.
                bundle.putString("ID", mPlantAdapter.getmListBeans().get(position - 1).getID());
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }
        });
        mPlantAdapter = new PlantAdapter(this, R.layout.froest_plant_item);
        pullToRefreshListView.setAdapter(mPlantAdapter);

        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setText("没有相关内容");

        // The list shows this text whenever the adapter has no rows.
        pullToRefreshListView.setEmptyView(tv);//空布局

        // A separate plain ListView is filled by AdapterOpen with the same row layout.
        ListView list = (ListView) findViewById(R.id.list);//普通的 listview
        list.setAdapter(new AdapterOpen(this,R.layout.froest_plant_item,10));
    }



    public void getData() {
        Log.i("hh",baseUrl+"?pageNo="+pageNo+"&pageSize="+pageSize+"&order="+order+"&by="+by);
        // For example pageNo 2 sorted by price ascending appends "?pageNo=2&pageSize=" plus
        // pageSize, then "&order=price&by=asc", to baseUrl.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(StringUtil.preUrl((baseUrl+"?pageNo="+pageNo+"&pageSize="+pageSize+"&order="+order+"&by="+by).trim()), null, new PlantListListener(), new MyErrorListener());
        // isFirst is cleared right after, so only the first call shows the progress dialog; later
        // loads show only the pull indicator.
        if(isFirst)
        DialogHelper.showRoundProcessDialog(mContext, mDialog);
        isFirst=false;
        jsonObjectRequest.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(jsonObjectRequest);
        baseUrl=API.FOREST_BREED_SEARCH;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }


    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // stop the pull-to-refresh indicator on failure too
            pullToRefreshListView.onRefreshComplete();
            // Dismisses the dialog shown on the first load and reports the Volley error text.
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(volleyError.toString());

        }
    }

    class PlantListListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject jsonObject) {
            // The indicator and dialog are cleared before msgState is checked, so they stop
            // whether or not the server reports success.
            pullToRefreshListView.onRefreshComplete();
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", jsonObject.toString());
            if (jsonObject.optInt("msgState") != 1) {
                ToastUtil.showMessage(jsonObject.optString("msgContent"));
            } else {
                ReturnValueBean<PlantBean> mReturnValue = JSON.parseObject(jsonObject.toString(), new TypeReference<ReturnValueBean<PlantBean>>() {
                });

                // A refresh or sort change replaces the list with the returned page.
                if (isRefresh) {

                    mPlantAdapter.setmListBeans(mReturnValue.getReturnValue());
                } else {
                    // An empty page on pull-up steps pageNo back, so the next pull-up asks for the
                    // same page again, and the user is told there is nothing more. Non-empty pages
                    // are appended to the adapter's list.
                    if (mReturnValue.getReturnValue().size() == 0) {
                        pageNo -= 1;
                        ToastUtil.showMessage("没有更多内容");
                    }

                    for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                        mPlantAdapter.getmListBeans().add(mReturnValue.getReturnValue().get(i));
                    }
                }
                // Runs after both branches so the list redraws with the replaced or extended rows.
                mPlantAdapter.notifyDataSetChanged();
            }
        }
    }


}
