/*
 * Sets up a screen with a title, a gray right-hand "exchange rules" label, and an XListView. The
 * list gets an inflated header view, then an AdapterOpen built from an item layout and a count of
 * 4. Both the label and the back button send clicks to onClick. Only the back button has a case
 * there.
 */
package com.syrator.forest2.mine.forestcoin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.testclass.AdapterOpen;

import me.maxwin.view.XListView;

public class ExchangeCoinActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txtTitle;
    TextView txtRight;
    ImageView imgBack;
    XListView listProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_coin);
        initView();
    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("我的森林币");
        txtRight = (TextView) findViewById(R.id.txt_right);
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setTextColor(getResources().getColor(R.color.txt_color_gray));
        txtRight.setText("兑换规则");
        txtRight.setOnClickListener(this);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        listProduct = (XListView) findViewById(R.id.list_product);
        // Passing a null parent with attachToRoot false inflates the header on its own, so the
        // root layout params in its XML are not applied here.
        View view = LayoutInflater.from(this).inflate(R.layout.froest_coin_header, null, false);
        listProduct.addHeaderView(view);
        listProduct.setAdapter(new AdapterOpen(this, R.layout.froest_coin_exchange_item, 4));
    }

    @Override
    public void onClick(View v) {
        // A tap on txt_right also arrives here but matches no case, so it does nothing.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;


        }
    }
}
