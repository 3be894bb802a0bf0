/*
 * Shows a detail page in a WebView with a grid of related products under it. The launching Intent
 * supplies ID, url and either type or connectProductType. A type of "0" to "2" picks a fixed
 * title; otherwise connectProductType is an index into titles and strActivity. getAllSee picks the
 * product endpoint from the same fields, and its listener fills the grid or hides the section
 * heading when nothing comes back. A grid tap starts either ProductDetailActivity or the activity
 * named in strActivity with the product ID, and the share icon forwards the page url to
 * ShareActivity.
 */
package com.syrator.forest2.index;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.index.adapter.AllSeeAdapter;
import com.syrator.forest2.index.bean.BestSellerBean;
import com.syrator.forest2.index.sale.ProductDetailActivity;
import com.syrator.forest2.mine.ShareActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.CustomRequest;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.syrator.forest2.widgit.MyGridView;

import java.util.ArrayList;

import org.json.JSONObject;

public class ForestManDetailActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBack;
    ImageView imgShare;
    WebView web;
    String type;
    /**
     * Titles are indexed by connectProductType, and index 0 is empty. For example
     * connectProductType "3" gives the title "住宿".
     */
    String[] titles = {"", "产品", "景点", "住宿", "美食", "活动", "资讯"};
    /**
     * Same indexing as titles. Entries are fully qualified class names used with setClassName, so
     * they must match real activity names in the package. An info item (6) opens its h5 page.
     */
    String[] strActivity = {"", "com.syrator.forest2.index.sale.ProductDetailActivity", "com.syrator.forest2.index.travel.SpotDetailActivity", "com.syrator.forest2.index.hotel.HotelDetailActivity", "com.syrator.forest2.index.restaurant.RestaurantActivity", "com.syrator.forest2.find.campaign.NewCampaginActivity", "com.syrator.forest2.WebViewActivity"};
    /**
     * url is the page loaded into the WebView and shared; ID identifies the item whose related
     * products are requested.
     */
    String url, ID, connectProductType;
    TextView txtTitle;
    String title;

    String producttitle;
    TextView txtProductTitle;
    MyGridView mGridView;
    AllSeeAdapter allSeeAdapter;
    ImageView imgLike;

    ArrayList<BestSellerBean> allSeeListBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spot_man_detail);
        Intent i = getIntent();
        Bundle bunde = i.getExtras();
        // getExtras is read without a null check, so the launching Intent must carry extras.
        ID = bunde.getString("ID");
        url = bunde.getString("url");
        type = bunde.getString("type");
        connectProductType = bunde.getString("connectProductType");
        // type takes precedence, and connectProductType is not read here when type is set. A type
        // other than "0", "1" or "2" leaves title and producttitle null.
        if (type != null) {
            if (type.equals("0")) {
                title = "森林推荐";
                producttitle = "--相关产品--";
            } else if (type.equals("1")) {
                title = "森林匠心";
                producttitle = "--相关产品--";
            } else if (type.equals("2")) {
                title = "当地人";
                producttitle = "--相关产品--";
            }
        } else if (connectProductType != null) {
            // connectProductType must be a decimal index from 0 to 6; otherwise Integer.valueOf
            // throws or the array access goes out of bounds.
            title = titles[Integer.valueOf(connectProductType)];
            producttitle = "--相关产品--";
        }

        initView();

        getAllSee();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgShare = (ImageView) findViewById(R.id.img_share);
        imgBack.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtProductTitle = (TextView) findViewById(R.id.txt_product_title);
        txtTitle.setText(title);

        web = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = web.getSettings();

        // JavaScript, a wide viewport and overview mode let the page lay itself out to the screen
        // width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setDisplayZoomControls(false);//去掉缩放按钮
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        // Built-in zoom turns on pinch zoom, while setDisplayZoomControls(false) above hides the
        // on-screen buttons.
        webSettings.setBuiltInZoomControls(true);//设置这个属性 会提供缩放按钮
        webSettings.setSupportZoom(true);

        // This branch sets the layout algorithm last, so it replaces the SINGLE_COLUMN value set
        // earlier: TEXT_AUTOSIZING from API 19, NORMAL below it.
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        Log.i("hh", url + "   url");
        web.loadUrl(url);

        mGridView = (MyGridView) findViewById(R.id.grid_float);
        mGridView.setFocusable(false);

        allSeeAdapter = new AllSeeAdapter(this);
        mGridView.setAdapter(allSeeAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent mIntent = new Intent();
                // When type is set, every product opens ProductDetailActivity. Otherwise
                // connectProductType picks the class name; for example 3 starts
                // HotelDetailActivity.
                if (type != null) {
                    mIntent.setClass(ForestManDetailActivity.this, ProductDetailActivity.class);
                } else {
                    int connentType = Integer.valueOf(connectProductType);
                    mIntent.setClassName(ForestManDetailActivity.this, strActivity[connentType]);
                }
                Bundle bundle = new Bundle();
                bundle.putString("ID", allSeeAdapter.getmListBeans().get(position).getProductId());
                // Info items (index 6) open WebViewActivity, which also gets a "url" built from
                // API.INFO_H5 plus the product ID.
                if (type == null && Integer.valueOf(connectProductType) == 6) {
                    bundle.putString("url", API.INFO_H5 + allSeeAdapter.getmListBeans().get(position).getProductId());
                }
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_share:
                Intent i = new Intent();
                // Only the page url is passed to the share screen.
                i.putExtra("url", url);
                i.setClass(this, ShareActivity.class);
                startActivity(i);
                break;
        }
    }

    private void getAllSee() {
        String baseUrl;
        // A type of "1" lists products for an artisan, any other non-null type lists products for
        // a theme tour, and a null type lists products tied to an advertisement. ID fills the
        // query in each case.
        if (type != null) {
            if (type.equals("1"))
                baseUrl = API.MAN_PRODUCT + "?artisanId=" + ID;
            else
                baseUrl = API.SPOT_THEME_PRODUCT + "?themetourId=" + ID;
        } else {
            baseUrl = API.ADVERTISEMENT_PRODUCT + "?advertisementId=" + ID;
        }
        Log.i("hh", baseUrl);
        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.GET, StringUtil.preUrl(baseUrl.trim()), null, new AllSeeListener(), new MyErrorListener());
        jsonObjectRequest.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(jsonObjectRequest);
    }


    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            ToastUtil.showMessage(volleyError.toString());

        }
    }

    class AllSeeListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject jsonObject) {
            Log.i("hh" + String.valueOf(this.getClass()), jsonObject.toString());
            // A msgState other than 1 shows the server message and leaves the grid as it was.
            if (jsonObject.optInt("msgState") != 1) {
                ToastUtil.showMessage(jsonObject.optString("msgContent"));
            } else {
                // returnValue is parsed as a JSON array of BestSellerBean. A missing or empty
                // array hides the product heading and leaves the grid empty.
                allSeeListBeans = (ArrayList<BestSellerBean>) JSON
                        .parseArray(jsonObject.optString("returnValue"), BestSellerBean.class);

                if (allSeeListBeans == null || allSeeListBeans.size() == 0) {
                    txtProductTitle.setVisibility(View.GONE);
                } else {

                    allSeeAdapter.setmListBeans(allSeeListBeans);
                    allSeeAdapter.notifyDataSetChanged();
                }

            }
        }
    }
}
