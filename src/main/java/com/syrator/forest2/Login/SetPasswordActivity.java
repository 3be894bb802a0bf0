/*
 * Runs one account form whose behaviour depends on the process-wide AppApplication.type: 0
 * registers the phone number from the intent with a password, 1 changes the password from old to
 * new, 2 changes the mobile number, and 3 resets the password for that phone number. onCreate
 * wires the views and reads the phone number. The Next button then validates the fields and calls
 * one request method. Each request method posts a parameter map through Volley and stores a
 * progress dialog in mDialog. The listener that handles the reply dismisses mDialog, and on
 * success swaps the form for a success panel, which also changes the result code the back button
 * returns.
 */
package com.syrator.forest2.Login;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.CustomRequest;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * AppApplication.type is read in initView and again on every click, so it must be set before this
 * screen starts and must not change while the screen is open.
 */
public class SetPasswordActivity extends AppCompatActivity implements View.OnClickListener{
	ImageView imgBack;
	Intent intent;
	/**
	 * phoneNumber comes from the launching intent and is sent as the username when registering and
	 * as the account when resetting the password.
	 */
	String phoneNumber,oldpassword;
	private Button btnNext,btnConfrim;
	private EditText edPass,edNewPass;
	Context mContext;
	private TextView txtTitle;

	private LinearLayout linePassword, lineRegisSucces;
	private TextView txtSuccess;

	/**
	 * isNext becomes true only in success(); after that the back button returns -1 instead of 0.
	 */
	boolean isNext = false;
	/**
	 * password holds the first field after Next is pressed; modifyPassword then overwrites it with
	 * the second field, the new password.
	 */
	String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpass);
		initView();
		mContext = this;
		intent = getIntent();
		// getExtras() returns null when the intent carries no extras, so starting this screen
		// without the "phonenumber" extra throws here.
		phoneNumber = intent.getExtras().getString("phonenumber");
	}

	private void initView(){
		imgBack = (ImageView)findViewById(R.id.imag_back);
		imgBack.setOnClickListener(this);
		btnConfrim = (Button)findViewById(R.id.btn_confirm);
		btnNext = (Button)findViewById(R.id.btn_next);
		edPass = (EditText)findViewById(R.id.ed_password);
		edNewPass = (EditText)findViewById(R.id.ed_new_password);
		// Type 1 shows both fields, type 2 hides the second one, and type 3 only changes hints, so
		// the second field keeps the visibility set in the layout. Type 0 keeps the layout's
		// hints.
		if(AppApplication.type==1){
			edNewPass.setVisibility(View.VISIBLE);
			edPass.setHint("请输入原密码");
			edNewPass.setHint("请输入新密码");
		}else if(AppApplication.type==2){
			edPass.setHint("请输入新手机号");
			edNewPass.setVisibility(View.GONE);
		}else if(AppApplication.type==3){
			edPass.setHint("请输入账号");
			edNewPass.setHint("请输入新密码");
		}
		txtTitle = (TextView)findViewById(R.id.title);
		if(AppApplication.type==2){
			txtTitle.setText("填写手机号");
		}else {
			txtTitle.setText("设置密码");
		}
		linePassword = (LinearLayout)findViewById(R.id.line_password);
		lineRegisSucces = (LinearLayout)findViewById(R.id.regis_succes);

		btnNext.setOnClickListener(this);
		btnConfrim.setOnClickListener(this);

		txtSuccess = (TextView)findViewById(R.id.txt_success);
	}

	@Override
	public void onClick(View v) {
		// Every click, the back button included, first stores "false" under auto_login in the app
		// config.
		AppApplication.getInstance().config.putString("auto_login","false");
		switch (v.getId()){
			case R.id.imag_back:
				if(isNext){
					// -1 and 0 are the values of RESULT_OK and RESULT_CANCELED, so the caller sees
					// success only after a request succeeded.
					setResult(-1,intent);
				}else {
					setResult(0, intent);
				}
				this.finish();
				break;
			case R.id.btn_next:
				password = edPass.getText().toString();
				// An empty first field shows a type-specific prompt and returns before any request
				// is built or any dialog is shown.
				if(password == null || password.isEmpty()){
					if(AppApplication.type==2){
						ToastUtil.showMessage("请填写手机号");
					}else if(AppApplication.type==3) {
						ToastUtil.showMessage("请填账号");
					}else{
						ToastUtil.showMessage("请填写密码");
					}
					return;
				}else {
					// Type 3 also needs the second field, which holds the new password. For type 1
					// both fields are checked again inside modifyPassword.
					if(AppApplication.type==3) {
						String ss = edNewPass.getText().toString();
						if(ss == null || ss.isEmpty()){
							ToastUtil.showMessage("请填写密码");
							return;
						}
					}
					// A type outside 0–3 passes validation but sends nothing.
					if(AppApplication.type==1){
						modifyPassword();
					}else if(AppApplication.type==0){
						setPassword();
					}else if(AppApplication.type==2){
							setPhoneNum(password);
					}else if(AppApplication.type==3){
						forgetPass(phoneNumber,edNewPass.getText().toString());
					}
				}

				break;
			case R.id.btn_confirm:
				// Confirm always returns -1, whether or not a request succeeded.
				setResult(-1,intent);
				finish();
				break;
		}
	}

	/**
	 * Hides the input panel, shows the success panel with the given text, and sets isNext for the
	 * back button.
	 */
	private void success(String strSuccess){
		linePassword.setVisibility(View.GONE);
		lineRegisSucces.setVisibility(View.VISIBLE);
		txtSuccess.setText(strSuccess);
		isNext = true;
	}

	/**
	 * Sends the new number with the stored login token; if no token is stored, an empty string is
	 * sent.
	 */
	private void setPhoneNum(String phone){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("mobile", phone);
		paramMap.put("token",AppApplication.getInstance().config.getString("token","") );
		HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST, StringUtil.preUrl("http://203.0.113.18:8080/ecology.api/changeMobile".trim()),paramMap, new ModifyPhoneListener(),new MyErrorListener());
		request.setTag(this);
		// mDialog is replaced on every request, and a listener dismisses whichever dialog is
		// current when the reply arrives.
		mDialog = new AlertDialog.Builder(mContext).create();
		DialogHelper.showRoundProcessDialog(mDialog);
		VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
	}

	/**
	 * Reads both fields again, so old and new passwords come from the form and not from the
	 * earlier value of password.
	 */
	private void modifyPassword(){
		oldpassword = edPass.getText().toString();
		password = edNewPass.getText().toString();
		if(oldpassword == null || password == null || oldpassword.isEmpty() || password.isEmpty()){
			ToastUtil.showMessage("密码不能为空");
			return;
		}
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("oldPass",oldpassword);
		paramMap.put("newPass",password);
		HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST, StringUtil.preUrl(API.MODIFY_PSW.trim()),paramMap, new ModifyListener(),new MyErrorListener());
		request.setTag(this);
		mDialog = new AlertDialog.Builder(mContext).create();
		DialogHelper.showRoundProcessDialog(mDialog);
		VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
	}

	/**
	 * Registration uses CustomRequest rather than HeaderCustomRequest, sends the intent's phone
	 * number as username, and sends the fixed mark "3".
	 */
	private void setPassword() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("username",phoneNumber);
		paramMap.put("password",password);
		paramMap.put("mark","3");
		CustomRequest request = new CustomRequest(Request.Method.POST,StringUtil.preUrl(API.USER_REGISTER.trim()), paramMap, new SetPasswordListener(), new MyErrorListener());
		request.setTag(this);
		mDialog = new AlertDialog.Builder(mContext).create();
		DialogHelper.showRoundProcessDialog(mDialog);
		VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
	}

	/**
	 * The caller passes the intent's phone number as the account, not the first field's text; the
	 * password is the second field.
	 */
	private void  forgetPass(String phone,String psw){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("account",phone);
		paramMap.put("newPassWord",psw);
		HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST,StringUtil.preUrl(API.FORGET_PSW.trim()), paramMap, new ForgetPswListener(), new MyErrorListener());
		request.setTag(this);
		mDialog = new AlertDialog.Builder(mContext).create();
		DialogHelper.showRoundProcessDialog(mDialog);
		VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
	}

	/**
	 * mDialog is shared by the four request methods and every listener; it must be assigned before
	 * a request is queued.
	 */
	private Dialog mDialog;
	/**
	 * Handles the registration reply; only returnValue 2 counts as success.
	 */
	class SetPasswordListener implements Response.Listener<JSONObject> {

		@Override
		public void onResponse(JSONObject response) {
			DialogHelper.dismissDialog(mDialog);
			// optInt returns 0 when the key is missing, so a reply without returnValue shows
			// msgContent instead of the success panel.
			if(response.optInt("returnValue")!=2){
				ToastUtil.showMessage(response.optString("msgContent"));
			}else {
				success("注册成功");
			}
		}
	}

	 /**
	  * One error listener serves all four requests: it closes the progress dialog and shows the
	  * VolleyError's text as a toast.
	  */
	 class MyErrorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			DialogHelper.dismissDialog(mDialog);
			ToastUtil.showMessage(error.toString());
		}
	}

	class ModifyListener implements Response.Listener<JSONObject>{

		@Override
		public void onResponse(JSONObject response) {
			Log.i("hh",response.toString());
			DialogHelper.dismissDialog(mDialog);
			// Two checks in turn: msgState must be 1, then returnValue must be 2. A reply of
			// {"msgState":1,"returnValue":0} closes the dialog and shows nothing.
			if(response.optInt("msgState")!=1)
			{
				ToastUtil.showMessage(response.optString("msgContent"));
			}
			else {
				int returnVal = response.optInt("returnValue");
				if(returnVal ==2){
					ToastUtil.showMessage("修改成功");
					success("修改密码成功");
				}
			}
		}
	}
	//忘记密码
	class ForgetPswListener implements Response.Listener<JSONObject>{

		@Override
		public void onResponse(JSONObject response) {
			Log.i("hh",response.toString());
			DialogHelper.dismissDialog(mDialog);
			// The same two checks as the password-change reply, applied to the reset request.
			if(response.optInt("msgState")!=1)
			{
				ToastUtil.showMessage(response.optString("msgContent"));
			}
			else {
				int returnVal = response.optInt("returnValue");
				if(returnVal ==2){
					ToastUtil.showMessage("修改成功");
					success("修改密码成功");
				}
			}
		}
	}
	/**
	 * Applies the same msgState and returnValue checks to the mobile-number change and shows its
	 * own success text.
	 */
	class ModifyPhoneListener implements Response.Listener<JSONObject>{

		@Override
		public void onResponse(JSONObject response) {
			Log.i("hh",response.toString());
			DialogHelper.dismissDialog(mDialog);
			if(response.optInt("msgState")!=1)
			{
				ToastUtil.showMessage(response.optString("msgContent"));
			}
			else {
				int returnVal = response.optInt("returnValue");
				if(returnVal ==2){
					ToastUtil.showMessage("修改成功");
					success("修改手机号成功");
				}
			}
		}
	}


}
