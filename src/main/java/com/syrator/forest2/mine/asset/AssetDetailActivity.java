/*
 * Shows the "my assets" screen with a back button and one row that opens GrowStateActivity.
 * initView binds the views and registers this activity as their click listener, and onClick routes
 * each tap by view id.
 */
package com.syrator.forest2.mine.asset;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrator.forest2.R;

/**
 * description:  资产页面
 */
public class AssetDetailActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBack;
    TextView txtTitle;
    TextView txtRight;

    RelativeLayout relatGrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_detail);

        initView();
    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("我的资产");

        // Bound but given no text, visibility or listener here.
        txtRight = (TextView) findViewById(R.id.txt_right);


        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);


        relatGrow = (RelativeLayout) findViewById(R.id.relat_grow);
        relatGrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            // Each tap starts a new GrowStateActivity with no extras, and this screen stays on the
            // back stack.
            case R.id.relat_grow:
                Intent intent = new Intent(this, GrowStateActivity.class);
                startActivity(intent);
                break;


            default:
                break;
        }
    }
}
