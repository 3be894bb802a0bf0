/*
 * Shows one switch for new-message notification and stores each change at once in config under the
 * key "message_notify". initView restores the saved value before wiring the listener. When no
 * value is saved, the switch starts on.
 */
package com.syrator.forest2.mine.set;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;

/**
 * Message settings screen: whether new messages are notified, kept in the app's config.
 */
public class MessageSetActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBack;
    TextView txtTitle;
    Switch switchNotify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_set);
        initView();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("消息设置");
        switchNotify = (Switch) findViewById(R.id.switch_message_notify);
        switchNotify.setChecked(AppApplication.getInstance().config.getBoolean("message_notify", true));
        // This must stay after setChecked. If the two lines were swapped, restoring the state
        // would fire onCheckedChanged and write the loaded value straight back.
        switchNotify.setOnCheckedChangeListener(new NotifyListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    class NotifyListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Each toggle writes immediately and nothing is saved on back, so finish() needs no
            // extra step.
            AppApplication.getInstance().config.putBoolean("message_notify", isChecked);
        }
    }
}
