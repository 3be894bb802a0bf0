/*
 * Shows the activity_logistics layout under a fixed title and closes when the back image is
 * tapped. It reads nothing from its intent and fetches no data, so the layout's own content is all
 * it displays.
 */
package com.syrator.forest2.mine.logistics;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.forest2.R;

/**
 * 物流信息: opened from an order row's logistics button, with no order named; it shows its title.
 */
public class LogisticsActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBack;
    TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("物流信息");
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back image is the only view wired to this listener; any other id does nothing.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }
}
