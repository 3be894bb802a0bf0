/*
 * Collects a phone number and uses the shared AppApplication.type to decide how to reach
 * PhoneVeriActivity. Type 1 skips input: it forwards Config.userAccount to PhoneVeriActivity and
 * finishes. Type 3 sends a validated number straight on; other types first ask the server through
 * verfiy whether the account is usable, and VerifyListener opens PhoneVeriActivity only when the
 * reply allows it. A RESULT_OK coming back closes this screen too.
 */
package com.syrator.forest2.Login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.Config;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;

import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    Context mContext;
    TextView txtTitle;
    private Button btnNext;
    private EditText edPhone;
    Intent i;
    ImageView imgBack;

    private String phoneNum;
    int type = 0;
    private Dialog mDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mContext = this;
        // One dialog lives for the whole activity; both Volley listeners dismiss this same
        // instance.
        mDialog = new AlertDialog.Builder(mContext).create();
        initView();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.imag_back);
        imgBack.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.title);
        // Types 0, 2 and 3 differ here only in title text; type 1 redirects at once.
        if (AppApplication.type == 0) {
            txtTitle.setText("注册");
        } else if (AppApplication.type == 3) {
            txtTitle.setText("输入手机号");
        } else if (AppApplication.type == 2) {
            txtTitle.setText("新手机号");
        } else if (AppApplication.type == 1) {
            txtTitle.setText("输入手机号");
            Intent i = new Intent();
            i.setClass(mContext, PhoneVeriActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("phonenumber", Config.userAccount);
            i.putExtras(bundle);
            startActivityForResult(i, 0);
            // finish() does not return from initView, so the view setup below still runs for this
            // instance.
            finish();
        }
        btnNext = (Button) findViewById(R.id.btn_next);
        edPhone = (EditText) findViewById(R.id.ed_phone);

        btnNext.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                if (allHasDone()) {
                    // Type 3 skips the server availability check and goes straight to code
                    // verification.
                    if (AppApplication.type == 3) {
                        Intent i = new Intent();
                        i.setClass(mContext, PhoneVeriActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("phonenumber", phoneNum);
                        i.putExtras(bundle);
                        startActivityForResult(i, 0);
                    } else {
                        verfiy(phoneNum);
                    }

                }
                break;
            case R.id.imag_back:
                finish();
                break;
        }
    }

    private boolean allHasDone() {
        boolean state = false;
        phoneNum = edPhone.getText().toString().trim();
        // String.matches must cover the whole input, so exactly 11 digits are needed: a 13x, 15x,
        // 17x or 18x prefix, or 145 or 147, then eight digits. "13812345678" passes; "14612345678"
        // fails because 14 allows only 5 or 7; a 10-digit number fails.
        if (!phoneNum.matches("(13[0-9]|15[0-9]|17[0-9]|18[0-9]|14[57])[0-9]{8}$")) {
            ToastUtil.showMessage("请输入正确的手机号码");
        } else state = true;
        return state;

    }

    public void verfiy(String account) {
        // A null request body makes JsonObjectRequest send a GET; the account goes into the query
        // string as typed, and the pattern check has already limited it to digits.
        JsonObjectRequest mHttpRequest = new JsonObjectRequest(StringUtil.preUrl((API.ACCOUNT_USEFUL + "?account=" + account).trim()), null, new VerifyListener(), new MyErrorListener());
        mHttpRequest.setTag(this);
        // Cancelling by tag happens before the add, so only older requests from this activity are
        // dropped, not the new one.
        VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(mHttpRequest);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK closes this screen, so a completed flow also returns past it; any other
        // result leaves it open for another try.
        switch (resultCode) {
            case Activity.RESULT_OK:
                finish();
                break;
        }
    }


    class VerifyListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", response.toString());
            // Any msgState other than 1 counts as a failure, and the server's msgContent is shown
            // instead.
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {

                // Only the exact string "false" blocks the number, and type 1 ignores even that;
                // any other value, including a missing key read as "", proceeds to verification.
                if (response.optString("returnValue").equals("false") && AppApplication.type != 1) {
                    ToastUtil.showMessage("账号已被注册");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, PhoneVeriActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("phonenumber", phoneNum);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                }

            }
        }
    }

    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(error.toString());
        }
    }
}
