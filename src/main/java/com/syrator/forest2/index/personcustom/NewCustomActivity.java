/*
 * Start screen for a custom trip. The user picks a departure city and a destination through
 * Activity01, opens CalenderActivity for the dates, and moves on to AddTravelActivity. Dates are
 * not returned as an activity result; onStart reads them from the "date" preferences each time the
 * screen becomes visible, so they appear after returning from the calendar. The chosen cities live
 * only in the text views.
 */
package com.syrator.forest2.index.personcustom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.syrator.forest2.R;
import com.syrator.forest2.city.Activity01;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.wholeactivity.CalenderActivity;

import java.util.Date;

public class NewCustomActivity extends AppCompatActivity implements
        View.OnClickListener {
    Context mContext;
    ImageView imgBack;
    TextView txtTitle;
    TextView txtCity;
    TextView txtDate;
    TextView txtDestinnation;
    TextView txtNext;
    TextView txtNew;
    String inday;
    String outday;
    RelativeLayout relatStart;
    RelativeLayout relatEnd;
    RelativeLayout relatDate;

    SharedPreferences sp;

    TimePickerView pvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_custom);
        sp = getSharedPreferences("date", MODE_PRIVATE);
        mContext = this;
        initView();
    }

    /*
    * 初始化控件
    * */
    private void initView() {

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        txtNew = (TextView) findViewById(R.id.txt_rule);
        txtNew.setVisibility(View.GONE);
        txtTitle = (TextView) findViewById(R.id.search);
        txtNew.setText("定制游");
        txtCity = (TextView) findViewById(R.id.txt_city);
        txtDestinnation = (TextView) findViewById(R.id.txt_purpose);
        relatStart = (RelativeLayout) findViewById(R.id.relat_choice_city);
        relatEnd = (RelativeLayout) findViewById(R.id.relat_purpose);
        relatStart.setOnClickListener(this);
        relatEnd.setOnClickListener(this);
        txtNext = (TextView) findViewById(R.id.txt_next);
        txtNext.setOnClickListener(this);
        txtDate = (TextView) findViewById(R.id.txt_date);
        relatDate = (RelativeLayout) findViewById(R.id.relat_choice_date);
        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);

        pvTime.setTitle("出发日期");
        pvTime.setTime(new Date());
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                txtDate.setText(Helper.getTime(date));
            }
        });
        // The date row opens CalenderActivity, not the picker configured above; the chosen dates
        // come back through the "date" preferences.
        relatDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CalenderActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relat_choice_city:// 选出发城市
                Intent mIntent = new Intent(this, Activity01.class);
                // The "code" extra equals the request code, which onActivityResult uses to decide
                // between the start city and the destination.
                mIntent.putExtra("code", 0);
                startActivityForResult(mIntent, 0);
                break;
            case R.id.relat_purpose:// 选目的地
                Intent mIntent1 = new Intent(this, Activity01.class);
                mIntent1.putExtra("code", 1);
                startActivityForResult(mIntent1, 1);
                break;
            case R.id.img_back:// 返回
                finish();
                break;

            case R.id.txt_next:// 创建
                // Starts AddTravelActivity without extras; the chosen cities and dates are not
                // passed in the intent.
                Intent mIntent2 = new Intent(this, AddTravelActivity.class);
                startActivity(mIntent2);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read on every onStart, so dates saved by CalenderActivity show after returning; both
        // must be non-empty for the text to change.
        inday = sp.getString("dateIn", "");
        outday = sp.getString("dateOut", "");
        if (!"".equals(inday) && !"".equals(outday)) {
            txtDate.setText(inday + " -- " + outday);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are used; the "city" extra goes to the start city for request
        // code 0 and to the destination for request code 1.
        if (resultCode == RESULT_OK) switch (requestCode) {
            case -1:// 选城市错误
                ToastUtil.showMessage("城市选择错误");
                break;
            case 0:
                txtCity.setText(data.getStringExtra("city"));
                break;
            case 1:
                txtDestinnation.setText(data.getStringExtra("city"));
                break;
        }
    }


}
