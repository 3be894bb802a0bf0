/*
 * Shows one group's header (background, logo, name, member count and member grid) above a paged
 * list of its topics, loading both from the server by the group ID passed in the launching intent.
 * Paging uses the pageNo, pageSize and isRefresh fields inherited from MyBaseActivity:
 * pull-to-refresh resets to page 1 and replaces the list, while load-more moves to the next page
 * and appends, and a failed or empty page moves pageNo back. The topic adapter calls like() and
 * comment() with a row position and the tapped view, which are kept in fields so the response
 * listeners can update that row's bean and text. Comments are typed into a bottom bar that
 * comment() shows and that a successful post or the back key hides.
 */
package com.syrator.forest2.index.tribe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.index.adapter.MemberAdapter;
import com.syrator.forest2.index.adapter.TribeDetailTopicAdapter;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.tribe.TopicListBean;
import com.syrator.forest2.index.bean.tribe.TribeDetailBean;
import com.syrator.forest2.mine.myfootprint.AddFootPrintActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.util.MyBaseActivity;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONObject;

public class TribeDetailActivity extends MyBaseActivity implements View.OnClickListener,TribeDetailTopicAdapter.LikeAndComment {

    Context mContext;
    Dialog mDialog;
    XListView mListView;

    MemberAdapter memberAdapter;
    TribeDetailTopicAdapter mTribeDetailTopicAdapter;
    ImageView imgBg;
    ImageView imgNotice;
    ImageView imgAdd;
    ImageView imgBack;
    ImageView imgHead;
    TextView txtMem;
    TextView txtTribeTitle;
    GridView gridMember;
    TextView txtTitl;
    LinearLayout lineCommentView;
    RelativeLayout relatBarParent;
    Intent intent;
    /**
     * Group ID read from the "ID" extra; it becomes the groupId query value of both GET requests
     * and is passed on to AddFootPrintActivity.
     */
    String ID;
    EditText edtComment;
    TextView txtSend;
    /**
     * Like and comment targets set by like() and comment() and read later by the response
     * listeners, so only one pending target of each kind is held; a second tap before the reply
     * arrives moves the update to the newer row.
     */
    String topicidLike;
    String topicidComment;
    TextView txtLike;
    TextView txtComment;
    int positionLike;
    int positionComment;
    TextView txtTopic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_detail);

        mContext = this;
        mDialog = new AlertDialog.Builder(mContext).create();
        intent=getIntent();
        // The launching intent must carry extras with an "ID" string, because getExtras() is
        // dereferenced directly.
        ID=intent.getExtras().getString("ID");
        initView();
        // The header and topic requests are independent, so either may finish first and each fills
        // its own part of the screen.
        getHeadData();
        getTopicListData();
    }


    private void initView() {
        imgAdd=(ImageView)findViewById(R.id.img_add);
        imgAdd.setOnClickListener(this);
        lineCommentView=(LinearLayout)findViewById(R.id.comment_view);
        edtComment=(EditText)findViewById(R.id.edt_comment);
        txtSend=(TextView)findViewById(R.id.submit);
        txtSend.setOnClickListener(this);
        relatBarParent = (RelativeLayout)findViewById(R.id.relat_bar_parent);
        relatBarParent.setBackgroundColor(getResources().getColor(R.color.transparent_middle));
        txtTitl = (TextView)findViewById(R.id.search);
        txtTitl.setText("部落详情");
        imgBack = (ImageView)findViewById(R.id.img_back);
        imgNotice = (ImageView)findViewById(R.id.imag_notice);
        imgBack.setOnClickListener(this);
        imgNotice.setImageResource(R.mipmap.btn_attention);

        mListView = (XListView)findViewById(R.id.list_view);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        // The header is inflated without a parent and added to the list, so it scrolls together
        // with the topics.
        View mView= LayoutInflater.from(TribeDetailActivity.this).inflate(R.layout.tribe_head,null,false);
        imgBg=(ImageView)mView.findViewById(R.id.img_bg);
        imgHead=(ImageView)mView.findViewById(R.id.img_head);
        txtTribeTitle=(TextView)mView.findViewById(R.id.txt_tribe_title);
        txtTopic=(TextView)mView.findViewById(R.id.txt_topic);
        txtMem=(TextView)mView.findViewById(R.id.txt_member);
        gridMember=(GridView)mView.findViewById(R.id.grid_like_head);
        // The header is added before setAdapter, which ListView requires on older API levels.
        mListView.addHeaderView(mView);
        memberAdapter=new MemberAdapter(TribeDetailActivity.this,R.layout.tribe_head_item);
        gridMember.setAdapter(memberAdapter);
        mTribeDetailTopicAdapter=new TribeDetailTopicAdapter(TribeDetailActivity.this,R.layout.tribe_member_item);
        mTribeDetailTopicAdapter.setmLikeAndComment(this);
        mListView.setAdapter(mTribeDetailTopicAdapter);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                pageNo=1;
                getTopicListData();
                // A refresh also reloads the header, so the member count and grid stay current
                // along with the list.
                getHeadData();
            }

            @Override
            public void onLoadMore() {
                isRefresh=false;
                // pageNo moves forward before the request is sent, and the listeners move it back
                // on failure. For example, when page 3 is shown, load-more asks for 4, and an
                // empty reply sets pageNo back to 3, so the next load-more asks for page 4 again.
                pageNo++;
                getTopicListData();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.submit:
                sendComment();
                break;
            case R.id.img_add:
                Intent mIntent=new Intent(TribeDetailActivity.this, AddFootPrintActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("ID",ID);
                mIntent.putExtras(bundle);
                startActivity(mIntent);
                break;
        }
    }

    public void getTopicListData(){
        // The URL carries page number, page size and group ID; trim() runs on the joined string
        // before preUrl.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                StringUtil.preUrl((API.TOPIC_SEARCH+"?pageNo="+pageNo+"&pageSize="+pageSize+"&groupId="+ID).trim()),
                null,
                new TopicListListener(),
                new MyErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // Only load-more moves pageNo back, since a refresh has already set it to
                        // 1.
                        if(!isRefresh){
                            pageNo--;
                        }
                        super.onErrorResponse(arg0);
                    }
                });
        // Tagging each request with the activity lets the queue cancel them as a group through
        // Volley's cancelAll(tag).
        jsonObjectRequest.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(jsonObjectRequest);
    }

    public void getHeadData(){
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                StringUtil.preUrl((API.TRIBE_DEATIL+"?groupId="+ID).trim()),
                null,
                new TribeHeadListener(),
                new MyErrorListener());
        jsonObjectRequest.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(jsonObjectRequest);
    }


    class TopicListListener implements com.android.volley.Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject arg0) {
            Log.i("hh",arg0.toString());
            // A msgState of 1 means success; any other value shows the server's msgContent and
            // stops both loading indicators.
            if (arg0.optInt("msgState")!=1){
                ToastUtil.showMessage(arg0.optString("msgContent"));
                if(!isRefresh){
                    pageNo--;
                }
                mListView.stopRefresh();
                mListView.stopLoadMore();
            }else if(arg0.optInt("msgState")==1){
                ReturnValueBean<TopicListBean> mReturnValue = JSON.parseObject(arg0.toString(), new TypeReference<ReturnValueBean<TopicListBean>>() {});
                if(isRefresh){
                    // On refresh the adapter list is replaced as a whole, so rows from earlier
                    // pages are dropped.
                    mTribeDetailTopicAdapter.setmListBeans(mReturnValue.getReturnValue());
                    mListView.stopRefresh();
                }else{
                    // An empty page moves pageNo back so the page is asked for again later; the
                    // loop below then adds nothing.
                    if(mReturnValue.getReturnValue().size()==0){
                        pageNo--;
                        ToastUtil.showMessage("没有更多内容");
                    }
                    for(int i=0;i<mReturnValue.getReturnValue().size();i++){
                        // Rows are appended through the list that getmListBeans() returns, so the
                        // adapter must hand back its live list for them to show.
                        mTribeDetailTopicAdapter.getmListBeans().add(mReturnValue.getReturnValue().get(i));
                    }
                    mListView.stopLoadMore();
                }
                // Runs after both branches, so the list redraws for a refresh as well as an
                // append.
                mTribeDetailTopicAdapter.notifyDataSetChanged();
            }
        }
    }


    class TribeHeadListener implements com.android.volley.Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject arg0) {
            Log.i("hh",arg0.toString());
            if (arg0.optInt("msgState")!=1){
                ToastUtil.showMessage(arg0.optString("msgContent"));
            }else if(arg0.optInt("msgState")==1){
                // The whole response is parsed into TribeDetailBean, and its returnValue holds the
                // group detail and the member list.
                TribeDetailBean tribeDetailBean = JSON.parseObject(arg0.toString(), TribeDetailBean.class);
                ImageLoader.getInstance().displayImage(tribeDetailBean.getReturnValue().getGroupDetail().getImg(), imgBg, ImageLoaderUtils.getOptions());
                ImageLoader.getInstance().displayImage(tribeDetailBean.getReturnValue().getGroupDetail().getLogo(), imgHead, ImageLoaderUtils.getOptions());
                txtTribeTitle.setText(tribeDetailBean.getReturnValue().getGroupDetail().getName());
                txtMem.setText(tribeDetailBean.getReturnValue().getGroupDetail().getMember()+"个成员");
                memberAdapter.setmListBeans(tribeDetailBean.getReturnValue().getGroupMember());
                memberAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shared error handler for every request on this screen: it stops both indicators whichever
     * request failed, dismisses mDialog and shows the error text.
     */
    class MyErrorListener implements com.android.volley.Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(arg0.toString());
        }
    }

    private void sendLike(){
        Log.i("hh", API.TOPIC_LIKE + "?topicid=" + topicidLike);
        // 点赞
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                StringUtil.preUrl((API.TOPIC_LIKE + "?topicId=" + topicidLike).trim()),
                null,
                new TopicLikeListener(),
                new MyErrorListener());
        jsonObjectRequest.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(jsonObjectRequest);
    }

    class TopicLikeListener implements com.android.volley.Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject arg0) {
            Log.i("hh", arg0.toString());
            // A like counts only when msgState and returnValue are both 1; any other reply shows
            // msgContent.
            if (arg0.optInt("msgState")==1 && arg0.optInt("returnValue")==1){
                // The like count is stored as a string: "12" becomes 13, is written back to the
                // bean as "13" so the row keeps it when redrawn, and goes straight into the tapped
                // text view.
                int num = Integer.valueOf(mTribeDetailTopicAdapter.getmListBeans().get(positionLike).getAdmired())+1;
                mTribeDetailTopicAdapter.getmListBeans().get(positionLike).setAdmired(""+num);
                txtLike.setText(num + "人喜欢");
            }else{
                ToastUtil.showMessage(arg0.optString("msgContent"));
            }
        }
    }

    private void sendComment(){

        // Form fields for the POST: the target topic ID, the typed text and the nickname taken
        // from the topic at positionComment.
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("topicId", topicidComment);
        map.put("context", edtComment.getText().toString());
        // positionComment and topicidComment are set only by comment(), so submit depends on that
        // callback having run first.
        map.put("nickName", mTribeDetailTopicAdapter.getmListBeans().get(positionComment).getNickname());

        Log.i("hh", API.TOPIC_LIKE + "?topicid=" + topicidLike);

        HeaderCustomRequest jsonObjectRequest = new HeaderCustomRequest
                (Request.Method.POST,
                        StringUtil.preUrl((API.TOPIC_ADD).trim()),
                        map,
                        new TopicCommentListener(),
                        new MyErrorListener());

        jsonObjectRequest.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(jsonObjectRequest);
    }

    class TopicCommentListener implements com.android.volley.Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject arg0) {
            Log.i("hh", arg0.toString());
            if (arg0.optInt("msgState")!=1){
                ToastUtil.showMessage(arg0.optString("msgContent"));
            }else  {
                // Same string-count step as likes: the row's comment count goes up by one in the
                // bean and in the tapped view, and the input bar is then hidden.
                int num = Integer.valueOf(mTribeDetailTopicAdapter.getmListBeans().get(positionComment).getComment())+1;
                mTribeDetailTopicAdapter.getmListBeans().get(positionComment).setComment(""+num);
                txtComment.setText(num + "评论");
                lineCommentView.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void like(int position, View view,String id) {
        topicidLike=id;
        txtLike=(TextView)view;
        positionLike=position;
        ToastUtil.showMessage(position+"");
        sendLike();
    }

    @Override
    public void comment(int position, View view,String id) {
        ToastUtil.showMessage("lineCommentView"+position);
        topicidComment=id;
        txtComment=(TextView)view;
        positionComment=position;
        lineCommentView.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the open comment bar before leaving the screen
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)&&lineCommentView.getVisibility() == View.VISIBLE) {
            lineCommentView.setVisibility(View.GONE);
            return true;
        }  else {
            return super.onKeyDown(keyCode, event);
        }
    }



}
