/*
 * Shows one topic in a list header and loads pages of its comments below it. The topic's fields
 * come from JSON in the "TOPIC" extra and are filled in once without a request, while the "ID"
 * extra selects the topic whose comments are fetched. Comment paging uses the inherited pageNo,
 * pageSize and isRefresh fields: refresh resets to page 1 and replaces the list, load-more moves
 * to the next page and appends, and a failed or empty page moves pageNo back.
 */
package com.syrator.forest2.index.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.index.adapter.TopicCommentAdapter;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.tribe.TopicCommentListBean;
import com.syrator.forest2.index.bean.tribe.TopicListBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.util.MyBaseActivity;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class TribeTopicActivity extends MyBaseActivity implements View.OnClickListener{

    Intent intent;
    XListView mListView;
    TopicListBean topicListBean;
    TopicCommentAdapter topicCommentAdapter;
    RelativeLayout relatBarParent;
    ImageView imgBg;
    ImageView imgBg2;
    ImageView imgNotice;
    ImageView imgBack;
    ImageView imgHead;
    TextView txtTitl;
    TextView txtName;
    TextView txtLocal;
    TextView txtTime;
    TextView txTitle;
    TextView txtContent;
    TextView txtActTime;
    TextView txRewardNum;
    TextView txtSee;
    TextView txtReward;
    /**
     * Topic ID from the "ID" extra, sent as grouptopicId in every comment request.
     */
    String ID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_topic);
        intent=getIntent();
        // The launching intent must carry extras with both "ID" and "TOPIC", because the bundle is
        // dereferenced directly.
        Bundle bunde=intent.getExtras();
        ID=bunde.getString("ID");
        Log.i("hh", ID);
        // The "TOPIC" extra is a JSON string parsed into a TopicListBean; initView reads it, so
        // this parse must happen first.
        topicListBean=JSON.parseObject(bunde.getString("TOPIC"),TopicListBean.class);
        initView();
        getData();
    }

    private void initView() {
        relatBarParent = (RelativeLayout)findViewById(R.id.relat_bar_parent);
        relatBarParent.setBackgroundColor(getResources().getColor(R.color.transparent_middle));
        txtTitl = (TextView)findViewById(R.id.search);
        txtTitl.setText("话题详情");
        imgBack = (ImageView)findViewById(R.id.img_back);
        imgNotice = (ImageView)findViewById(R.id.imag_notice);
        imgBack.setOnClickListener(this);
        imgNotice.setVisibility(View.GONE);

        mListView = (XListView)findViewById(R.id.list_view);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        View mView= LayoutInflater.from(TribeTopicActivity.this).inflate(R.layout.tribe_topic_head,null,false);

        txtReward=(TextView)mView.findViewById(R.id.btn_reward);
        // The reward button opens RewardActivity without passing any topic data.
        txtReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent=new Intent(TribeTopicActivity.this,RewardActivity.class);
                startActivity(mIntent);
            }
        });
        imgBg = (ImageView) mView.findViewById(R.id.img_bg);
        imgBg2 = (ImageView)mView.findViewById(R.id.img_topic_2);

        imgHead = (ImageView) mView.findViewById(R.id.img_head);
        txtName = (TextView)mView.findViewById(R.id.txt_name);
        txtLocal = (TextView)mView.findViewById(R.id.txt_local);
        txtTime = (TextView)mView.findViewById(R.id.txt_time);
        txTitle = (TextView)mView.findViewById(R.id.txt_title);
        txtContent = (TextView)mView.findViewById(R.id.txt_content);
        txtActTime = (TextView)mView.findViewById(R.id.txt_activity_time);
        txRewardNum = (TextView)mView.findViewById(R.id.txt_reward_num);
        txtSee = (TextView)mView.findViewById(R.id.txt_see_detail);
        // The header is added before setAdapter, which ListView requires on older API levels, and
        // it scrolls with the comments.
        mListView.addHeaderView(mView);

        LinearLayout lineImg=(LinearLayout)mView.findViewById(R.id.line_img);
        topicCommentAdapter=new TopicCommentAdapter(TribeTopicActivity.this,R.layout.tribe_member_item);

        mListView.setAdapter(topicCommentAdapter);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                pageNo=1;
                // Refresh reloads only the comments; the header keeps the values parsed from the
                // intent.
                getData();
            }

            @Override
            public void onLoadMore() {
                isRefresh=false;
                // pageNo moves forward before the request is sent. For example, when page 2 is
                // shown, load-more asks for 3, and a failure or empty reply sets it back to 2.
                pageNo++;
                getData();
            }
        });
        // Header fields are set straight from the passed-in bean, so they show the values from
        // when the topic was opened.
        ImageLoader.getInstance().displayImage(topicListBean.getUrl(), imgBg, ImageLoaderUtils.getOptions());
        ImageLoader.getInstance().displayImage(topicListBean.getPortrait(), imgHead, ImageLoaderUtils.getOptions());
        txtName.setText(topicListBean.getNickname());
        txtLocal.setText(topicListBean.getAreaTotal());
        txtTime.setText(topicListBean.getReleasetime());
        txTitle.setText(topicListBean.getTitile());
        txtContent.setText(topicListBean.getContext());
        txtSee.setText(topicListBean.getView());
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
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                StringUtil.preUrl((API.TOPIC_COMMENT+"?pageNo="+pageNo+"&pageSize="+pageSize+"&grouptopicId="+ID).trim()),
                null,
                new TopicListListener(),
                new MyErrorListener());
        jsonObjectRequest.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(jsonObjectRequest);
    }

    class  TopicListListener implements Response.Listener<JSONObject>{

        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh",response.toString());
            // A msgState other than 1 counts as failure: a load-more moves pageNo back, the server
            // message is shown, and both indicators stop.
            if (response.optInt("msgState")!=1){
                if(!isRefresh){
                    pageNo--;
                }
                ToastUtil.showMessage(response.optString("msgContent"));
                mListView.stopRefresh();
                mListView.stopLoadMore();
            }else if(response.optInt("msgState")==1){
                ReturnValueBean<TopicCommentListBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<TopicCommentListBean>>() {});
                if(isRefresh){
                    // On refresh the adapter list is replaced as a whole.
                    topicCommentAdapter.setmListBeans(mReturnValue.getReturnValue());
                    mListView.stopRefresh();
                }else{
                    // An empty page moves pageNo back so the same page is asked for again on the
                    // next load-more.
                    if(mReturnValue.getReturnValue().size()==0){
                        pageNo--;
                        ToastUtil.showMessage("没有更多内容");
                    }
                    for(int i=0;i<mReturnValue.getReturnValue().size();i++){
                        // Appends go through the list that getmListBeans() returns, so it must be
                        // the adapter's live list.
                        topicCommentAdapter.getmListBeans().add(mReturnValue.getReturnValue().get(i));
                    }
                    mListView.stopLoadMore();
                }
                topicCommentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Network errors stop both indicators and, for a load-more, move pageNo back, keeping the page
     * number in step with what is shown.
     */
    class MyErrorListener implements com.android.volley.Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            if(!isRefresh){
                pageNo--;
            }
            ToastUtil.showMessage(arg0.toString());
        }
    }
}
