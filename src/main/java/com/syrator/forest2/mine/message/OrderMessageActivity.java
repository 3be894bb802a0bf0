/*
 * Shows one message group. The launching intent carries it as a JSON string under "message", and
 * fastjson parses it into a MessageBean. onCreate must parse the bean before initView, because
 * initView reads it at once: its name becomes the title and its data list feeds a
 * MessageSubAdapter bound to the ListView. Only the back button handles clicks.
 */
package com.syrator.forest2.mine.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrator.forest2.R;
import com.syrator.forest2.mine.adapter.MessageSubAdapter;
import com.syrator.forest2.mine.bean.MessageBean;

public class OrderMessageActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txtRight;
    TextView txtTitle;
    ImageView imgBack;
    Intent i;
    ListView listMessage;
    MessageSubAdapter messageSubAdapter;
    MessageBean messageBean;
    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_message);
        mContext = this;
        mContext = this;
        i = getIntent();

        // The intent must carry extras, and "message" must parse to a non-null bean, since
        // getExtras and getName are dereferenced without checks.
        Bundle bundle = i.getExtras();
        String messagesS = bundle.getString("message");
        messageBean= JSON.parseObject(messagesS,MessageBean.class);
        initView();

    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText(messageBean.getName());
        txtRight = (TextView) findViewById(R.id.txt_right);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        listMessage = (ListView) findViewById(R.id.list_order_message);
        // The adapter gets its rows through setmMesLists before it is attached, so the first
        // layout pass already sees the data.
        messageSubAdapter = new MessageSubAdapter(this, R.layout.order_message_item);
        messageSubAdapter.setmMesLists(messageBean.getData());
        listMessage.setAdapter(messageSubAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}
