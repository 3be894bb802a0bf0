/*
 * Shows one ticket of a scenic spot, lets the user choose a quantity and enter contact details,
 * and submits an order before handing off to a payment screen. onCreate reads the ticket, spot,
 * shop and image values from the intent extras and then requests the ticket detail. CallBack
 * stores that detail in mReturnValue and sets the unit price. The quantity watcher and
 * reserveTicket both depend on that state, so before the detail arrives the total stays 0 and the
 * order is not sent. A successful order opens PayTypeActivity with request code 2, and
 * onActivityResult closes this screen once payment reports success.
 */
package com.syrator.forest2.index.travel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.http.TravelEatHotelUtils;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.index.bean.eathoteltravel.SpotTicketDetailBean;
import com.syrator.forest2.index.bean.eathoteltravel.TicketOrderBean;
import com.syrator.forest2.shopcar.PayTypeActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.ToastUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class ReserveTicketActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txtTitl;
    ImageView imgBack, imgNotice;
    Context mContext;
    Intent i;
    /**
     * Intent extras: ID is the ticket id, IDSpot and spotshopid identify the spot and shop, and
     * imgUrl is forwarded unchanged as the order's "img" parameter.
     */
    String ID, IDSpot, spotshopid, imgUrl;
    TextView txtTickName, txtTicketDetail, txtTickType, txtTickOpenTime, txtService, remind1,
            remind2, txtBuyIll, txtTickPrice, txtPay;
    EditText edTicketNum, edName, edPhone;
    TravelEatHotelUtils travelEatHotelUtils = new TravelEatHotelUtils();
    /**
     * Parsed detail response; it stays null until CallBack succeeds, and the null checks in
     * onClick and reserveTicket rely on this.
     */
    ReturnValueBean<SpotTicketDetailBean> mReturnValue;
    /**
     * price is the unit price from the detail response and is 0 until then; totalPrice is price
     * times the entered quantity, rounded to two decimals.
     */
    float price = 0f, totalPrice = 0f;
    /**
     * Kept for the payment screen's "name" extra, so it holds the ticket name from the latest
     * detail response.
     */
    String ticketName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_ticket);
        mContext = this;
        i = getIntent();
        Bundle bunde = i.getExtras();
        // The Bundle is read without a null check, so the launching screen must supply extras.
        ID = bunde.getString("ID");
        IDSpot = bunde.getString("IDSpot");
        spotshopid = bunde.getString("spotshopid");
        imgUrl = bunde.getString("img");
        initView();
        // Runs after initView because CallBack writes into views that initView looks up.
        getTicketDetail();
    }

    private void initView() {
        txtTitl = (TextView) findViewById(R.id.search);
        txtTitl.setText("门票预订");
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgNotice = (ImageView) findViewById(R.id.imag_notice);
        imgBack.setOnClickListener(this);
        imgNotice.setVisibility(View.GONE);

        txtTickName = (TextView) findViewById(R.id.cook_num);
        txtTicketDetail = (TextView) findViewById(R.id.txt_see_detail);
        txtTickType = (TextView) findViewById(R.id.txt_content2);
        txtTickOpenTime = (TextView) findViewById(R.id.txt_content3);
        txtService = (TextView) findViewById(R.id.txt_content4);
        remind1 = (TextView) findViewById(R.id.txt_remind);
        remind2 = (TextView) findViewById(R.id.txt_remind2);

        txtBuyIll = (TextView) findViewById(R.id.txt_buy_ill);

        edTicketNum = (EditText) findViewById(R.id.txt_room_type);
        edName = (EditText) findViewById(R.id.txt_room_people);
        edPhone = (EditText) findViewById(R.id.txt_room_phone);
        edPhone = (EditText) findViewById(R.id.txt_room_phone);

        txtTickPrice = (TextView) findViewById(R.id.txt_total);
        txtPay = (TextView) findViewById(R.id.txt_pay);
        txtTicketDetail.setOnClickListener(this);
        txtPay.setOnClickListener(this);

        // Recomputes the displayed total on every edit of the quantity field; beforeTextChanged
        // and afterTextChanged are left empty.
        edTicketNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strNum = s.toString();
                // Clearing the field leaves the previously shown total unchanged.
                if (strNum != null && strNum.length() > 0) {
                    // Example: with price 12.5 and the text "3", this gives 37.5, which is
                    // formatted as "37.50" and shown as "37.5".
                    totalPrice = price * Integer.valueOf(strNum);
                    // Locale.US forces '.' as the decimal separator, so Float.valueOf can parse
                    // the formatted string in any device locale.
                    DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                    String p = decimalFormat.format(totalPrice);
                    totalPrice = Float.valueOf(p);
                    txtTickPrice.setText(totalPrice + "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_see_detail:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("门票详情");
                // mReturnValue is only set by a successful detail response, so a tap before that
                // does nothing.
                if (mReturnValue == null) {
                    break;
                }
                builder.setMessage(mReturnValue.getReturnValue().get(0).getInfo());
                builder.show();
                break;
            case R.id.txt_pay:
                reserveTicket();
                break;

        }
    }

    /**
     * Only the ticket id is sent; the reply is handled by CallBack.
     */
    void getTicketDetail() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("ticketId", ID);
        travelEatHotelUtils.getTicketDetail(API.TICKET_DETAIL, mContext, paramMap,
                new CallBack());
    }

    /**
     * Validates quantity, then name, then phone, stopping at the first failure with a toast, and
     * then posts the order with CallBackReserve as the handler.
     */
    void reserveTicket() {
        String ticketNum = edTicketNum.getText().toString();
        String name = edName.getText().toString();
        String phone = edPhone.getText().toString();
        // A quantity of zero or less is rejected; the empty check comes first so Integer.valueOf
        // never sees an empty string.
        if (ticketNum == null || ticketNum.equals("") || Integer.valueOf(ticketNum) <= 0) {
            ToastUtil.showMessage("请输入合法票数");
            return;
        }
        if (name == null || name.equals("")) {
            ToastUtil.showMessage("请输入合法名称");
            return;
        }
        // Helper.isMobileNO decides whether the number is accepted as a mobile number.
        if (phone == null || phone.equals("") || !Helper.isMobileNO(phone)) {
            ToastUtil.showMessage("请输入电话号码");
            return;
        }
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("spotsId", IDSpot);
        paramMap.put("shopId", spotshopid);
        paramMap.put("ticketId", ID);
        paramMap.put("productcount", ticketNum);
        paramMap.put("receiver", name);
        paramMap.put("phone", phone);
        // The invoice flags and "info" are always sent as "0".
        paramMap.put("isinvoice", "0");
        paramMap.put("invoicetype", "0");
        // The ticket name comes from the detail response, so nothing is sent until that response
        // has arrived.
        if (mReturnValue == null) {
            return;
        }
        paramMap.put("name", mReturnValue.getReturnValue().get(0).getName());
        paramMap.put("info", "0");
        paramMap.put("img", imgUrl);
        Log.i("hh", paramMap.toString());
        // The order is posted to API.TICKET_RESERVE through the same helper method used for the
        // detail request.
        travelEatHotelUtils.getTicketDetail(API.TICKET_RESERVE, mContext, paramMap,
                new CallBackReserve());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 2 matches the payment launch in CallBackReserve; on success it passes
            // RESULT_OK to this screen's caller and finishes.
            if (requestCode == 2) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Handles the ticket detail reply; a msgState other than 1 only shows msgContent and leaves
     * mReturnValue and price unchanged.
     */
    class CallBack implements HttpCallBack {
        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // The anonymous TypeReference keeps the generic type, so fastjson builds
                // SpotTicketDetailBean items instead of plain maps.
                mReturnValue = JSON.parseObject(response.toString(),
                        new TypeReference<ReturnValueBean<SpotTicketDetailBean>>() {
                        });
                // Only the first element of returnValue is used, for name, price and opening
                // dates.
                ticketName = mReturnValue.getReturnValue().get(0).getName();
                txtTickName.setText(ticketName);
                txtTickPrice.setText(mReturnValue.getReturnValue().get(0).getPrice());
                txtTickOpenTime.setText("开放时间："
                        + mReturnValue.getReturnValue().get(0).getStartdate() + " -- "
                        + mReturnValue.getReturnValue().get(0).getEnddate());
                // The price string shown in txtTickPrice is parsed into the float that the
                // quantity watcher multiplies.
                price = Float.valueOf(mReturnValue.getReturnValue().get(0).getPrice());
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            ToastUtil.showMessage(error.toString());

        }
    }

    /**
     * Handles the order reply; on success it moves on to payment, and otherwise it shows the
     * server message or error.
     */
    class CallBackReserve implements HttpCallBack {
        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // Only the "returnValue" field is parsed, as a single order object.
                TicketOrderBean ticketOrderBean = JSON.parseObject(response.optString("returnValue"),
                        TicketOrderBean.class);
                Intent mIntent = new Intent(ReserveTicketActivity.this, PayTypeActivity.class);
                Bundle bundle = new Bundle();
                // The amount to pay is passed through the static AppApplication.totalPrice rather
                // than the intent, so it takes the server's order price and not the locally
                // computed total.
                AppApplication.totalPrice = ticketOrderBean.getPrice();
                bundle.putString("ordernum", ticketOrderBean.getCode());
                bundle.putString("name", ticketName);
                mIntent.putExtras(bundle);
                // Request code 2 is what onActivityResult checks for.
                startActivityForResult(mIntent, 2);
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            Log.i("hh", error.toString());
            ToastUtil.showMessage(error.toString());
        }
    }

}
