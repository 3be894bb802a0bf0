/*
 * Loads one list from the server and shows it in a non-refreshing list. onCreate sets the layout
 * and creates a dialog, initView wires the header and the adapter-backed list, then getData queues
 * a single request. The progress dialog is shown when the request is sent, and both listeners
 * dismiss it. A msgState of 1 parses the response into the adapter; any other state shows
 * msgContent as a toast.
 */
package com.syrator.forest2.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.mine.adapter.MyTribeAdapter;
import com.syrator.forest2.mine.bean.MyTribeListBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.HeaderRequest;
import com.syrator.forest2.util.MyBaseActivity;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;

import me.maxwin.view.XListView;

import org.json.JSONObject;

public class MyTribeActivity extends MyBaseActivity implements View.OnClickListener{

    Context mContext;
    ImageView imgBack;
    TextView txtTitle;
    TextView txtNewfoot;
    XListView mListView;
    Dialog mDialog;
    MyTribeAdapter myTribeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tribe);
        mContext = this;
        // Created once and reused by getData and both listeners as the progress indicator, so it
        // must exist before getData runs.
        mDialog = new AlertDialog.Builder(mContext).create();

        // initView must come first because the success listener writes into myTribeAdapter, which
        // initView creates.
        initView();
        getData();
    }

    private void initView(){
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        // The view with id search is used as this screen's title, and txt_rule is hidden.
        txtTitle = (TextView) findViewById(R.id.search);
        txtNewfoot = (TextView) findViewById(R.id.txt_rule);

        txtTitle.setText("我的部落");
        txtNewfoot.setVisibility(View.GONE);
        mListView = (XListView) findViewById(R.id.list_tribe);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With both pull gestures off, the list loads only once per onCreate, with no paging.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        myTribeAdapter = new MyTribeAdapter(this, R.layout.my_tribe_item);
        mListView.setAdapter(myTribeAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }

    public void getData(){
        HeaderRequest request = new HeaderRequest(StringUtil.preUrl(API.MY_TRIBE.trim()), null, new MyTribeListtListener(), new MyErrorListener());
        DialogHelper.showRoundProcessDialog(mContext, mDialog);
        // The tag lets the Volley queue cancel this request by the activity.
        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    class MyErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(error.toString());
        }
    }
    class MyTribeListtListener implements Response.Listener<JSONObject>{

        @Override
        public void onResponse(JSONObject response) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", response.toString());
            // optInt gives 0 when msgState is missing, so a missing field counts as failure.
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // The anonymous TypeReference keeps the generic type so fastjson builds
                // MyTribeListBean inside ReturnValueBean.
                ReturnValueBean<MyTribeListBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<MyTribeListBean>>() {
                });
                myTribeAdapter.setmListBeans(mReturnValue.getReturnValue());
                myTribeAdapter.notifyDataSetChanged();
            }
        }
    }
}
