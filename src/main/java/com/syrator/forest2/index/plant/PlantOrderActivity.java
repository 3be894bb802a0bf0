/*
 * Turns the nursery-stock item passed in the launching Intent's extras into an order and submits
 * it. onCreate reads the extras, and initView works out the unit and total price, fills the
 * summary and seeds orderBean with the default address and a no-invoice choice. onClick opens the
 * address picker (request 0) or the invoice picker (request 1), and onActivityResult writes their
 * results back into orderBean. submitOrder checks the address, name and phone, then posts the
 * order through Volley. ContentListener opens the payment screen (request 2) on success, and when
 * that returns RESULT_OK this screen closes with RESULT_OK too.
 */
package com.syrator.forest2.index.plant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.index.bean.plantdetail.PlantOrderBean;
import com.syrator.forest2.shopcar.PayTypeActivity;
import com.syrator.forest2.shopcar.ReceiptActivity;
import com.syrator.forest2.shopcar.SelectAddressActivity;
import com.syrator.forest2.shopcar.SubmitOrderAdapter;
import com.syrator.forest2.shopcar.bean.OrderBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 苗木 订单提交
 */

public class PlantOrderActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Item details copied from the extras in onCreate; each is text and defaults to the empty
     * string when its key is absent.
     */
    String ID;
    String name;
    String select;
    String price;
    String priceser;
    String quantity;
    String profitid;
    String serviceid;
    String img;

    TextView txtTitle;
    TextView txtTotalPriceBottom;
    TextView txtAddress;
    RelativeLayout receiveAddress;
    RelativeLayout relatReceipt;
    String addressId;
    EditText edLeaveMsg;
    EditText edPeople;
    EditText edPhone;
    TextView txtSubmit;
    ListView mListView;
    TextView txtTotalPrice;

    /**
     * Unit price is product price plus service price; the total is that unit price times quantity,
     * rounded to two places.
     */
    float unitPrice;
    float totalPrice;
    ImageView imgBack;

    /**
     * Holds the chosen address id and invoice type and title between the picker results and
     * submitOrder.
     */
    OrderBean orderBean = new OrderBean();
    String strName = "";

    TextView txtReceipt;

    /**
     * Locale.US keeps the decimal separator a dot, so Float.valueOf can parse the formatted text
     * back.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

    SubmitOrderAdapter submitOrderAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plant_order);
        Intent i = getIntent();
        Bundle bundle = i.getExtras();
        ID = bundle.getString("ID", "");
        name = bundle.getString("name", "");
        select = bundle.getString("select", "");
        price = bundle.getString("price", "");
        priceser = bundle.getString("priceser", "");
        quantity = bundle.getString("quantity", "");
        profitid = bundle.getString("profitid", "");
        serviceid = bundle.getString("serviceid", "");
        img=bundle.getString("img", "");
        initView();
    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("提交订单");

        txtTotalPriceBottom = (TextView) findViewById(R.id.txt_total_bottom);
        // price, priceser and quantity must be numeric text, because Float.valueOf and
        // Integer.valueOf throw NumberFormatException on the empty default. For example, "10.5"
        // plus "2" gives 12.5.
        unitPrice = Float.valueOf(price) + Float.valueOf(priceser);
        decimalFormat.format(unitPrice);
        unitPrice = Float.valueOf(unitPrice);

        // Example: a unit price of 3.333 times 3 gives 9.999, which formats to "10.00" and parses
        // back to 10.0, so the label shows "￥10.0".
        totalPrice = unitPrice * Integer.valueOf(quantity);
        String p2 = decimalFormat.format(totalPrice);
        totalPrice = Float.valueOf(p2);

        txtTotalPriceBottom.setText("￥" + totalPrice);


        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);


        txtAddress = (TextView) findViewById(R.id.txt_phone_num);
        txtTotalPrice = (TextView) findViewById(R.id.txt_total_price);
        txtReceipt = (TextView) findViewById(R.id.txt_receipt_type);
        txtTotalPrice.setText("" + totalPrice);

        TextView txtName = (TextView) findViewById(R.id.txt_name);
        TextView txtPrice = (TextView) findViewById(R.id.txt_price);
        TextView txtType = (TextView) findViewById(R.id.txt_type);
        TextView txtNum = (TextView) findViewById(R.id.txt_num);
        ImageView imgProduct = (ImageView) findViewById(R.id.img_product);

        txtName.setText(name);
        txtPrice.setText("" + unitPrice);
        txtType.setText(select);
        txtNum.setText(quantity);
        ImageLoader.getInstance().displayImage(img,imgProduct, ImageLoaderUtils.getOptions());


        relatReceipt = (RelativeLayout) findViewById(R.id.relat_receipt);
        receiveAddress = (RelativeLayout) findViewById(R.id.relat_receive_adress);
        relatReceipt.setOnClickListener(this);
        receiveAddress.setOnClickListener(this);
        edLeaveMsg = (EditText) findViewById(R.id.ed_leave_msg);
        txtSubmit = (TextView) findViewById(R.id.txt_submit);
        txtSubmit.setOnClickListener(this);
        // Starts from the application-wide default address; if its id is null or empty,
        // submitOrder refuses to submit until one is picked.
        addressId = AppApplication.addressListBean.getAddressId();

        txtAddress.setText(AppApplication.addressListBean.getTown());

        orderBean.getOrderData().setAddressId(addressId);
        // Until an invoice is picked, the order asks for none (the invoice screen's type 2, 无).
        orderBean.getOrderData().setIsinvoiceType("2");
        orderBean.getOrderData().setIsinvoiceHeadname("");

        edPeople = (EditText) findViewById(R.id.txt_phone_num_pe);
        edPhone = (EditText) findViewById(R.id.txt_people_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_submit:
                submitOrder();
                break;
            case R.id.relat_receive_adress:
                // Request code 0 is handled in onActivityResult as an address result.
                Intent i = new Intent(this, SelectAddressActivity.class);
                startActivityForResult(i, 0);
                break;
            case R.id.relat_receipt:
                // Request code 1 is handled in onActivityResult as an invoice result.
                Intent i1 = new Intent(this, ReceiptActivity.class);
                startActivityForResult(i1, 1);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave the earlier address and invoice choices unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                addressId = data.getStringExtra("addressId");
                txtAddress.setText(data.getStringExtra("address"));

                orderBean.getOrderData().setAddressId(addressId);
            } else if (requestCode == 1) {
                orderBean.getOrderData().setIsinvoiceType(data.getStringExtra("receiptType"));
                orderBean.getOrderData().setIsinvoiceHeadname(data.getStringExtra("receiptHead"));
                txtReceipt.setText(data.getStringExtra("receiptTypeName"));
            } else if (requestCode == 2) {
                // Request 2 is the payment screen; passing RESULT_OK on lets this screen's caller
                // react to a finished order.
                setResult(RESULT_OK);
                finish();
            }

        }
    }


    /**
     * 提交订单
     */
    private void submitOrder() {
        // Checks run in a fixed order (address, then name, then phone), and the first failure
        // shows a toast and stops the submission.
        if (orderBean.getOrderData().getAddressId() == null || orderBean.getOrderData().getAddressId().length() == 0) {
            ToastUtil.showMessage("请填写收货地址");
            return;
        }

        HashMap<String, String> param = new HashMap<>();
        String name = edPeople.getText().toString();
        String phone = edPhone.getText().toString();
        if (name == null || name.length() == 0) {
            ToastUtil.showMessage("请填写姓名");
            return;
        }
        // The phone number must be non-empty and also pass Helper.isMobileNO.
        if (phone == null || phone.length() == 0 || !Helper.isMobileNO(phone)) {
            ToastUtil.showMessage("请填写正确手机号");
            return;
        }

        param.put("ID", ID);
        param.put("quantity", quantity);
        param.put("serviceid", serviceid);
        param.put("profitid", profitid);
        param.put("profituser", name);
        param.put("profitlink", phone);
        // The pay type is always sent as "1" from this screen.
        param.put("paytype", "1");

        // The receipt fields carry the invoice type and title picked on the invoice screen, and
        // profitaddress the picked address; the logistics fields are sent with fixed values.
        param.put("cInfo", orderBean.getOrderData().getIsinvoiceType());
        param.put("bInfo", orderBean.getOrderData().getIsinvoiceHeadname());
        param.put("profitaddress", orderBean.getOrderData().getAddressId());
        param.put("profitno", "130000000000");
        param.put("logisticsflag", "1");
        param.put("profitnotype（", "1");


        HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST, StringUtil.preUrl(API.FOREST_BREED_ORDER.trim()),
                param, new ContentListener(), new PlantOrderActivity.MyErrorListener());
        // Cancels any earlier request tagged with this activity, so repeated taps leave only the
        // newest submission in flight. The tag is set before the add so that a later cancelAll can
        // match it.
        VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);

    }


    class MyErrorListener implements com.android.volley.Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Shows the VolleyError's string form as the message.
            ToastUtil.showMessage(error.toString());
        }
    }

    class ContentListener implements com.android.volley.Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());
            // A msgState other than 1, including a missing one (optInt gives 0), counts as failure
            // and shows the server's msgContent.
            if (response.optInt("msgState") != 1)
                ToastUtil.showMessage(response.optString("msgContent"));
            else {
                //提交订单成功，
                PlantOrderBean plantOrderBean = JSON.parseObject(response.optString("returnValue"), PlantOrderBean.class);
                Intent mIntent = new Intent(PlantOrderActivity.this, PayTypeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ordernum", plantOrderBean.getCode());
                // name here is the activity's product name field from the extras, not the contact
                // name read locally in submitOrder.
                bundle.putString("name", name);
                // The payment flow gets the server's amount, not the totalPrice computed in
                // initView.
                AppApplication.totalPrice = plantOrderBean.getAmount() + "";
                mIntent.putExtras(bundle);
                startActivityForResult(mIntent, 2);

            }
        }
    }
}
