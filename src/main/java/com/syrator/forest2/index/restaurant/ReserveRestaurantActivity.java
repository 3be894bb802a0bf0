/*
 * Lets the user order a quantity of one dish: it reads the dish's extras, shows its price, text
 * and web page, keeps a running total as the quantity is typed, and posts an order. The extras
 * read in onCreate feed both the display and the order fields, and the price set there is the unit
 * value that the quantity watcher multiplies. submitOrder checks the form and sends a tagged
 * Volley POST. ContentListener then takes the created order's code and price on to
 * PayTypeActivity.
 */
package com.syrator.forest2.index.restaurant;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.eathoteltravel.TicketOrderBean;
import com.syrator.forest2.shopcar.PayTypeActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class ReserveRestaurantActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBack,imgNotice;
    TextView txtTitle;
    EditText edName,edPhone,edNum;
    TextView txtPay,txtPrice,txtCookName,txtDetail,txtPayInfo;
    String ID,preprice,cateId,cateName,img,info,payinfo;
    /**
     * price is the unit price parsed from the preprice extra. totalPrice is price times the typed
     * quantity, rounded to two decimals, and starts equal to price.
     */
    float price=0,totalPrice=0;
    WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_restaurant);
        Intent i=getIntent();
        Bundle bundle=i.getExtras();
        // Every extra is read with a default, so a missing key gives an empty string rather than
        // null. preprice must hold number text, because it is parsed to a float next.
        ID=bundle.getString("ID","");
        preprice=bundle.getString("preprice","");
        price=Float.valueOf(preprice);
        totalPrice=price;
        cateId=bundle.getString("cateId","");
        cateName=bundle.getString("cateName","");
        img=bundle.getString("img","");
        info=bundle.getString("info","");
        payinfo=bundle.getString("payinfo","");

        initView();
    }

    private void initView() {
        txtTitle= (TextView) findViewById(R.id.search);
        txtTitle.setText(cateName);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgNotice = (ImageView) findViewById(R.id.imag_notice);
        imgBack.setOnClickListener(this);
        imgNotice.setVisibility(View.GONE);
        edName = (EditText) findViewById(R.id.txt_room_people);
        edPhone = (EditText) findViewById(R.id.txt_room_phone);
        edNum = (EditText) findViewById(R.id.txt_room_type);
        txtPay = (TextView) findViewById(R.id.txt_pay);
        txtPrice = (TextView) findViewById(R.id.txt_total);
        txtCookName = (TextView) findViewById(R.id.cook_num);
        txtDetail = (TextView) findViewById(R.id.txt_see_detail);
        txtPayInfo = (TextView) findViewById(R.id.txt_payinfo);
        txtPay.setOnClickListener(this);
        // The total starts as the raw preprice text, and the watcher replaces it once a quantity
        // is typed.
        txtPrice.setText(preprice);
        txtCookName.setText(cateName);
        txtDetail.setText(info);
        txtPayInfo.setText(payinfo);
        web = (WebView) findViewById(R.id.webView);
         WebSettings webSettings=web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        // This layout choice is replaced by the SDK check below, which picks TEXT_AUTOSIZING from
        // API 19 up and NORMAL before it.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        webSettings.setSupportZoom(true); // 支持缩放



        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // The page for the chosen dish is addressed by appending the dish id from the extras to
        // the fixed H5 base address.
        String url= API.RESTAURANT_FOOD_H5+cateId;
        Log.i("hh", url + "   url");
        web.loadUrl(url);


        edNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The total is recomputed on each edit. For a unit price of 12.5 and text "3",
                // 37.5 is formatted as "37.50", parsed back to 37.5 and shown as "37.5". When the
                // field is emptied nothing runs, so the last total stays on screen.
                String strNum=s.toString();
                if(strNum!=null&&strNum.length()>0){
                    totalPrice=price*Integer.valueOf(strNum);
                    // Locale.US keeps '.' as the decimal separator. A locale that writes "37,50"
                    // would make Float.valueOf on the next line throw.
                    DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                    String str=df.format(totalPrice);
                    totalPrice=Float.valueOf(str);
                    txtPrice.setText(totalPrice+"");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.txt_pay:
                submitOrder();
                break;
        }
    }

    private void submitOrder() {
        // Any earlier order request still queued under this activity's tag, which is set below, is
        // dropped, so a repeat tap leaves only the newest request in flight.
        VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(ReserveRestaurantActivity.this);
        HashMap<String, String> param = new HashMap<>();
        // Checks run in this order and stop at the first failure with a toast: phone format, then
        // a non-empty, non-zero quantity, then a non-empty contact name. Only a form passing all
        // three builds the request.
        if (!Helper.isMobileNO(edPhone.getText().toString())){
            ToastUtil.showMessage("请输入正确电话号码");
        }else if (edNum.getText().toString()==null||edNum.getText().toString().equals("")||Integer.valueOf(edNum.getText().toString())==0){
            ToastUtil.showMessage("请输入购买数");
        }else  if (edName.getText().toString()==null||edName.getText().toString().equals("")){
            ToastUtil.showMessage("请输入联系人名称");
        }else {
            // The form parameters are the dish id, the quantity text as typed, the contact name
            // and phone, the dish name and image, and the shop id passed in as ID. The invoice,
            // head-name and time fields are constants.
            param.put("cateid",cateId);
            param.put("productcount",edNum.getText().toString());
            param.put("receiver",edName.getText().toString());
            param.put("phone",edPhone.getText().toString());
            param.put("isinvoice","1");
            param.put("name",cateName);
            param.put("img",img);
            param.put("shopId",ID);
            param.put("invoicetype","1");
            param.put("headname","1");
            param.put("beginTime","2016-9-12");
            param.put("endTime","2016-9-12");

            // The endpoint is trimmed and passed through StringUtil.preUrl. Success goes to
            // ContentListener and errors go to MyErrorListener.
            HeaderCustomRequest request=new HeaderCustomRequest(Request. Method.POST, StringUtil. preUrl(API. RESTAURANT_ORDER.trim()),param ,new ReserveRestaurantActivity.ContentListener(),new ReserveRestaurantActivity.MyErrorListener());
            request.setTag( ReserveRestaurantActivity.this);
            VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
        }
    }

    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Shows the raw error text of the failed request, and no retry is made.
            ToastUtil.showMessage(error.toString());

        }
    }

    class ContentListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());
            // A msgState other than 1 is a refusal whose msgContent is shown; only 1 goes on to
            // payment.
            if (response.optInt("msgState")!=1){
                ToastUtil.showMessage(response.optString("msgContent"));
            }else {
                // returnValue holds the new order as a JSON string, which is parsed into
                // TicketOrderBean. Its price is stored in the static AppApplication.totalPrice
                // rather than in the extras, while its code travels as the ordernum extra.
                TicketOrderBean ticketOrderBean = JSON.parseObject(response. optString("returnValue"),TicketOrderBean. class);
                Intent mIntent=new Intent(ReserveRestaurantActivity.this, PayTypeActivity.class);
                Bundle bundle=new Bundle();
                AppApplication.totalPrice=ticketOrderBean.getPrice();
                bundle.putString("ordernum",ticketOrderBean.getCode());
                bundle.putString("name",cateName);
                mIntent.putExtras(bundle);
                // The payment screen's result comes back under request code 2.
                startActivityForResult(mIntent,2);
            }
        }
    }

}
