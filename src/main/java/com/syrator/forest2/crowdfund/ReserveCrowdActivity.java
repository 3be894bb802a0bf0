/*
 * Shows a static layout with a fixed title and a back button; it reads no extras and loads no
 * data.
 */
package com.syrator.forest2.crowdfund;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.forest2.R;

/**
 * 预约众筹: the screen a crowdfunding reward row opens; its callers pass nothing.
 */
public class ReserveCrowdActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBack;
    TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_crowd);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("预约众筹");
    }

    @Override
    public void onClick(View v) {
        // Only imgBack has this listener, so the switch has just the back case, and any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}
