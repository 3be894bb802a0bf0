/*
 * Shows the activity_grow_state layout with a fixed title and closes when the back image is
 * tapped. It reads no intent extras and loads no data.
 */
package com.syrator.forest2.mine.asset;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.forest2.R;

/**
 * 生长状态: opened from an asset's detail; it shows its title.
 */
public class GrowStateActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBack;
    TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grow_state);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("生长状态");
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so any other id falls to default
        // and does nothing.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }
}
