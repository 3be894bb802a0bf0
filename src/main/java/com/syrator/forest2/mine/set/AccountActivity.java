/*
 * Shows the signed-in user's name and account, read from the static fields of Config, and opens
 * RegisterActivity for changing either the phone number or the password. Before each launch it
 * writes a mode value (2 for phone, 1 for password) into the static AppApplication.type, so that
 * value must be set ahead of startActivity. The back image closes the screen.
 */
package com.syrator.forest2.mine.set;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrator.forest2.AppApplication;
import com.syrator.forest2.Login.RegisterActivity;
import com.syrator.forest2.R;
import com.syrator.forest2.util.Config;

import java.util.HashMap;

public class AccountActivity extends AppCompatActivity implements View.OnClickListener {

	RelativeLayout relatPhone;
	RelativeLayout relatPsw;
	ImageView imgBack;
	TextView txtAccountName;
	TextView txtAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		initView();
	}

	/**
	 * Runs after setContentView in onCreate, since findViewById only finds views once the layout
	 * is inflated. The name and account texts are read once here and are not refreshed when the
	 * user returns from RegisterActivity.
	 */
	private void initView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		imgBack.setOnClickListener(this);
		relatPhone = (RelativeLayout) findViewById(R.id.relat_phone_num);
		relatPsw = (RelativeLayout) findViewById(R.id.relat_password);
		relatPhone.setOnClickListener(this);
		relatPsw.setOnClickListener(this);
		txtAccountName = (TextView) findViewById(R.id.txt_account_name);
		txtAccount = (TextView) findViewById(R.id.txt_phone_num);
		txtAccountName.setText(Config.userName);
		txtAccount.setText(Config.userAccount);
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
			case R.id.relat_phone_num:
				// Mode 2 selects the phone-number flow; it is set before the intent is started so
				// the value is already in place when RegisterActivity is created.
				AppApplication.type = 2;
				i = new Intent(AccountActivity.this, RegisterActivity.class);
				startActivity(i);
				break;
			case R.id.relat_password:
				// Mode 1 selects the password flow, in the same order as above.
				AppApplication.type = 1;
				i = new Intent(AccountActivity.this, RegisterActivity.class);
				startActivity(i);
				break;
			case R.id.img_back:
				finish();
				break;
			default:
				break;
		}
	}

	private void submitContent() {
		HashMap<String, String> paramMap = new HashMap<String, String>();

	}
}
