/*
 * Signs a user in with account and password, then loads their profile before closing the screen. A
 * login click checks both fields and posts them on the shared Volley queue while a progress dialog
 * shows. On success, LoginListener stores the returned token and login details in the app config
 * and calls getUserInfo. The callBack response then copies the avatar URL and nickname into
 * Config, sets RESULT_OK and finishes. strAccount is shared by both steps, so it must be read from
 * the field before the request is sent.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.http.MineUtils;
import com.syrator.forest2.mine.bean.UserInfoBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.Config;
import com.syrator.forest2.util.CustomRequest;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    public static String TYPE = "type";
    Button btnLogin;
    private Dialog mDialog;
    private String strAccount;
    private String strPassword;
    private EditText edAccount, edPassword;
    private TextView btnForget, btnRegister;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = this;
        // One dialog is built here and reused, so each login shows and later dismisses the same
        // instance.
        mDialog = new AlertDialog.Builder(mContext).create();


        initView();

    }

    private void initView() {
        edAccount = (EditText) findViewById(R.id.ed_user_name);
        edPassword = (EditText) findViewById(R.id.ed_user_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnForget = (TextView) findViewById(R.id.btn_forget);
        btnRegister = (TextView) findViewById(R.id.btn_register);

        btnLogin.setOnClickListener(this);
        btnForget.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        switch (v.getId()) {
            case R.id.btn_login:

                strAccount = edAccount.getText().toString();
                strPassword = edPassword.getText().toString();
                // Only an empty field is rejected, so input made only of spaces still gets sent to
                // the server.
                if (strAccount == null || strAccount.length() == 0) {
                    ToastUtil.showMessage("请填写用户名");
                    return;
                } else if (strPassword == null || strPassword.length() == 0) {
                    ToastUtil.showMessage("请填写密码");
                    return;
                }
                HashMap<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("username", strAccount);
                paramMap.put("userpass", strPassword);
                // The listeners are inner classes, so they can reach mDialog and strAccount when
                // the response arrives.
                CustomRequest mHttpRequest = new CustomRequest(Request.Method.POST, StringUtil.preUrl(API.LOGIN.trim()), paramMap, new LoginActivity.LoginListener(), new LoginActivity.MyErrorListener());
                // Tags the request with this activity, so the queue can find it by that tag.
                mHttpRequest.setTag(this);
                DialogHelper.showRoundProcessDialog(mDialog);
                VolleyUtil.getQueue(AppApplication.getInstance()).add(mHttpRequest);
                // Returns here so the empty intent below is not started for a login click.
                return;
            case R.id.btn_forget:
                i.setClass(LoginActivity.this, RegisterActivity.class);
                // Both links open the same RegisterActivity, and only this static type value tells
                // them apart: 3 for the forget link, 0 for register.
                AppApplication.type = 3;
                break;
            case R.id.btn_register:
                i.setClass(LoginActivity.this, RegisterActivity.class);
                AppApplication.type = 0;
                break;
        }
        startActivity(i);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("hh", "222222222222222222222222222  " + keyCode);
        boolean b;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Log.i("hh", "222222222222222222222222222" + event.getRepeatCount());
                // Back closes the screen without calling setResult, so the caller gets the default
                // cancelled result.
                finish();
                b = true;
                break;
            default:
                // Any key other than back keeps the superclass behaviour and its return value.
                b = super.onKeyDown(keyCode, event);// 为其它键值初始化返回值。
                break;
        }
        return b;
    }

    private void getUserInfo() {
        MineUtils.getUserInfo(API.USER_INFO, LoginActivity.this, callBack);
    }

    /**
     * Runs after LoginListener has already saved the token and set isLogin, so a failed profile
     * load leaves the user logged in with the screen still open.
     */
    HttpCallBack callBack = new HttpCallBack() {

        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ToastUtil.showMessage("成功登录");
                // The whole response is parsed, and the profile fields sit under its nested
                // returnValue object.
                UserInfoBean mReturnValue = JSON.parseObject(response.toString(), UserInfoBean.class);
                Config.headUrl = mReturnValue.getReturnValue().getImg();
                Config.userName = mReturnValue.getReturnValue().getNickname();
                // strAccount still holds the value from the last login click, because no other
                // code changes it.
                Config.userAccount = strAccount;
                setResult(Activity.RESULT_OK);
                finish();
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            ToastUtil.showMessage(error.toString());
        }
    };


    // 用户登录
    class LoginListener implements Response.Listener<JSONObject> {
        private final static String TAG = "OrganizationListener";

        @Override
        public void onResponse(JSONObject response) {
            DialogHelper.dismissDialog(mDialog);
            // optInt gives 0 when msgState is missing, so that case counts as a failure, the same
            // as any value other than 1.
            int msgContentVal = response.optInt("msgState");
            if (msgContentVal != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {

                // On success, returnValue holds only the token string.
                Config.TOKEN = response.optString("returnValue");

                AppApplication.getInstance().config.putString("token", Config.TOKEN);
                AppApplication.getInstance().config.putString("auto_login", "true");
                AppApplication.getInstance().config.putString("strAccount", strAccount);
                // The login time is saved next to the token and the auto_login flag, so a later
                // launch can read all of them together.
                AppApplication.getInstance().config.putString("time", Helper.getTime(new Date()));
                AppApplication.isLogin = true;

                // The profile request is sent only after the token is set in Config and saved.
                getUserInfo();
            }

        }
    }

    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A network error hides the dialog, as a normal response does, so the spinner never
            // stays on screen.
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(error.toString());
        }
    }
}
