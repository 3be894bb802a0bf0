/*
 * Builds a campaign page URL by appending the "ID" extra to API.CAMPAGIN_H5 and loads it in a
 * JavaScript-enabled WebView under a fixed title. Back finishes the screen, and onDestroy releases
 * the WebView.
 */
package com.syrator.forest2.find.campaign;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.util.API;

/**
 * 活动详情: shows the h5 page of the campaign whose id comes as extra "ID".
 */
public class NewCampaginActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBack;
    TextView txtTitle;
    WebView web;
    String ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ID = getIntent().getExtras().getString("ID");
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        // The title is fixed here; unlike WebViewActivity, the page's own title is not shown.
        txtTitle.setText("活动详情");
        web = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(API.CAMPAGIN_H5 + ID);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        web.destroy();
        super.onDestroy();
    }
}
