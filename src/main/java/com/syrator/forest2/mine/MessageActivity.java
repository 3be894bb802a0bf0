/*
 * Shows the user's messages in a list loaded once when the activity is created, and opens the
 * message screen for a tapped row. The fetch goes through MineUtils, whose callback fills
 * MessageAdapter. The item click reads the same adapter list, so tapping a row only works after
 * that response has set it.
 */
package com.syrator.forest2.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrator.forest2.R;
import com.syrator.forest2.http.MineUtils;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.mine.adapter.MessageAdapter;
import com.syrator.forest2.mine.bean.MessageBean;
import com.syrator.forest2.mine.message.OrderMessageActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.MyBaseActivity;
import com.syrator.forest2.util.ToastUtil;

import org.json.JSONObject;

/**
 *
 * 消息
 */
public class MessageActivity extends MyBaseActivity implements View.OnClickListener {
    TextView txtTitle,txtRight;
    ImageView imgBack;

    PullToRefreshListView mPullToRefreshListView;
    MessageAdapter messageAdapter;
    Context mContext;

    /**
     * Helper that sends the message request and answers through the HttpCallBack passed to it.
     */
    MineUtils mineUtils=new MineUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        mContext=this;
        initView();
        // Must come after initView, because the callback writes into messageAdapter and
        // mPullToRefreshListView.
        getMessageData();
    }

    private void initView() {
        txtTitle= (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("我的消息");
        txtRight= (TextView) findViewById(R.id.txt_right);
        txtRight.setVisibility(View.GONE);
        imgBack= (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Pull gestures are disabled, so the list is loaded only once, in onCreate.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        ListView mListView = mPullToRefreshListView.getRefreshableView();
        messageAdapter= new MessageAdapter(this,R.layout.message_item);
        mListView.setAdapter(messageAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped message is passed to OrderMessageActivity as JSON in the "message"
                // extra.
                Intent i=new Intent(mContext, OrderMessageActivity.class);
                Bundle bundle=new Bundle();
                // The position includes the header row the pull-to-refresh list adds, so
                // position-1 indexes the adapter's message list.
                bundle.putString("message",JSON.toJSONString(messageAdapter.getmMesLists().get(position-1)));
                i.putExtras(bundle);
                startActivity(i);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }

    //获得消息
    private void getMessageData() {
        // API.USER_MESSAGE and the context go to MineUtils; the response comes back on CallBack.
        mineUtils.getUserMeaaage(API.USER_MESSAGE, mContext, new CallBack());
    }

    class CallBack implements HttpCallBack {

        @Override
        public void onResponseSuccess(JSONObject response) {
            // Stops any refresh animation before the response is checked, whether or not msgState
            // is 1.
            mPullToRefreshListView.onRefreshComplete();
            Log.i("hh",response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {

                // Parses the whole response with a TypeReference so that the generic MessageBean
                // type is kept and getReturnValue yields message beans.
                ReturnValueBean<MessageBean> mReturnValue = JSON.parseObject(response.toString(),new TypeReference<ReturnValueBean<MessageBean>>(){});
                // Replaces any earlier list rather than appending to it.
                messageAdapter.setmMesLists(mReturnValue.getReturnValue());
                messageAdapter.notifyDataSetChanged();

            }

        }

        @Override
        public void onResponseFailed(VolleyError error) {
            // A failed request only shows the error; the list keeps its previous content.
            ToastUtil.showMessage(error.toString());
        }
    }
}
