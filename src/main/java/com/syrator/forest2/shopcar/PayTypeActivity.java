/*
 * Shows one order and lets the user choose how to pay it. onCreate reads the order number and name
 * from the intent extras before initView fills the views, while the amount comes from the shared
 * AppApplication.totalPrice. The two method rows change payType and redraw the tick icons through
 * setSelect. The pay button passes the order number, amount and payType to PayService.pay, and its
 * boolean alone decides whether the screen closes or stays open.
 */
package com.syrator.forest2.shopcar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.util.ToastUtil;

import billing.PayService;

/**
 * 选择支付方式：显示调用方传来的订单号、名称和 AppApplication.totalPrice 里的金额，支付成功后以
 * RESULT_OK 关闭，调用方（请求码 2）随之关闭。
 */
public class PayTypeActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txtTitle;
    ImageView imgBack;
    TextView txtOrderNum, txtName, txtPrice;
    RelativeLayout relatPayAccount, relatPayCard;
    ImageView imgPayAccount, imgPayCard;
    TextView txtPay;
    TextView txtPayState;

    String ordernum;
    String name;
    int payType = 0;//0是账户支付，1是银行卡支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_type);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ordernum = bundle.getString("ordernum");
            name = bundle.getString("name");
        }
        // initView has to run after the extras are read, because it writes ordernum and name into
        // the text views only once and never refreshes them.
        initView();
    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("选择支付方式");
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        txtOrderNum = (TextView) findViewById(R.id.txt_order_num);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtPrice = (TextView) findViewById(R.id.txt_price);
        txtOrderNum.setText("订单号：" + ordernum);
        txtName.setText(name);
        txtPrice.setText("￥" + AppApplication.totalPrice);
        relatPayAccount = (RelativeLayout) findViewById(R.id.relat_pay_account);
        relatPayCard = (RelativeLayout) findViewById(R.id.relat_pay_card);
        relatPayAccount.setOnClickListener(this);
        relatPayCard.setOnClickListener(this);
        imgPayAccount = (ImageView) findViewById(R.id.img_pay_account);
        imgPayCard = (ImageView) findViewById(R.id.img_pay_card);
        txtPay = (TextView) findViewById(R.id.txt_pay);
        txtPay.setOnClickListener(this);
        txtPayState = (TextView) findViewById(R.id.txt_pay_state);
        // Draws the starting choice; payType starts at 0, so the account row is ticked when the
        // screen opens.
        setSelect(payType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Closes without calling setResult, so the caller receives RESULT_CANCELED and the
                // order stays unpaid.
                finish();
                break;
            case R.id.relat_pay_account:
                payType = 0;
                setSelect(payType);
                break;
            case R.id.relat_pay_card:
                payType = 1;
                setSelect(payType);
                break;
            case R.id.txt_pay:
                pay();
                break;
        }
    }

    private void pay() {
        if (PayService.pay(ordernum, AppApplication.totalPrice, payType)) {
            txtPayState.setText("已支付");
            ToastUtil.showMessage("支付成功");
            // setResult has to come before finish for the caller to see RESULT_OK.
            setResult(RESULT_OK);
            finish();
        } else {
            // On failure the screen stays open, so the user can switch method and press pay again.
            txtPayState.setText("未支付");
            ToastUtil.showMessage("支付未完成，订单未支付");
        }
    }

    /**
     * Ticks the icon whose index equals s (0 for account, 1 for card) and unticks the other; any
     * other value leaves both unticked.
     */
    void setSelect(int s) {
        imgPayAccount.setImageResource(s == 0 ? R.mipmap.btn_receipt_select : R.mipmap.btn_unselect);
        imgPayCard.setImageResource(s == 1 ? R.mipmap.btn_receipt_select : R.mipmap.btn_unselect);
    }
}
