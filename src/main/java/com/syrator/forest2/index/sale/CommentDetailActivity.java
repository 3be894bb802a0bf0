/*
 * Shows a product's comments in a pull-to-refresh list with two tabs, one for all comments and one
 * for comments with images, and loads them a page at a time from the mall comment endpoint. The
 * product id and both tab counts come from the launching intent's extras. Pulling down, pulling up
 * and switching tabs each set pageNo, isRefresh and whetherHaveImg, then call getCommentData. When
 * the response arrives, its listener reads those same fields to decide whether to replace the
 * adapter's list or append to it.
 */
package com.syrator.forest2.index.sale;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.bean.ProductBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.CustomRequest;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.markmao.pulltorefresh.widget.XListView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 评论详情
 */
public class CommentDetailActivity extends AppCompatActivity implements View.OnClickListener {
    TabLayout mTabLayout;
    ImageView imgBack;
    TextView txtTitl;
    XListView mListView;
    PullToRefreshListView pullToRefreshListView;
    LinearLayout lineSendComment;
    RelativeLayout relatBarParent;
    Intent i;

    /**
     * All three are read from the intent extras in onCreate; ID is sent as productId, while the
     * other two only appear in the tab labels.
     */
    String ID, evanum, havaImgEvaNum;
    List<ProductBean.ReturnValueBean.ProductCommentBean> productCommentBeanList;
    CommentAdapter commentAdapter;
    /**
     * 0 requests every comment and 1 only those with images; the value follows the selected tab's
     * position.
     */
    int whetherHaveImg = 0;
    int pageNo = 1;
    final int pageSize = 10;
    /**
     * True makes the next successful response replace the adapter's list; false makes it append.
     */
    boolean isRefresh = true;//刷新还是加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        i = getIntent();
        Bundle bunde = i.getExtras();
        // getExtras returns null when the intent carries no extras, so the activity must be
        // started with a bundle holding these keys.
        ID = bunde.getString("ID");
        evanum = bunde.getString("evanum");
        havaImgEvaNum = bunde.getString("havaImgEvaNum");
        initView();
        // initView must run first, because the request's listeners use the list view and adapter
        // it creates.
        getCommentData();
    }

    private void initView() {
        txtTitl = (TextView) findViewById(R.id.txt_title);
        txtTitl.setText("评论详情");
        imgBack = (ImageView)findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        lineSendComment = (LinearLayout)findViewById(R.id.comment_view);
        lineSendComment.setVisibility(View.GONE);
        LayoutInflater.from(this).inflate(R.layout.comment_detail_title, null, false);
        pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.list_view);
        pullToRefreshListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setText("没有相关内容");
        pullToRefreshListView.setEmptyView(tv);
        commentAdapter = new CommentAdapter(CommentDetailActivity.this);
        // productCommentBeanList has not been assigned at this point, so the adapter starts with
        // no list and shows the empty view until the first response.
        commentAdapter.setmListBeans(productCommentBeanList);
        pullToRefreshListView.setAdapter(commentAdapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = true;
                pageNo = 1;
                getCommentData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                // Advances before the request; the response listener steps pageNo back if this
                // page comes back empty.
                pageNo++;
                getCommentData();
            }
        });
        mTabLayout = (TabLayout)findViewById(R.id.tabs);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Labels are built from the extras. For example, evanum "12" gives 全部(12); a missing extra
        // prints as null.
        mTabLayout.addTab(mTabLayout.newTab().setText("全部(" + evanum + ")"), true);
        mTabLayout.addTab(mTabLayout.newTab().setText("有图(" + havaImgEvaNum + ")"), false);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    whetherHaveImg = 0;
                } else {
                    whetherHaveImg = 1;
                }
                isRefresh = true;
                pageNo = 1;
                // Puts the list into its refreshing state, so the onRefreshComplete call in either
                // listener closes it.
                pullToRefreshListView.setRefreshing();
                getCommentData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

        }
    }

    private void getCommentData() {
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("pageNo", "" + pageNo);
        // Each request asks for six comments per page; pageNo counts from 1.
        mParams.put("pageSize", "" + 6);
        mParams.put("whetherHaveImg", "" + whetherHaveImg);
        mParams.put("productId", ID);
        CustomRequest JsonRequest = new CustomRequest(Request.Method.POST, StringUtil.preUrl(API.MALL_PRODUCT_COMMMENT.trim()), mParams, new CommentListener(), new MyErrorListener());
        // Tagging with the activity lets Volley cancel its pending requests as a group with
        // cancelAll(this).
        JsonRequest.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(JsonRequest);
    }


    class MyErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Ends the refresh indicator before reporting, so a failed load does not leave the
            // list stuck refreshing.
            pullToRefreshListView.onRefreshComplete();
            ToastUtil.showMessage(error.toString());

        }
    }


    class CommentListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            pullToRefreshListView.onRefreshComplete();
            Log.i("hh" + toString(), response.toString());
            // msgState 1 marks success, with the comments as a JSON array under returnValue;
            // otherwise msgContent holds the message that is shown.
            if (response.optInt("msgState") == 1) {
                List<ProductBean.ReturnValueBean.ProductCommentBean> productCommentBeans = JSON.parseArray(response
                        .optString("returnValue"), ProductBean.ReturnValueBean.ProductCommentBean.class);

                if(isRefresh) {
                    commentAdapter.setmListBeans(productCommentBeans);
                } else {
                    // On load-more, an empty page means the end was reached, and undoing the
                    // increment keeps the next pull-up on the same page. For example, pageNo 3
                    // returning nothing drops back to 2, so the next pull asks for 3 again.
                    if(productCommentBeans.size() == 0) {
                        pageNo--;
                        ToastUtil.showMessage("没有更多内容");
                    } else if (commentAdapter.getmListBeans() == null) {
                        commentAdapter.setmListBeans(productCommentBeans);
                    } else {
                        for(int i = 0;i < productCommentBeans.size(); i++){
                            commentAdapter.getmListBeans().add(productCommentBeans.get(i));
                        }
                    }
                }
                // Runs after every successful response, including an empty load-more, because the
                // adapter does not redraw on its own.
                commentAdapter.notifyDataSetChanged();

            } else {
                ToastUtil.showMessage(response.optString("msgContent"));
            }

        }
    }
}
