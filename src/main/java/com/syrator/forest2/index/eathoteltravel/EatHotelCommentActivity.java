/*
 * Lists the comments for one item page by page and lets the user post a new one. onCreate takes
 * "ID" and the listing "url" from the extras, sets up a pull-to-refresh list, and loads the first
 * page through getData. Pull-down and pull-up set the inherited isRefresh flag and pageNo counter
 * before calling getData. CallBack reads both to either replace the adapter's list or append to
 * it, stepping pageNo back when a page fails or comes back empty. sendComment posts the text box
 * to a fixed endpoint and only reports the outcome in a toast.
 */
package com.syrator.forest2.index.eathoteltravel;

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
import com.syrator.forest2.index.adapter.eathoteltravel.EatHotelAdapter;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.eathoteltravel.EatHotelCommentListBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.MyBaseActivity;
import com.syrator.forest2.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class EatHotelCommentActivity extends MyBaseActivity implements View.OnClickListener{

    TextView txtTitl,txtSend;
    ImageView imgBack;
    PullToRefreshListView pullToRefreshListView;
    EatHotelAdapter eatHotelAdapter;
    LinearLayout lineCommentView;
    EditText edComment;
    RelativeLayout relatBarParent;
    Intent i;
    String ID,url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        mContext=this;
        i=getIntent();
        Bundle bundle=i.getExtras();
        // ID is sent as "shopid" when listing and as "crowfundingId" when posting, so both
        // requests address the same item.
        ID=bundle.getString("ID");
        url=bundle.getString("url");
        initView();
        getData();
    }

    private void initView() {
        txtTitl= (TextView) findViewById(R.id.txt_title);
        txtTitl.setText("评论详情");
        imgBack= (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        pullToRefreshListView= (PullToRefreshListView) findViewById(R.id.list_view);
        pullToRefreshListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // BOTH enables pull-down, which restarts at page 1 and replaces the list, and pull-up,
        // which asks for the next page and appends.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        eatHotelAdapter=new EatHotelAdapter(this,R.layout.comment_item);
        pullToRefreshListView.setAdapter(eatHotelAdapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh=true;
                pageNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh=false;
                // pageNo is advanced before the request, and CallBack undoes this on an empty page
                // or a failure. For example, a pageNo of 3 that returns nothing drops back to 2,
                // and the next pull-up asks for 3 again.
                pageNo++;
                getData();
            }
        });
        lineCommentView= (LinearLayout) findViewById(R.id.comment_view);
        edComment= (EditText) findViewById(R.id.edt_comment);
        txtSend= (TextView) findViewById(R.id.submit);
        txtSend.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.submit:
                sendComment();
                break;

        }
    }
    /**
     * One helper instance serves both the listing request and the posting request.
     */
    CollectUtils collectUtils = new CollectUtils();
    private void getData() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("pageNo", String.valueOf(pageNo));
        // Pages are requested with a size of 1, so each page number refers to a single-comment
        // page.
        paramMap.put("pageSize", "1");
        paramMap.put("shopid",ID);
        paramMap.put("queryType","0");
        collectUtils.getComment(url, this, paramMap, new CallBack());
    }
    private void sendComment() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("crowfundingId", ID);
        // The text is sent as typed, empty included; the box is not cleared and the list is not
        // reloaded after a post.
        paramMap.put("context",edComment.getText().toString());
        collectUtils.sendComment(API.COLLECT_COMMENT_ADD, mContext, paramMap, commentCallBack);
    }
    HttpCallBack commentCallBack=new HttpCallBack() {
        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh",response.toString());
            // optInt yields 0 when "msgState" is absent, so a reply without it is shown as a
            // failure with its msgContent, which optString makes empty if that is missing too.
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

    class CallBack implements HttpCallBack {


        @Override
        public void onResponseSuccess(JSONObject response) {
            // Called before any branching, so the refresh indicator stops whether the reply
            // reports success or not.
            pullToRefreshListView.onRefreshComplete();
            Log.i("hh",response.toString());
            int msgState = response.optInt("msgState");
            if (msgState != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // The anonymous TypeReference keeps the generic element type, so the returned list
                // holds EatHotelCommentListBean objects rather than raw JSON maps.
                ReturnValueBean<EatHotelCommentListBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<EatHotelCommentListBean>>() {
                });
                if (isRefresh) {
                    // A pull-down swaps in the new page as the whole list, discarding earlier
                    // pages.
                    eatHotelAdapter.setmListBeans(mReturnValue.getReturnValue());
                } else {
                    if (mReturnValue.getReturnValue().size() == 0) {
                        pageNo--;
                        ToastUtil.showMessage("没有更多内容");
                    }
                    // Appends into the list the adapter returns, which relies on getmListBeans
                    // handing back its own modifiable list rather than a copy. Before the first
                    // page has landed there is none, so an empty one is set first.
                    if (eatHotelAdapter.getmListBeans() == null) {
                        eatHotelAdapter.setmListBeans(new ArrayList<EatHotelCommentListBean>());
                    }
                    for (int i = 0; i < mReturnValue.getReturnValue().size(); i++) {
                        eatHotelAdapter.getmListBeans().add((mReturnValue.getReturnValue().get(i)));
                    }
                }
                // Runs for both the replace path and the append path, so the ListView redraws with
                // the adapter's current list.
                eatHotelAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            // Stop the spinner on failure too; a failed pull-up steps pageNo back so the same page
            // is asked for again.
            pullToRefreshListView.onRefreshComplete();
            if (!isRefresh) {
                pageNo--;
            }
            ToastUtil.showMessage(error.toString());
        }
    }


}
