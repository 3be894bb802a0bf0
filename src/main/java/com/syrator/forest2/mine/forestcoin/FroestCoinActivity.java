/*
 * Builds a recharge screen whose top bar shows a "balance details" label and a back button. The
 * exchange link opens ExchangeCoinActivity. The right-hand label is made visible but gets no click
 * listener, so only back and exchange respond to taps, through onClick.
 */
package com.syrator.forest2.mine.forestcoin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.forest2.R;

public class FroestCoinActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txtRight;
    ImageView imgBack;
    TextView txtExchange;
    TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_froest_coin);
        initView();

    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("充值");
        txtRight = (TextView) findViewById(R.id.txt_right);
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setText("余额明细");
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        txtExchange = (TextView) findViewById(R.id.txt_exchange);
        txtExchange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Opens ExchangeCoinActivity on top of this screen with no extras. This screen stays
            // in the back stack, so back from there returns here.
            case R.id.txt_exchange:
                Intent i = new Intent(this, ExchangeCoinActivity.class);
                startActivity(i);
                break;
        }
    }
}
