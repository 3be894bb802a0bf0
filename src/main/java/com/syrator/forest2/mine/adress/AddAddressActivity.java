/*
 * Lets the user enter a contact name, mobile number and detailed address, optionally flagged as
 * default, and posts them to the server. When started with extra "type" equal to 1, it first fills
 * the form from a JSON address in the extras and keeps that address's id, so the save is sent as
 * an edit. onCreate runs initView, then setInit when editing. The checkbox listener keeps
 * defaultAdd in step with the box, and the save button calls submitAddress, which validates,
 * builds the form map and queues a Volley POST. Both response listeners dismiss the progress
 * dialog, and the screen closes only when msgState is 1.
 */
package com.syrator.forest2.mine.adress;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.mine.bean.AddressListBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class AddAddressActivity extends AppCompatActivity implements View.OnClickListener {

    Context mContext;
    TextView txtTitle;
    TextView txtRight;
    ImageView imgBack;

    Intent intent;
    EditText edName;
    EditText edPhoneNum;
    EditText edAddressDetail;
    CheckBox checkBox;

    /**
     * Only ever 0 or 1, sent as the defaultAdress parameter; the checkbox listener is the only
     * code that changes it.
     */
    int defaultAdd = 0;     //默认为0，即不为默认地址
    /**
     * Stays null for a new address; setInit fills it when editing, and a non-empty value adds
     * addressId to the request.
     */
    String addressId = null;
    Dialog mDialog;

    AddressListBean addressListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        mContext = this;
        // One dialog is created here and reused as the progress indicator for every save.
        mDialog = new AlertDialog.Builder(mContext).create();
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getInt gives 0 when the key is absent, so any value other than 1 leaves the form empty
        // for a new address.
        int type = bundle.getInt("type");


        // initView must run before setInit, because setInit writes into the views and relies on
        // the checkbox listener already being set.
        initView();
        if (type == 1) {

            addressListBean = JSON.parseObject(bundle.getString("address"), AddressListBean.class);

            setInit();
        }
    }

    private void setInit() {
        edName.setText(addressListBean.getName());
        edPhoneNum.setText(addressListBean.getMobile());
        edAddressDetail.setText(addressListBean.getTown());
        addressId = addressListBean.getAddressId();
        // Checking the box here fires the listener, so defaultAdd becomes 1; leaving it unchecked
        // keeps the initial 0.
        if (addressListBean.getDefaultAdress().equals("1")) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("添加新地址");

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        txtRight = (TextView) findViewById(R.id.txt_right);
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setText("保存");
        txtRight.setTextColor(getResources().getColor(R.color.txt_color_black));
        txtRight.setOnClickListener(this);

        edName = (EditText) findViewById(R.id.txt_phone_num);
        edPhoneNum = (EditText) findViewById(R.id.txt_people_name);
        edAddressDetail = (EditText) findViewById(R.id.ed_address);
        checkBox = (CheckBox) findViewById(R.id.check_voice);
        // Maps the box state to defaultAdd: checked gives 1, unchecked gives 0.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    defaultAdd = 1;
                } else {
                    defaultAdd = 0;
                }
            }
        });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.txt_right:
                submitAddress();
                break;


            default:
                break;

        }
    }

    /**
     * 提交地址
     */
    private void submitAddress() {
        HashMap<String, String> param = new HashMap<>();

        String name = edName.getText().toString();
        String phone = edPhoneNum.getText().toString();
        String addressDetail = edAddressDetail.getText().toString();

        // Checks run in order: name, then phone, then address; the first failure shows a toast and
        // returns before any request is built.
        if (name == null || name.length() == 0) {
            ToastUtil.showMessage("请填写姓名");
            return;
        }
        // The phone must be non-empty and also pass Helper.isMobileNO.
        if (phone == null || phone.length() == 0 || !Helper.isMobileNO(phone)) {
            ToastUtil.showMessage("请填正确手机号");
            return;
        }

        if (addressDetail == null || addressDetail.length() == 0) {
            ToastUtil.showMessage("请填详细地址");
            return;
        }

        // Only set when editing; without addressId the request adds a new address.
        if (addressId != null && addressId.length() > 0) {//加入修改地址
            param.put("addressId", addressId);
        }

        param.put("name", name);
        param.put("mobile", phone);
        // Province, city and county are always these fixed values; only town comes from user
        // input.
        param.put("provincename", "浙江省");
        param.put("cityname", "杭州市");
        param.put("countyname", "滨江区");
        param.put("town", addressDetail);
        // Sends "1" when the box is checked, for example, and "0" otherwise.
        param.put("defaultAdress", "" + defaultAdd);


        String url = StringUtil.preUrl(API.ADD_ADDRESS.trim());
        HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST, url, param, new AddressListener(), new MyErrorListener());
        // Cancels any request still tagged with this activity before tagging the new one, so
        // repeated taps leave only the latest save pending.
        VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
        request.setTag(this);
        // Shown before the request is queued; each listener dismisses it on reply.
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);

    }

    /**
     * optInt returns 0 when msgState is missing, so a missing field counts as failure and the
     * server's msgContent is shown while the form stays open.
     */
    class AddressListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());
            DialogHelper.dismissDialog(mDialog);
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ToastUtil.showMessage("保存成功");
                finish();
            }
        }

    }

    /**
     * On a network or parse error, shows the error text and keeps the screen open so the user can
     * retry.
     */
    class MyErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(error.toString());
        }
    }
}
