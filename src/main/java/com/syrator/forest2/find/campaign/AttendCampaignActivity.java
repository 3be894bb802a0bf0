/*
 * Lets the user sign up for one campaign. onCreate reads the campaign ID from the launching
 * intent, getData asks the server for that campaign's details, and callBack fills the header views
 * and stores the result in campaginInfoBean. Typing a participant count recalculates the total in
 * txtPrice from that stored price. Pressing confirm checks the name, ID card, mobile and count,
 * then posts them with the price text, and callBackAdd passes the returned order number to
 * PayTypeActivity for payment. Both requests go through the shared FindUtils instance, and a
 * server rejection is shown as a toast.
 */
package com.syrator.forest2.find.campaign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.http.FindUtils;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.campaign.CampaginInfoBean;
import com.syrator.forest2.shopcar.PayTypeActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class AttendCampaignActivity extends AppCompatActivity implements View.OnClickListener {
    FindUtils findUtils = new FindUtils();
    Intent i;
    Context mContext;
    ImageView imgBg;
    TextView txtCampaignName;
    TextView txtTime;
    TextView txtPrice;

    EditText edPhoneNum;
    EditText edName;
    EditText edIdentity;
    EditText edNum;

    ImageView imgBack;
    ImageView imgNotice;
    TextView txtTitl;
    Button btnAttend;


    String ID;
    /**
     * Null until callBack receives the details. The count watcher checks it before recalculating,
     * and attendCampagin reads its start time for the sign-up request.
     */
    CampaginInfoBean campaginInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_attend_campaign);


        i = getIntent();
        // The caller must supply the campaign ID under the "ID" extra, as CampaignDetailActivity
        // does. getData and the sign-up request both send it as trainID.
        ID = i.getExtras().getString("ID");
        mContext = this;
        // initView runs before getData so that the views the response callback writes into are
        // already bound.
        initView();
        getData();
    }

    private void initView() {
        txtTitl = (TextView) findViewById(R.id.search);
        txtTitl.setText("参加活动");
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgNotice = (ImageView) findViewById(R.id.imag_notice);
        imgBack.setOnClickListener(this);
        imgNotice.setVisibility(View.GONE);
        btnAttend = (Button) findViewById(R.id.btn_comfirm);
        btnAttend.setOnClickListener(this);
        imgBg = (ImageView) findViewById(R.id.img_head);
        txtCampaignName = (TextView) findViewById(R.id.txt_campaign_name);
        txtTime = (TextView) findViewById(R.id.txt_time);
        txtPrice = (TextView) findViewById(R.id.txt_price);
        edPhoneNum = (EditText) findViewById(R.id.ed_phone_num);
        edName = (EditText) findViewById(R.id.ed_name);
        edIdentity = (EditText) findViewById(R.id.ed_identity);
        edNum = (EditText) findViewById(R.id.ed_num);
        edNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recalculates only when the field is non-empty and the details have loaded.
                // Clearing the field leaves the last total on screen instead of parsing an empty
                // string.
                if (s.toString().length() > 0 && campaginInfoBean != null) {
                    txtPrice.setText(calPrice() + "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Multiplies the entered count by the campaign's unit price and rounds to two decimals through
     * a string round-trip. For example, count 3 and price "12.5" give 37.5, which is formatted as
     * "37.50", returned as 37.5f and shown as "37.5". Both texts are expected to parse as numbers.
     */
    float calPrice() {
        int peopleNum = Integer.valueOf(edNum.getText().toString());
        float price = Float.valueOf(campaginInfoBean.getPrice());
        // Locale.US fixes the decimal separator as a point, so Float.valueOf can read the
        // formatted string back whatever the device locale is.
        DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        String p = decimalFormat.format(peopleNum * price);
        return Float.valueOf(p);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comfirm:
                attendCampagin();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    void getData() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("trainID", ID);
        findUtils.getCampaginInfo(API.CAMPAGIN_JOIN_INFO, mContext, paramMap, callBack);
    }

    void attendCampagin() {
        String activerName = edName.getText().toString();
        String certificate = edIdentity.getText().toString();
        String activerMobile = edPhoneNum.getText().toString();
        String num = edNum.getText().toString();
        // The checks run in order and only the first failing one shows its toast. The request is
        // sent only when all four pass.
        if (activerName == null || activerName.length() == 0) {
            ToastUtil.showMessage("请填写名称");
        } else if (certificate == null || certificate.length() == 0 || !Helper.validate(certificate)) {
            ToastUtil.showMessage("请填写合法身份证");
        } else if (activerMobile == null || !Helper.isMobileNO(activerMobile)) {
            ToastUtil.showMessage("请填正确的手机号");
        } else if (num == null || num.length() == 0) {
            ToastUtil.showMessage("请填参加人数");
        } else {
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("activerName", activerName);
            paramMap.put("certificate", certificate);
            paramMap.put("activerMobile", activerMobile);
            paramMap.put("trainID", ID);
            paramMap.put("appTime", campaginInfoBean.getStartTime());
            // The price sent is whatever txtPrice shows: the unit price from the detail response
            // until the count is edited, and the computed total after that.
            paramMap.put("price", txtPrice.getText().toString());
            paramMap.put("quantity", edNum.getText().toString());
            findUtils.attendCampagin(API.CAMPAGIN_JOIN, mContext, paramMap, callBackAdd);
        }
    }

    HttpCallBack callBackAdd = new HttpCallBack() {
        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh", response.toString());
            // A msgState of 1 means the server accepted the sign-up. Any other value shows the
            // server's msgContent instead.
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                //到支付页面
                Intent mIntent = new Intent(AttendCampaignActivity.this, PayTypeActivity.class);
                Bundle bundle = new Bundle();
                // The total is stored in the application-wide field before PayTypeActivity starts,
                // and the order number read from returnValue.ordercodetotal goes along in the
                // bundle.
                AppApplication.totalPrice = txtPrice.getText().toString();
                bundle.putString("ordernum", response.optJSONObject("returnValue").optString("ordercodetotal"));
                bundle.putString("name", "活动费用");
                mIntent.putExtras(bundle);
                // Request code 2 identifies this payment launch in any result delivered back to
                // this activity.
                startActivityForResult(mIntent, 2);
            }
        }


        @Override
        public void onResponseFailed(VolleyError error) {
            ToastUtil.showMessage(error.toString());
        }
    };
    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // The whole response is parsed into a generic wrapper, and only the first entry of
                // its returnValue list is used.
                ReturnValueBean<CampaginInfoBean> mReturnValue = JSON.parseObject(response.toString(),
                        new TypeReference<ReturnValueBean<CampaginInfoBean>>() {
                        });
                campaginInfoBean = mReturnValue.getReturnValue().get(0);
                ImageLoader.getInstance().displayImage(campaginInfoBean.getPoster(), imgBg, ImageLoaderUtils.getOptions());
                txtCampaignName.setText(campaginInfoBean.getTrain_hall());
                txtTime.setText(campaginInfoBean.getStartTime() + " -- " + campaginInfoBean.getEndTime());
                // The raw unit price string stays on screen until the count field changes and the
                // watcher replaces it with a total.
                txtPrice.setText(campaginInfoBean.getPrice());

            }
        }


        @Override
        public void onResponseFailed(VolleyError error) {
            ToastUtil.showMessage(error.toString());
        }
    };
}
