/*
 * Shows the paged comment list for one crowdfunding item and lets the user post a new comment on
 * it. onCreate reads the item ID from the launching intent, then getData requests a page using the
 * inherited pageNo; pulling down reloads page 1 and pulling up asks for the next page. CallBack
 * either replaces or appends the adapter's list, depending on the inherited isRefresh flag, and
 * rolls pageNo back when a load-more fails or comes back empty. Posting goes through sendComment
 * and commentCallBack, which only report the outcome in a toast.
 */
package com.syrator.forest2.wholeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrator.forest2.R;
import com.syrator.forest2.http.CollectUtils;
import com.syrator.forest2.index.adapter.CollectCommentAdapter;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.collect.CollectCommentBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.MyBaseActivity;
import com.syrator.forest2.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 评论详情
 */

public class CommentAvtivity extends MyBaseActivity implements View.OnClickListener {

    TextView txtTitl, txtSend;
    ImageView imgBack;
    EditText edComment;
    LinearLayout lineCommentView;
    RelativeLayout relatBarParent;

    CollectUtils collectUtils = new CollectUtils();
    Intent intent;
    String ID;

    PullToRefreshListView pullToRefreshListView;
    CollectCommentAdapter collectCommentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        mContext = this;

        intent = getIntent();
        // getExtras() must be non-null and hold "ID". The value is sent as crowfundingId both when
        // listing and when posting.
        ID = intent.getExtras().getString("ID");
        initView();
        getData();
    }

    private void initView() {

        txtTitl = findViewById(R.id.txt_title);
        txtTitl.setText("评论详情");

        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        pullToRefreshListView = findViewById(R.id.list_view);
        pullToRefreshListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //  设置为双向刷新
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Lets the list keep scrolling while a load is running.
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);

        collectCommentAdapter = new CollectCommentAdapter(this, R.layout.comment_item);
        pullToRefreshListView.setAdapter(collectCommentAdapter);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down marks a refresh, so the response replaces the list instead of being
                // appended to it.
                isRefresh = true;
                pageNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                // The page is advanced before the request, and the callbacks undo it if that page
                // fails or is empty.
                pageNo = pageNo + 1;
                getData();
            }
        });

        lineCommentView = findViewById(R.id.comment_view);

        edComment = findViewById(R.id.edt_comment);
        txtSend = findViewById(R.id.submit);
        txtSend.setOnClickListener(this);
        }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.submit:
                sendComment();
                break;
        }
    }

    private void getData() {
        // Page size is fixed at 10, so a request looks like pageNo=2&pageSize=10&crowfundingId=
        // followed by the ID from the intent.
        collectUtils.getComment(API.COLLECT_COMMENT_SEARCH + "?pageNo=" + pageNo + "&pageSize=" + 10 + "&crowfundingId=" + ID, this, new CallBack());
    }


    class CallBack implements HttpCallBack {

        @Override
        public void onResponseSuccess(JSONObject response) {
            // Stops the pull indicator first, whatever the response says, so the list does not
            // stay in its loading state.
            pullToRefreshListView.onRefreshComplete();
            Log.i("hh", response.toString());
            int msgState = response.optInt("msgState");
            // Any msgState other than 1 counts as a failure. For a load-more, the page advance is
            // undone so the same page is requested next time.
            if (msgState != 1) {
                if (!isRefresh) {
                    pageNo--;
                }
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<CollectCommentBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<CollectCommentBean>>() {
                });

                // A refresh replaces the adapter's whole list with the page just loaded.
                if (isRefresh) {
                    collectCommentAdapter.setmListBeans(mReturnValue.getReturnValue());
                } else {
                    // An empty page rolls pageNo back. At pageNo 3, a pull-up asks for 4, gets
                    // nothing and returns to 3, so the next pull-up retries page 4.
                    if (mReturnValue.getReturnValue().size() == 0) {
                        pageNo--;
                        ToastUtil.showMessage("没有更多内容");
                    }
                    for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                        collectCommentAdapter.getmListBeans().add(mReturnValue.getReturnValue().get(i));
                    }
                }
                // Runs in both success branches, so the list redraws after either a replace or an
                // append.
                collectCommentAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            pullToRefreshListView.onRefreshComplete();
            if (!isRefresh) {
                pageNo--;
            }
            ToastUtil.showMessage(error.toString());
        }
    }

    private void sendComment() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("crowfundingId", ID);
        // The typed text is sent under the key "context" as it is, including an empty string.
        paramMap.put("context", edComment.getText().toString());
        collectUtils.sendComment(API.COLLECT_COMMENT_ADD, mContext, paramMap, commentCallBack);
    }

    HttpCallBack commentCallBack = new HttpCallBack() {
        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh", response.toString());
            int msgState = response.optInt("msgState");
            if (msgState != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ToastUtil.showMessage("发表评论成功");
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            ToastUtil.showMessage(error.toString());
        }
    };


}
