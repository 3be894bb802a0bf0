/*
 * Sends a verification-code request for the phone number handed in by the launching intent, runs a
 * 60-second countdown on the resend label, and checks the code the user types against the code
 * taken from the server's reply. onCreate reads the number, sets up the views and first timer,
 * then calls getCode; LoginListener stores the reply's returnValue in verifyCodeTrue, and
 * allHasDone compares the input against it. When they match, SetPasswordActivity is started for a
 * result, and a RESULT_OK from it is passed upward before this screen finishes.
 */
package com.syrator.forest2.Login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.CustomRequest;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class PhoneVeriActivity extends AppCompatActivity implements View.OnClickListener {


    private TextView txtPhone;

    private TextView txtTitle;
    Context mContext;

    Intent intent;
    /**
     * verifyCodeTrue stays null until LoginListener runs, so before a reply arrives any non-empty
     * input fails the equals check in allHasDone.
     */
    String verifyCode, verifyCodeTrue;
    private Button btnNext;
    private EditText edVerif;
    ImageView imgBack;
    String phoneNumber;
    TextView txtGetCode;
    Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonever);
        mContext = this;
        intent = getIntent();
        // Callers must put a "phonenumber" extra; if the intent carries no extras at all,
        // getExtras() returns null and this line throws.
        phoneNumber = intent.getExtras().getString("phonenumber");
        initView();
        getCode();

    }


    private void initView() {
        imgBack = (ImageView) findViewById(R.id.imag_back);
        imgBack.setOnClickListener(this);
        btnNext = (Button) findViewById(R.id.btn_next);
        edVerif = (EditText) findViewById(R.id.ed_verif);
        txtPhone = (TextView) findViewById(R.id.txt_phone);
        txtTitle = (TextView) findViewById(R.id.title);
        txtGetCode = (TextView) findViewById(R.id.txt_get_code);
        txtTitle.setText("手机验证");
        txtPhone.setText(phoneNumber);
        btnNext.setOnClickListener(this);
        // The resend label has no click listener at first; it only becomes tappable when this
        // 60-second timer, ticking each second, reaches onFinish. Example: with 42,300 ms left,
        // integer division shows 42 before the suffix.
        CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                txtGetCode.setText((millisUntilFinished / 1000) + "秒重新获取");
            }

            @Override
            public void onFinish() {
                txtGetCode.setText("获取验证码");
                txtGetCode.setOnClickListener(countDownListener);
                txtGetCode.setBackgroundResource(R.drawable.login_btn_bg);
            }
        };
        timer.start();

    }

    void getCode() {
        // Cancelling by this activity's tag (set below) drops any still-pending code request, so a
        // resend replaces an in-flight request instead of adding a second one.
        VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("mobile", phoneNumber);
        paramMap.put("type", "1");
        CustomRequest mHttpRequest = new CustomRequest(Request.Method.POST, StringUtil.preUrl(API.IDENTIFYING_CODE.trim()), paramMap, new LoginListener(), new MyErrorListener());
        mHttpRequest.setTag(this);
        // A new dialog is made on every call and overwrites mDialog, so both listeners dismiss
        // only the most recent one.
        mDialog = new AlertDialog.Builder(mContext).create();
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(mHttpRequest);
    }

    /**
     * The listener is removed first so repeated taps cannot start more requests or timers; the
     * gray background marks that state until this timer's onFinish reattaches the listener.
     */
    View.OnClickListener countDownListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            txtGetCode.setOnClickListener(null);
            getCode();
            txtGetCode.setBackgroundResource(R.drawable.login_btn_gray_bg);
            CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    txtGetCode.setText((millisUntilFinished / 1000) + "秒重新获取");
                }

                @Override
                public void onFinish() {
                    txtGetCode.setText("获取验证码");
                    txtGetCode.setOnClickListener(countDownListener);
                    txtGetCode.setBackgroundResource(R.drawable.login_btn_bg);
                }
            };
            timer.start();
        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_next:
                if (allHasDone()) {

                    Intent i = new Intent(mContext, SetPasswordActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("phonenumber", phoneNumber);
                    i.putExtras(bundle);
                    // Request code 0 is not checked later; onActivityResult reacts to resultCode
                    // alone.
                    startActivityForResult(i, 0);
                }
                break;
            case R.id.imag_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                // The intent that started this screen is returned, not the data from
                // SetPasswordActivity.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    private boolean allHasDone() {
        boolean state = false;
        // Trimming keeps stray spaces around the typed code from causing a mismatch.
        verifyCode = edVerif.getText().toString().trim();
        if (verifyCode.length() == 0) {
            ToastUtil.showMessage("请填写验证码");
        } else if (!verifyCode.equals(verifyCodeTrue)) {
            ToastUtil.showMessage("验证码错误");
        } else state = true;
        return state;
    }

    class LoginListener implements Response.Listener<JSONObject> {
        private final static String TAG = "OrganizationListener";

        @Override
        public void onResponse(JSONObject response) {
            DialogHelper.dismissDialog(mDialog);
            // optString yields an empty string when the key is missing; empty input is already
            // rejected, so no typed code can match then.
            verifyCodeTrue = response.optString("returnValue");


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
