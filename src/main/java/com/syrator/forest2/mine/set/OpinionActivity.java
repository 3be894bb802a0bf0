/*
 * Collects free-text feedback and posts it to API.SUGGESTION through MineUtils. Tapping the
 * right-hand title text calls sendSuggest, which checks the input and sends a single "opinion"
 * parameter with the shared callBack. The callback shows the server's message on failure, or
 * thanks the user and closes the screen when msgState is 1.
 */
package com.syrator.forest2.mine.set;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.syrator.forest2.R;
import com.syrator.forest2.http.MineUtils;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class OpinionActivity extends AppCompatActivity implements View.OnClickListener {
	TextView txtTitle;
	TextView txtRight;
	ImageView imgBack;
	EditText edSuggest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opinion);
		initView();
	}

	private void initView() {
		txtTitle = (TextView) findViewById(R.id.txt_title);
		txtTitle.setText("意见反馈");
		txtRight = (TextView) findViewById(R.id.txt_right);
		txtRight.setVisibility(View.VISIBLE);
		txtRight.setOnClickListener(this);
		imgBack = (ImageView) findViewById(R.id.img_back);
		imgBack.setOnClickListener(this);
		edSuggest = (EditText) findViewById(R.id.ed_suggest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.txt_right:
				sendSuggest();
			default:
				break;
		}
	}

	void sendSuggest() {
		String suggest = edSuggest.getText().toString();
		// Only a zero-length text is rejected; input made only of spaces passes and is sent.
		if ((suggest) == null || suggest.length() == 0) {
			ToastUtil.showMessage("请填写建议内容");
		} else {
			HashMap<String, String> paramMap = new HashMap<>();
			paramMap.put("opinion", suggest);
			MineUtils.sendSuggest(API.SUGGESTION, this, paramMap, callBack);
		}
	}

	/**
	 * Created with the activity instance, before onCreate, so it already exists when sendSuggest
	 * passes it to the request.
	 */
	HttpCallBack callBack = new HttpCallBack() {
		@Override
		public void onResponseSuccess(JSONObject response) {
			Log.i("hh", response.toString());
			// optInt returns 0 when msgState is absent, so a reply without that field counts as a
			// failure and shows msgContent, which is an empty string if also missing.
			if (response.optInt("msgState") != 1) {
				ToastUtil.showMessage(response.optString("msgContent"));
			} else {
				ToastUtil.showMessage("感谢你提出的宝贵意见");
				finish();
			}
		}

		@Override
		public void onResponseFailed(VolleyError error) {
			// Network or HTTP errors show the VolleyError's text as a toast and keep the screen
			// open.
			ToastUtil.showMessage(error.toString());
		}
	};
}
