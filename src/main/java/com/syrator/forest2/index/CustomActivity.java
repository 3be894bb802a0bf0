/*
 * Lists the user's own entries from a token-authenticated endpoint, with pull-down to reload and
 * pull-up to page. No data is fetched in onCreate; onResume clears the adapter and reloads page 1
 * each time the screen comes to the front, which includes the first start. Tapping a row POSTs its
 * ID to the detail endpoint behind a progress dialog. A successful reply opens AddTravelActivity
 * with the first detail entry serialized as JSON. One error listener serves both the list and the
 * detail requests, so it ends the pull indicator and dismisses the dialog.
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
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.index.adapter.CustomAdapter;
import com.syrator.forest2.index.bean.CustomListBean;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.travel.TravelDetailBean;
import com.syrator.forest2.index.personcustom.AddCustomInfoActivity;
import com.syrator.forest2.index.personcustom.AddTravelActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.Config;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CustomActivity extends AppCompatActivity implements View.OnClickListener {

    PullToRefreshListView pullToRefreshListView;
    TextView txtNew;
    ImageView imgBack;
    CustomAdapter mCustomAdapter;
    Context mContext;
    Dialog mDialog;
    /**
     * Overwritten by every list response; it only holds the most recent page.
     */
    ReturnValueBean<CustomListBean> mReturnValue;
    private int pageNo = 1;
    private int pageSize = 10;
    boolean isRefresh = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);
        mContext = this;
        // Created once and reused each time getCustomDetail shows the progress dialog.
        mDialog = new AlertDialog.Builder(mContext).create();
        initView();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        txtNew = (TextView)findViewById(R.id.txt_rule);
        txtNew.setOnClickListener(this);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Lets the list scroll while a refresh is still running.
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
                // Advanced before the request; CustomListListener steps it back when the page
                // comes back empty.
                pageNo++;
                getData();
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // position is offset by the list header
                    getCustomDetail(mCustomAdapter.getmCustomListBeans().get(position - 1).getID());

            }
        });
        // Created after the click listener is registered, but the listener reads the adapter only
        // when a row is clicked, so the order is harmless.
        mCustomAdapter = new CustomAdapter(mContext, R.layout.travel_custom_item);
        pullToRefreshListView.setAdapter(mCustomAdapter);
    }

    public void getData() {

        // For example "?pageNo=3&pageSize=10"; the token travels in a header, not in the URL.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                StringUtil.preUrl((API.USERTRAVELS_LIST + "?pageNo=" + pageNo +
                        "&pageSize=" + pageSize).trim()), null,
                new CustomListListener(), new MyErrorListener()) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("token", Config.TOKEN);
                return params;
            }
        };
        jsonRequest.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(jsonRequest);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Empties the visible list at once so stale rows don't show while page 1 loads, including
        // after returning from the add screens.
        mCustomAdapter.getmCustomListBeans().clear();
        mCustomAdapter.notifyDataSetChanged();
        isRefresh = true;
        pageNo = 1;
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_rule:
                Intent mIntent = new Intent(this,AddCustomInfoActivity.class);
                startActivity(mIntent);
                break;
        }
    }

    private void getCustomDetail(String id) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // The row's ID is passed as the "id" parameter of the POST.
        paramMap.put("id", id);

        HeaderCustomRequest customRequest = new HeaderCustomRequest(Request.Method.POST, StringUtil.preUrl(API.USERTRAVELS_DETAIL.trim()), paramMap,
                new CustomDetailListener(), new MyErrorListener());
        customRequest.setTag(this);
        // Shown before the request is queued; CustomDetailListener and MyErrorListener both
        // dismiss it.
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(customRequest);
    }

    class CustomListListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            // Called first, so the pull indicator stops even when msgState reports a failure.
            pullToRefreshListView.onRefreshComplete();
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                mReturnValue = JSON.parseObject(response.toString(),
                        new TypeReference<ReturnValueBean<CustomListBean>>() {
                        });
                if (isRefresh) {
                    String s = "123";
                    Log.i("hh", mReturnValue.getReturnValue().hashCode()+"  "+s.hashCode());
                    // A refresh replaces the adapter's list. Pull-up is never turned off here, so
                    // the end of the data shows up only as an empty page.
                    mCustomAdapter.setmCustomListBeans(mReturnValue.getReturnValue());
                    Log.i("hh", mCustomAdapter.getmCustomListBeans().hashCode() + "");
                } else {
                    if (mReturnValue.getReturnValue().size() == 0) {
                        // Undoes the earlier pageNo++ so the same page is asked for again on the
                        // next pull-up.
                        pageNo--;
                        ToastUtil.showMessage("没有更多消息");
                    }
                    for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                        mCustomAdapter.getmCustomListBeans().add(mReturnValue.getReturnValue().get(i));
                    }
                }
                mCustomAdapter.notifyDataSetChanged();
            }
        }
    }

    class CustomDetailListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            }else {

                ReturnValueBean<TravelDetailBean> DetailReturnValue = JSON.parseObject(response.toString(),
                        new TypeReference<ReturnValueBean<TravelDetailBean>>() {
                        });
                Intent i = new Intent(mContext, AddTravelActivity.class);

                Bundle bundle = new Bundle();
                // Expects at least one entry in returnValue; only the first is serialized into the
                // "travelHead" extra for AddTravelActivity.
                bundle.putString("travelHead", JSON.toJSONString(DetailReturnValue.getReturnValue().get(0)));
                i.putExtras(bundle);
                startActivity(i);
            }
        }
    }


    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Ends the refresh indicator and dismisses the dialog together, because this listener
            // does not know whether the list or the detail request failed.
            pullToRefreshListView.onRefreshComplete();
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(error.toString());
        }
    }
}
