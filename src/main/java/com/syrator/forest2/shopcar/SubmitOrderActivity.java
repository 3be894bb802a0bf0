/*
 * Shows the products chosen for purchase, lets the user pick a delivery address and an invoice,
 * and submits the order. The product list, the total price and the default address come from
 * static fields on AppApplication, which must be filled before this screen starts. The address and
 * invoice screens report back through onActivityResult, which updates the shared OrderBean. The
 * submit button serializes that bean, together with the products, into JSON and posts it with
 * Volley. A successful response opens the payment screen, and when payment returns OK this
 * activity passes OK back to its caller and closes.
 */
package com.syrator.forest2.shopcar;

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
import com.syrator.forest2.shopcar.bean.OrderBean;
import com.syrator.forest2.shopcar.bean.OrderNumBean;
import com.syrator.forest2.shopcar.bean.ShopCarBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class SubmitOrderActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBack;
    TextView txtTitle;
    TextView txtReceipt;
    ListView mListView;
    RelativeLayout relatReceipt;//选择发票
    RelativeLayout receiveAddress;//选择地址
    EditText edLeaveMsg;//留言
    TextView txtSubmit;//提交订单
    TextView txtAddress;
    TextView txtTotalPrice;
    TextView txtTotalPriceBottom;//总价
    String addressId;
    /**
     * Accumulates address, invoice, sale type and message over the screen's lifetime; its shop
     * list is rebuilt on every submit.
     */
    OrderBean orderBean = new OrderBean();
    /**
     * Concatenated product names, passed to the payment screen.
     */
    String strName = "";

    SubmitOrderAdapter submitOrderAdapter;
    /**
     * Sale type, sent as presaleflag; "1" also prefixes the price label with a deposit marker.
     */
    String strSaleType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        // A missing extra falls back to "0", so the equals check in initView never sees null.
        strSaleType = getIntent().getStringExtra("strSaleType");
        if (strSaleType == null) {
            strSaleType = "0";
        }
        initView();
    }

    private void initView() {
        txtTitle = (TextView) this.findViewById(R.id.txt_title);
        txtTitle.setText("提交订单");


        txtTotalPriceBottom = (TextView) this.findViewById(R.id.txt_total_bottom);
        txtTotalPriceBottom.setText(AppApplication.totalPrice);


        imgBack = (ImageView) this.findViewById(R.id.img_back);

        imgBack.setOnClickListener(this);

        txtAddress = (TextView) this.findViewById(R.id.txt_phone_num);
        txtTotalPrice = (TextView) this.findViewById(R.id.txt_total_price);

        txtReceipt = (TextView) this.findViewById(R.id.txt_receipt_type);

        mListView = (ListView) this.findViewById(R.id.list_good);
        submitOrderAdapter = new SubmitOrderAdapter(this, R.layout.good_wait_send);
        submitOrderAdapter.setmList(AppApplication.shopCarBeansBuy);
        Log.i("hh", "" + AppApplication.shopCarBeansBuy.size());
        mListView.setAdapter(submitOrderAdapter);
        Helper.setListViewHeightBasedOnChildren(mListView);


        relatReceipt = (RelativeLayout) this.findViewById(R.id.relat_receipt);
        receiveAddress = (RelativeLayout) this.findViewById(R.id.relat_receive_adress);
        relatReceipt.setOnClickListener(this);
        receiveAddress.setOnClickListener(this);
        edLeaveMsg = (EditText) this.findViewById(R.id.ed_leave_msg);
        txtSubmit = (TextView) this.findViewById(R.id.txt_submit);
        txtSubmit.setOnClickListener(this);

        if(strSaleType.equals("1")){
            txtTotalPrice.setText("定金"+AppApplication.totalPrice);
        }else {
            txtTotalPrice.setText(AppApplication.totalPrice);
        }

        // Requires AppApplication.addressListBean to be set; its id becomes the default address,
        // so submitting works without opening the address picker.
        addressId = AppApplication.addressListBean.getAddressId();
        txtAddress.setText(AppApplication.addressListBean.getTown());
        orderBean.getOrderData().setAddressId(addressId);


    }


    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_submit:
                submitOrder();
                break;
            case R.id.relat_receive_adress:
                i = new Intent(this, SelectAddressActivity.class);
                // Request codes 0, 1 and 2 tell onActivityResult whether the result is an address,
                // an invoice or a finished payment.
                startActivityForResult(i, 0);
                break;
            case R.id.relat_receipt:
                i = new Intent(this, ReceiptActivity.class);
                startActivityForResult(i, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen leaves every field unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                addressId = data.getStringExtra("addressId");
                txtAddress.setText(data.getStringExtra("address"));
                orderBean.getOrderData().setAddressId(addressId);
            } else if (requestCode == 1) {
                // Receipt type "2" is sent as invoice type "0", and any other type as "1".
                if (data.getStringExtra("receiptType").equals("2")) {
                    orderBean.getOrderData().setIsinvoiceType("0");
                } else {
                    orderBean.getOrderData().setIsinvoiceType("1");
                }
                orderBean.getOrderData().setIsinvoiceHeadname(data.getStringExtra("receiptHead"));
                // The label prefers the invoice head and falls back to the type name when the head
                // is empty.
                if (data.getStringExtra("receiptHead").length() > 0) {
                    txtReceipt.setText(data.getStringExtra("receiptHead"));
                } else {
                    txtReceipt.setText(data.getStringExtra("receiptTypeName"));
                }
            } else if (requestCode == 2) {
                // Payment finished: report OK upward and close, so the caller can react to the
                // completed order.
                setResult(RESULT_OK);
                finish();
            }
        }
    }


    /**
     * Fills the bean and returns its JSON text; every product in AppApplication.shopCarBeansBuy is
     * copied with its count as a string, grouped under one entry per shop.
     */
    String orderToOrderBean() {
        orderBean.getOrderData().setPresaleflag(strSaleType);
        orderBean.getOrderData().setCInfo(edLeaveMsg.getText().toString());
        // rebuild from scratch so a repeated submit does not duplicate products
        orderBean.getShopList().clear();
        strName = "";
        Log.i("hh", "" + AppApplication.shopCarBeansBuy.size());
        for (int i1 = 0; i1 < AppApplication.shopCarBeansBuy.size(); i1++) {
            OrderBean.ShopListBean shopListBean = new OrderBean.ShopListBean();
            shopListBean.setShopId(AppApplication.shopCarBeansBuy.get(i1).getShopId());
            int num = AppApplication.shopCarBeansBuy.get(i1).getProductBeanList().size();
            for (int j = 0; j < num; j++) {
                ShopCarBean.ProductBean productBean = AppApplication.shopCarBeansBuy.get(i1).getProductBeanList().get(j);

                OrderBean.ShopListBean.ProductListBean productListBean = new OrderBean.ShopListBean.ProductListBean();
                productListBean.setCategoryId(productBean.getCategoryId());
                productListBean.setProductId(productBean.getProductId());
                productListBean.setSaleId(productBean.getSaleId());
                productListBean.setBuyinfoName(productBean.getStrProductTypeCar());
                productListBean.setCount(productBean.getNum() + "");
                productListBean.setImg(productBean.getImg());
                shopListBean.getProductList().add(productListBean);

                // Names are joined with no separator, so "Tea" and "Cup" become "TeaCup".
                strName = strName + productBean.getName();
            }
            orderBean.getShopList().add(shopListBean);
        }
        String ans = JSON.toJSONString(orderBean);
        Log.i("hh", ans);
        return ans;
    }

    private void submitOrder() {
        // Sending requires a non-empty address id; otherwise only a prompt is shown.
        if (orderBean.getOrderData().getAddressId() != null && orderBean.getOrderData().getAddressId().length() != 0) {
            HashMap<String, String> param = new HashMap<>();
            param.put("orderParam", orderToOrderBean());
            HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST, StringUtil.preUrl(API.PRODUCT_BUY.trim()), param, new ContentListener(), new MyErrorListener());
            // Cancels any earlier submission from this screen still pending under this tag, so
            // only the latest request's response is delivered.
            VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
            request.setTag(this);
            VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
        } else {
            ToastUtil.showMessage("请填写收货地址");
        }

    }

    class ContentListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            Log.i("hh", response.toString());
            // msgState 1 marks success; any other value shows the server's msgContent and keeps
            // the user on this screen.
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                OrderNumBean orderNumBean = JSON.parseObject(response.optString("returnValue"), OrderNumBean.class);
                Intent mIntent = new Intent(SubmitOrderActivity.this, PayTypeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ordernum", orderNumBean.getOrdercodetotal());
                bundle.putString("name", strName);
                mIntent.putExtras(bundle);
                // Request code 2 lets onActivityResult close this screen once payment returns OK.
                startActivityForResult(mIntent, 2);
            }

        }
    }

    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.showMessage(error.toString());
        }
    }
}
