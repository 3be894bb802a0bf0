/*
 * Collects a hotel room booking and submits it as an order. onCreate reads the hotel ID, name,
 * room ID, info, image and price from the launching intent. It sets check-in to today and
 * check-out to tomorrow and writes both into the "date" preferences; onResume reads them back, so
 * dates changed there while the calendar screen is open are shown and priced on return. The room
 * can be swapped through RoomChoiceActivity, whose result replaces the room ID, name and price.
 * calPrice recomputes the total when these inputs change, and submitOrder validates the form,
 * POSTs the order and, on success, opens PayTypeActivity with the returned order code.
 */
package com.syrator.forest2.index.hotel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.eathoteltravel.TicketOrderBean;
import com.syrator.forest2.shopcar.PayTypeActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.syrator.forest2.wholeactivity.CalenderActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class ReserveHotelActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txtTitl, txtName, txtDeatil, txtPay, txtPriceTotal, txtDayNum, txtRoomType, txtInDay, txtOutDay;
    ImageView imgBack, imgNotice;
    String ID, name, roomName, info, inday, outday, roomid, img;
    /**
     * Request code matched in onActivityResult to tell the room-choice result apart from the
     * payment screen, which is started with code 2.
     */
    public static int ROOM_REQUEST = 5;
    /**
     * Night count set in onResume; while it is 0, calPrice returns 0.
     */
    int dayNum = 0;
    float price;
    EditText edRoomNum, edPhone, edName;
    RelativeLayout relatRoomChoice;
    LinearLayout lineDate, lineName;
    /**
     * The "date" preferences file holding dateIn and dateOut, through which dates chosen elsewhere
     * reach this screen.
     */
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_hotel);
        sp = getSharedPreferences("date", Context.MODE_PRIVATE);
        Intent i = getIntent();
        Bundle bundle = i.getExtras();
        ID = bundle.getString("ID");
        // roomName starts as the name extra and is later replaced by the chosen room's name, while
        // name keeps the original value and is what the pay screen receives.
        roomName = name = bundle.getString("name");
        roomid = bundle.getString("roomId");// 房型Id
        info = bundle.getString("info");// 信息
        img = bundle.getString("img", "");
        // The price extra arrives as a string and must parse as a float, or creation fails.
        price = Float.valueOf(bundle.getString("price"));// 房型价格
        initView();

        // 初始化时间
        outday = Helper.getTime(new Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24));
        inday = Helper.getTime(new Date());
        // 放入对象
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("dateIn", inday);
        editor.putString("dateOut", outday);
        editor.commit();
    }

    private void initView() {
        txtTitl = (TextView) findViewById(R.id.search);
        txtTitl.setText("房间预订");
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgNotice = (ImageView) findViewById(R.id.imag_notice);
        imgBack.setOnClickListener(this);
        imgNotice.setVisibility(View.GONE);

        txtName = (TextView) findViewById(R.id.cook_num);
        txtDeatil = (TextView) findViewById(R.id.txt_see_detail);
        txtName.setText(roomName);
        txtDeatil.setText(info);

        txtPriceTotal = (TextView) findViewById(R.id.txt_total);
        txtPay = (TextView) findViewById(R.id.txt_pay);
        txtDayNum = (TextView) findViewById(R.id.txt_live_num);
        txtRoomType = (TextView) findViewById(R.id.txt_room_type);
        txtInDay = (TextView) findViewById(R.id.txt_live_date);
        txtOutDay = (TextView) findViewById(R.id.txt_left_date);
        edRoomNum = (EditText) findViewById(R.id.txt_room_num);
        edPhone = (EditText) findViewById(R.id.txt_room_phone);
        edName = (EditText) findViewById(R.id.txt_room_people);

        relatRoomChoice = (RelativeLayout) findViewById(R.id.relat_room_choice);
        lineDate = (LinearLayout) findViewById(R.id.line_date);
        lineName = (LinearLayout) findViewById(R.id.line_name);

        relatRoomChoice.setOnClickListener(this);
        lineDate.setOnClickListener(this);
        txtPay.setOnClickListener(this);
        edRoomNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-empty text triggers a recalculation, so clearing the field leaves the
                // last total on screen.
                if (s.toString().length() > 0) {
                    txtPriceTotal.setText("" + calPrice());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_pay:
                submitOrder();
                break;
            case R.id.line_date:
                intent = new Intent(ReserveHotelActivity.this, CalenderActivity.class);
                startActivity(intent);
                break;
            case R.id.relat_room_choice:
                Intent mIntent = new Intent(ReserveHotelActivity.this, RoomChoiceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ID", ID);
                mIntent.putExtras(bundle);
                startActivityForResult(mIntent, ROOM_REQUEST);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The current fields serve as defaults, so a missing key keeps the date already held.
        inday = sp.getString("dateIn", inday);
        outday = sp.getString("dateOut", outday);
        txtInDay.setText(inday);
        txtOutDay.setText(outday);
        if (inday.length() > 0 && outday.length() > 0) {
            // Turns the two date strings into a night count; today to tomorrow gives 1 and shows
            // "1晚". The total is refreshed afterwards because nights feed calPrice.
            dayNum = Helper.daysBetween(inday, outday);
            txtDayNum.setText(dayNum + "晚");
        }
        txtPriceTotal.setText("" + calPrice());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed room choice is handled; a cancelled choice and the payment screen's
        // result (request code 2) leave the booking unchanged.
        if (resultCode == RESULT_OK && requestCode == ROOM_REQUEST) {
            roomid = data.getStringExtra("roomid");
            roomName = data.getStringExtra("roomName");
            price = Float.valueOf(data.getStringExtra("price"));
            txtPriceTotal.setText("" + calPrice());
            txtRoomType.setText(roomName);
        }
    }

    /**
     * Returns price × nights × rooms rounded to two decimals, or 0 unless the name layout has
     * children and both nights and price are positive; for example 199.5 × 2 nights × 3 rooms
     * gives 1197.0.
     */
    float calPrice() {
        float f = 0;
        // An empty room count counts as zero; non-numeric text throws, so callers must ensure the
        // field holds digits.
        int peopleNum = edRoomNum.length() > 0 ? Integer.valueOf(edRoomNum.getText().toString()) : 0;
        if (lineName.getChildCount() > 0 && dayNum > 0 && price > 0) {
            // Locale.US fixes the decimal separator as a dot, so Float.valueOf can parse the
            // formatted text whatever the device locale.
            DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            String p = decimalFormat.format(price * dayNum * peopleNum);//format 返回的是字符串
            f = Float.valueOf(p);
        }
        return f;
    }

    // 提交预订单
    private void submitOrder() {
        // Cancels requests still queued under this activity's tag, so a repeated tap on pay does
        // not send a second order alongside the first.
        VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
        HashMap<String, String> param = new HashMap<String, String>();
        if (roomid == null) {
            ToastUtil.showMessage("请选择房间");
            return;
        }
        // Checks run in order and stop at the first failure with a toast: room chosen, room count
        // above zero, guest names, mobile number, then dates.
        if (edRoomNum.getText().toString() == null || edRoomNum.getText().toString().length() == 0 || Integer.valueOf(edRoomNum.getText().toString()) <= 0) {
            ToastUtil.showMessage("请输入房间数");
            return;
        }
        int peopleNum = Integer.valueOf(edRoomNum.getText().toString());
        String name = "";
        // One guest name is required per name field, read from the first peopleNum children of
        // lineName; rooms beyond the fields the layout holds need no name of their own.
        for (int i = 0; i < peopleNum && i < lineName.getChildCount(); i++) {
            EditText editText = (EditText) lineName.getChildAt(i);
            String str = editText.getText().toString();
            if (str == null || str.length() == 0) {
                ToastUtil.showMessage("请输入住人员名称");
                return;
            }
            name += (str + ",");
        }
        // Drops the trailing comma, so "A,B," becomes "A,B".
        name = name.substring(0, name.length() - 1);
        if (!Helper.isMobileNO(edPhone.getText().toString())) {
            ToastUtil.showMessage("请输入正确电话号码");
            return;
        }
        if (inday == null || inday.equals("") || outday == null || outday.equals("")) {
            ToastUtil.showMessage("请选择入住离开日期");
            return;
        }

        // The invoice flag, invoice type and headname are always sent as "1"; productcount is the
        // room-count text as typed and daynum is the night count from onResume.
        param.put("roomid", roomid);
        param.put("productcount", edRoomNum.getText().toString());
        param.put("receiver", name);
        param.put("phone", edPhone.getText().toString());
        param.put("isinvoice", "1");
        param.put("name", roomName);
        param.put("shopId", ID);
        param.put("invoicetype", "1");
        param.put("headname", "1");
        param.put("beginTime", inday);
        param.put("endTime", outday);
        param.put("daynum", dayNum + "");
        param.put("img", img);
        HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST, StringUtil.preUrl(API.HOTEL_ROOM_ORDER.trim()), param, new ContentListener(),
                new MyErrorListener());
        // The tag lets the cancelAll at the top of this method find this request on the next
        // submit.
        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    class ContentListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());
            // msgState 1 marks success; any other value, including a missing key (optInt gives 0),
            // shows msgContent instead.
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));// 错误信息
            } else {
                // The order payload sits under returnValue; its price goes into the app-wide
                // totalPrice and its code is passed on as ordernum.
                TicketOrderBean ticketOrderBean = com.alibaba.fastjson.JSON.parseObject(response.optString("returnValue"), TicketOrderBean.class);
                Intent mIntent = new Intent(ReserveHotelActivity.this, PayTypeActivity.class);
                Bundle bundle = new Bundle();
                AppApplication.totalPrice = ticketOrderBean.getPrice();
                bundle.putString("ordernum", ticketOrderBean.getCode());
                // This is the activity's name field from the launching intent, not the
                // comma-joined guest list built in submitOrder.
                bundle.putString("name", name);//名称
                mIntent.putExtras(bundle);
                startActivityForResult(mIntent, 2);
            }
        }
    }

    class MyErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Network and server errors only show a toast; the form keeps its input so the user
            // can submit again.
            ToastUtil.showMessage(error.toString());
        }
    }
}
