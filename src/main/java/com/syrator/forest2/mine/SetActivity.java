/*
 * Runs the settings screen: its rows open message, account, feedback and about screens, clear the
 * image loader's caches, or show the local and latest version numbers. The quit button sends a
 * logout request carrying the session token as a header. On success LogoutListener clears the
 * login flag, stores auto_login as "false", opens the login screen and finishes this one, while a
 * failure only shows a toast.
 */
package com.syrator.forest2.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.Login.LoginActivity;
import com.syrator.forest2.R;
import com.syrator.forest2.mine.set.AboutUsActivity;
import com.syrator.forest2.mine.set.AccountActivity;
import com.syrator.forest2.mine.set.MessageSetActivity;
import com.syrator.forest2.mine.set.OpinionActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.Config;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetActivity extends AppCompatActivity implements View.OnClickListener {
  Context mContext;
  RelativeLayout relatMessage;
  RelativeLayout relatOpinion;
  RelativeLayout relatAboutUs;
  RelativeLayout relatClean;
  RelativeLayout relatVersion;
  TextView txtAccount;
  ImageView imgBack;
  Button btnQuit;
  Dialog mDialog;
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_set);
    mContext=this;
    mDialog = new AlertDialog.Builder(mContext).create();
    initView();
  }

  private void initView() {
    relatMessage=(RelativeLayout)findViewById(R.id.relat_message);
    relatOpinion=(RelativeLayout)findViewById(R.id.relat_opinion);
    relatAboutUs=(RelativeLayout)findViewById(R.id.relat_about_us);
    relatClean=(RelativeLayout)findViewById(R.id.relat_clean_up_img);
    relatVersion=(RelativeLayout)findViewById(R.id.relat_version);
    txtAccount=(TextView)findViewById(R.id.txt_account);
    imgBack=(ImageView)findViewById(R.id.img_back);
    btnQuit=(Button)findViewById(R.id.btn_quit);
    btnQuit.setOnClickListener(this);
    imgBack.setOnClickListener(this);
    relatMessage.setOnClickListener(this);
    relatOpinion.setOnClickListener(this);
    relatAboutUs.setOnClickListener(this);
    txtAccount.setOnClickListener(this);
    relatClean.setOnClickListener(this);
    relatVersion.setOnClickListener(this);
  }

  @Override public void onClick(View view) {
    // One Intent serves whichever navigation branch runs; the other branches ignore it.
    Intent myIntent=new Intent();
    switch (view.getId()){
      case R.id.img_back:
        finish();
        break;
      case R.id.relat_message:
        myIntent.setClass(this,MessageSetActivity.class);
        startActivity(myIntent);
        break;
      case R.id.txt_account:
        myIntent.setClass(this, AccountActivity.class);
        startActivity(myIntent);
        break;
      case R.id.relat_clean_up_img:
        // Empties both the memory and disk caches of the app-wide Universal Image Loader instance,
        // then confirms with a toast.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        ToastUtil.showMessage("清除成功");
        break;
      case R.id.relat_opinion:
        myIntent.setClass(this, OpinionActivity.class);
        startActivity(myIntent);
        break;
      case R.id.relat_about_us:
        myIntent.setClass(this,AboutUsActivity.class);
        startActivity(myIntent);
        break;
      case R.id.relat_version:
        // Shows the installed version name next to AppApplication.VERSION_NET in one toast;
        // nothing is fetched here.
        ToastUtil.showMessage("当前手机版本："+ Helper.getVersionName(this)+"\n最新版本:"+ AppApplication.VERSION_NET);
        break;
      case R.id.btn_quit:
        logOut();
        break;
      default:
        break;
    }
  }
  public void logOut() {
    // With a null body Volley's JsonObjectRequest issues a GET; the anonymous subclass adds the
    // token header.
    JsonObjectRequest request = new JsonObjectRequest(StringUtil.preUrl(API.LOGOUT.trim()), null, new LogoutListener(), new MyErrorListener()) {
      @Override
      public Map<String, String> getHeaders() throws AuthFailureError {
        // Headers are built when Volley sends the request, so Config.TOKEN is read at that moment,
        // not when logOut is called.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", Config.TOKEN);
        return params;
      }
    };
    // Tagged with the activity so it can be cancelled together with any other request from this
    // screen.
    request.setTag(this);
    VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
  }
  class LogoutListener implements Response.Listener<JSONObject> {
    private static final String TAG = "OrganizationListener";

    @Override
    public void onResponse(JSONObject response) {

      DialogHelper.dismissDialog(mDialog);
      Log.i("hh",response.toString());
      // A msgState other than 1 keeps the user logged in and shows the server's msgContent.
      if (response.optInt("msgState")!=1) {
        ToastUtil.showMessage(response.optString("msgContent"));
      }else {
        // Success clears the in-memory login flag and the stored auto-login setting, then opens
        // LoginActivity and finishes this screen.
        AppApplication
            .isLogin = false;
        AppApplication.getInstance()
            .config.putString("auto_login", "false");
        Intent loginIntent=new Intent(mContext,
            LoginActivity.class);
        startActivity(loginIntent);
        finish();
      }
    }


  }
  /**
   * Reports a network failure of the logout request by showing Volley's error text; login state is
   * left unchanged.
   */
  class MyErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
      DialogHelper.dismissDialog(mDialog);
      ToastUtil.showMessage(error.toString());
    }
  }

}
