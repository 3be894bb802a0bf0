/*
 * Shows one shop order's details and lets the user act on it according to its numeric status code.
 * onCreate reads the order id, the status and a JSON-serialized MyOrderBean from the launching
 * Intent, binds the views, sets which action buttons are visible for that status, then posts a
 * detail request. CustomListListener fills the screen from the reply, replaces the status with the
 * server's value, recomputes the buttons and restarts a countdown timer. Each action button opens
 * a confirmation dialog or another screen. Cancel, confirm-receipt and delete requests re-fetch
 * the detail on success. Every request shows the shared progress dialog first, and every listener
 * dismisses it.
 */
package com.syrator.forest2.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.mine.adapter.goodorder.OrderDetailAdapter;
import com.syrator.forest2.mine.bean.MyOrderBean;
import com.syrator.forest2.mine.bean.OrderDetailBean;
import com.syrator.forest2.shopcar.PayTypeActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.syrator.forest2.widgit.MyListView;

import java.util.HashMap;

import org.json.JSONObject;

public class OrderDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate and used as the Context for every dialog the screen builds.
     */
    public Context mContext;
    /**
     * Empty AlertDialog that DialogHelper shows as the progress indicator before each request;
     * each success or error listener dismisses it, so one dialog serves every request in turn.
     */
    public Dialog mDialog;


    MyListView listInfo;
    TextView txtTitle;
    ImageView imgBack;

    TextView txtTime;
    TextView txtName;
    TextView txtPhone;
    TextView txtAddress;
    TextView txtOrderCOde;
    TextView txtOrderTime;
    TextView txtLeaveMsg;
    TextView txtProductTprice;
    TextView txtTotalPrice;
    TextView txtState;
    LinearLayout lineOrderTime;
    TextView txtCancel, txtPay, txtDelete, txtComment, txtTrans, txtReturnMoney, txtConfirm, txtReturning;

    /**
     * ID is the order id used only for the detail request, while the action buttons send
     * myOrderBean.getOrderid(). state is a decimal status code kept as text; it starts from the
     * Intent and is overwritten by each detail reply.
     */
    String ID,state;
    OrderDetailAdapter orderDetailAdapter;
    /**
     * Last parsed detail reply; null until the first successful response arrives.
     */
    OrderDetailBean orderDetailBean;
    /**
     * Order data the action buttons act on; it comes from the Intent and is not replaced when the
     * detail is refreshed.
     */
    MyOrderBean myOrderBean;
    /**
     * Current countdown, or null before the first detail reply; it is cancelled before any
     * replacement and in onDestroy.
     */
    CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        mContext = this;
        mDialog = new AlertDialog.Builder(mContext).create();
        // The launcher must supply "state": initView calls state.equals on it and parses it with
        // Integer.valueOf, so a missing value fails at once.
        ID = getIntent().getStringExtra("ID");
        state = getIntent().getStringExtra("state");
        myOrderBean = JSON.parseObject(getIntent().getStringExtra("myOrderBean"), MyOrderBean.class);
        // initView must run first, because getCustomDetail's listener writes into the views and
        // the adapter that initView creates.
        initView();
        getCustomDetail();

    }


    /**
     * Binds every view, registers the back arrow with this activity's onClick, applies the first
     * button layout from the Intent's state, and attaches an empty adapter that the detail reply
     * fills later.
     */
    private void initView() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("订单详情");
        imgBack = (ImageView) findViewById(R.id.img_back);
        listInfo = (MyListView) findViewById(R.id.list_info);
        imgBack.setOnClickListener(this);

        txtTime = (TextView) findViewById(R.id.txt_time);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtPhone = (TextView) findViewById(R.id.txt_phone);

        txtAddress = (TextView) findViewById(R.id.txt_address);
        txtTotalPrice = (TextView) findViewById(R.id.txt_total_price);
        txtOrderCOde = (TextView) findViewById(R.id.txt_order_code);
        txtOrderTime = (TextView) findViewById(R.id.txt_order_time);
        txtLeaveMsg = (TextView) findViewById(R.id.txt_leave_msg);
        txtProductTprice = (TextView) findViewById(R.id.txt_product_tprice);
        txtState = (TextView) findViewById(R.id.txt_state);
        lineOrderTime = (LinearLayout) findViewById(R.id.line_order_leave_time);
        // The remaining-time row is shown only for status "0". It is decided once, here, from the
        // Intent value; a refresh that changes state does not show or hide it again.
        if (!state.equals("0")){
            lineOrderTime.setVisibility(View.GONE);
        }

        txtCancel = (TextView) findViewById(R.id.txt_cancel);
        txtPay = (TextView) findViewById(R.id.txt_pay);

        txtDelete = (TextView) findViewById(R.id.txt_delete);

        txtComment = (TextView) findViewById(R.id.txt_comment);

        txtTrans = (TextView) findViewById(R.id.txt_trans);

        txtReturnMoney = (TextView) findViewById(R.id.txt_return_money);
        txtReturning = (TextView) findViewById(R.id.txt_money_returning);

        txtConfirm = (TextView) findViewById(R.id.txt_confirm);

        // This call needs every button field bound, so it must come after the findViewById calls
        // above.
        setOrderOperation();
        orderDetailAdapter = new OrderDetailAdapter(this, R.layout.good_product_item);
        listInfo.setAdapter(orderDetailAdapter);
        // The numeric status indexes GoodsActivity.states, so "3" shows states[3]. A non-numeric
        // value throws NumberFormatException, and a value past the array's end throws
        // ArrayIndexOutOfBoundsException.
        txtState.setText(GoodsActivity.states[Integer.valueOf(state)]);
    }


    /**
     * Attaches the action handlers and sets button visibility for the current state. Because it
     * runs again after every detail reply, each call replaces the earlier listeners instead of
     * stacking them. Every handler passes myOrderBean, which comes from the Intent.
     */
    private void setOrderOperation() {
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOrder(myOrderBean);
            }
        });
        txtComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment(myOrderBean);
            }
        });
        txtTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seeTrans(myOrderBean);
            }
        });
        txtReturnMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnMoney(myOrderBean);
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder(myOrderBean);
            }
        });
        txtPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay(myOrderBean);
            }
        });
        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmReceive(myOrderBean);
            }
        });

        // The refund-in-progress label starts hidden for every status, and no branch below shows
        // it.
        txtReturning.setVisibility(View.GONE);
        // Visible buttons by status: 0 cancel and pay; 1 refund; 2 logistics and confirm receipt;
        // 3 delete, comment, logistics and refund; 4 to 7 and 10 delete only; 8 delete; 9 delete
        // and refund; 11 delete, comment and refund. Any other code leaves the buttons as they
        // were.
        if (state.equals("0")) {
            txtCancel.setVisibility(View.VISIBLE);
            txtPay.setVisibility(View.VISIBLE);

            txtDelete.setVisibility(View.GONE);
            txtComment.setVisibility(View.GONE);
            txtTrans.setVisibility(View.GONE);
            txtReturnMoney.setVisibility(View.GONE);
            txtConfirm.setVisibility(View.GONE);
        } else if (state.equals("1")) {
            txtCancel.setVisibility(View.GONE);
            txtPay.setVisibility(View.GONE);

            txtDelete.setVisibility(View.GONE);
            txtComment.setVisibility(View.GONE);
            txtTrans.setVisibility(View.GONE);
            txtReturnMoney.setVisibility(View.VISIBLE);
            txtConfirm.setVisibility(View.GONE);
        } else if (state.equals("2")) {
            txtCancel.setVisibility(View.GONE);
            txtPay.setVisibility(View.GONE);

            txtDelete.setVisibility(View.GONE);
            txtComment.setVisibility(View.GONE);
            txtTrans.setVisibility(View.VISIBLE);
            txtReturnMoney.setVisibility(View.GONE);
            txtConfirm.setVisibility(View.VISIBLE);
        } else if (state.equals("3")) {
            txtCancel.setVisibility(View.GONE);
            txtPay.setVisibility(View.GONE);

            txtDelete.setVisibility(View.VISIBLE);
            txtComment.setVisibility(View.VISIBLE);
            txtTrans.setVisibility(View.VISIBLE);
            txtReturnMoney.setVisibility(View.VISIBLE);
            txtConfirm.setVisibility(View.GONE);
        } else if (state.equals("4") || state.equals("5") || state.equals("6") || state.equals("7")|| state.equals("10")) {
            txtCancel.setVisibility(View.GONE);
            txtPay.setVisibility(View.GONE);
            txtDelete.setVisibility(View.VISIBLE);
            txtComment.setVisibility(View.GONE);
            txtTrans.setVisibility(View.GONE);
            txtReturnMoney.setVisibility(View.GONE);
            txtConfirm.setVisibility(View.GONE);
        } else if (state.equals("8")) {
            txtCancel.setVisibility(View.GONE);
            txtPay.setVisibility(View.GONE);

            txtDelete.setVisibility(View.VISIBLE);
            txtComment.setVisibility(View.GONE);
            txtTrans.setVisibility(View.GONE);
            txtReturnMoney.setVisibility(View.GONE);
            txtConfirm.setVisibility(View.GONE);
            txtReturning.setVisibility(View.GONE);
        } else if (state.equals("9")) {
            txtCancel.setVisibility(View.GONE);
            txtPay.setVisibility(View.GONE);

            txtDelete.setVisibility(View.VISIBLE);
            txtComment.setVisibility(View.GONE);
            txtTrans.setVisibility(View.GONE);
            txtReturnMoney.setVisibility(View.VISIBLE);
            txtConfirm.setVisibility(View.GONE);
            txtReturning.setVisibility(View.GONE);
        }else if (state.equals("11")) {
            txtCancel.setVisibility(View.GONE);
            txtPay.setVisibility(View.GONE);

            txtDelete.setVisibility(View.VISIBLE);
            txtComment.setVisibility(View.VISIBLE);
            txtTrans.setVisibility(View.GONE);
            txtReturnMoney.setVisibility(View.VISIBLE);
            txtConfirm.setVisibility(View.GONE);
            txtReturning.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its onTick does not keep writing to txtTime after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow registers this activity as its listener; the action buttons use
        // their own anonymous listeners set in setOrderOperation.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

        }
    }


    /**
     * Posts orderid to the order-detail endpoint and shows the progress dialog before queuing. It
     * runs at start and again after a successful cancel, confirm or delete, so the screen
     * re-renders from the server each time.
     */
    private void getCustomDetail() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("orderid", ID);
        HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST, StringUtil.preUrl(API.ORDER_DETAIL.trim()),
                paramMap, new CustomListListener(), new MyErrorListener());
        request.setTag(this);
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    /**
     * 解析结果
     */
    class CustomListListener implements Response.Listener<JSONObject> {
        /**
         * Runs on the main thread through Volley's delivery, so it updates views directly.
         */
        @Override
        public void onResponse(JSONObject response) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", response.toString());
            // Only msgState 1 counts as success. optInt returns 0 when the key is absent, so a
            // reply without it shows msgContent (empty if that is absent too).
            int msgState = response.optInt("msgState");
            if (msgState != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                orderDetailBean = JSON.parseObject(response.optString("returnValue"), OrderDetailBean.class);
                // The status the server holds now, so a cancel or a confirmed receipt shows its
                // new state and actions.
                state = orderDetailBean.getStatus();
                // Re-applies the button rules for the new status, then relabels the status text
                // with the same index lookup as initView.
                setOrderOperation();
                txtState.setText(GoodsActivity.states[Integer.valueOf(state)]);
                orderDetailAdapter.setmList(orderDetailBean.getOrderItem());
                orderDetailAdapter.notifyDataSetChanged();
                txtName.setText(orderDetailBean.getReceiver());
                txtPhone.setText(orderDetailBean.getReceivephone());
                txtAddress.setText(orderDetailBean.getReceiveaddress());

                txtTotalPrice.setText(orderDetailBean.getRealprice());
                txtProductTprice.setText(orderDetailBean.getPrice());
                txtOrderCOde.setText(orderDetailBean.getOrderid());
                txtOrderTime.setText(orderDetailBean.getCreatedate());
                txtLeaveMsg.setText(orderDetailBean.getCinfo());

                // Remaining time arrives as "h:m:s" text and needs at least three colon-separated
                // numeric parts. For example, "01:30:15" gives 1*3600 + 30*60 + 15 = 5415 seconds.
                String[] times = orderDetailBean.getSurplusTime().split(":");
                // The long literals make the sum use long arithmetic before it is multiplied by
                // 1000 below.
                long timeT = Integer.valueOf(times[0])*60L*60L+Integer.valueOf(times[1])*60L+Integer.valueOf(times[2]);
                // Each refresh builds a new timer, so the old one is cancelled first; otherwise
                // both would keep writing to txtTime.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Total length in milliseconds, with one tick per second; 5415 seconds gives
                // 5,415,000 ms.
                countDownTimer = new CountDownTimer(timeT * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        txtTime.setText(timeFormat(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        // CountDownTimer does not call onTick at zero, so the final all-zero text
                        // is set here.
                        txtTime.setText("00：00：00");
                    }
                };
                countDownTimer.start();
            }
        }
    }


    /**
     * Turns milliseconds into unpadded h:m:s text. For example, 3,725,000 ms is 3725 s, so s = 5,
     * m = 62 % 60 = 2, h = 1, giving "1:2:5". Parts are not padded to two digits.
     */
    String timeFormat(long time) {
        long senconds = time / 1000;
        long s = senconds % 60;
        long m = (senconds / 60) % 60;
        long h = (senconds / 60 / 60) % 60;
        return h + ":" + m + ":" + s;
    }


    /**
     * 异常
     */
    class MyErrorListener implements Response.ErrorListener {
        /**
         * Shared error handler for every request on this screen: it clears the progress dialog and
         * toasts the VolleyError text. It does not retry or refresh.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(error.toString());
        }
    }

    /**
     * Sends the cancel request for an unpaid order. It is reached only from the confirmation
     * dialog in the MyOrderBean overload below, where Java picks this overload because the
     * argument is a String.
     */
    private void cancelOrder(String id) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("orderid", id);
        HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST, StringUtil.preUrl(API.CANCEL_NO_PAY_ORDER.trim()),
                paramMap, new CancelListListener(), new MyErrorListener());
        request.setTag(this);
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    /**
     * 解析结果
     */
    class CancelListListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh" + toString(), response.toString());
            int msgState = response.optInt("msgState");
            // A successful cancel re-fetches the detail, so the new status from the server swaps
            // the cancel and pay buttons for that status's buttons.
            if (msgState != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ToastUtil.showMessage("订单取消成功");
                getCustomDetail();
            }
        }
    }


    /**
     * Asks the user to confirm before any refund request is sent. Confirming calls the private
     * String overload with the order id; the negative button only dismisses the dialog.
     */
    public void returnMoney(final MyOrderBean myOrderBean) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle("确认发起退款申请？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        returnMoney(myOrderBean.getOrderid());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }


    /**
     * Confirmation step for cancelling. Only the positive button reaches the network; the negative
     * button just closes the dialog.
     */
    public void cancelOrder(final MyOrderBean myOrderBean) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle("确认取消订单？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder(myOrderBean.getOrderid());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Opens the payment screen with the order code under "ordernum" and a fixed label under
     * "name". The real price travels through the static AppApplication.totalPrice field rather
     * than the bundle. The activity is started with request code 2.
     */
    public void pay(MyOrderBean myOrderBean) {
        Intent mIntent = new Intent(this, PayTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ordernum", myOrderBean.getCode());
        bundle.putString("name", "商品");
        AppApplication.totalPrice = myOrderBean.getRealprice();
        mIntent.putExtras(bundle);
        startActivityForResult(mIntent, 2);
    }

    /**
     * Confirmation step for deleting. The positive button calls the private String overload, which
     * re-fetches the detail when it succeeds.
     */
    public void deleteOrder(final MyOrderBean myOrderBean) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle("确认删除订单？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteOrder(myOrderBean.getOrderid());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    public void seeTrans(MyOrderBean myOrderBean) {

    }

    /**
     * Opens the comment screen with the whole order as JSON, the order id and the first item's
     * product id. get(0) needs the order to have at least one item; an empty list throws
     * IndexOutOfBoundsException.
     */
    public void comment(MyOrderBean myOrderBean) {
        Intent i = new Intent(this, CommentProductActivity.class);
        i.putExtra("myOrderBean", JSON.toJSONString(myOrderBean));
        i.putExtra("ID",myOrderBean.getOrderid());
        i.putExtra("productid", myOrderBean.getOrderItem().get(0).getProductid());
        i.putExtra("orderItemid", myOrderBean.getOrderid());
        i.putExtra("orderItemid", myOrderBean.getOrderid());
        startActivity(i);
    }

    /**
     * Passes only the order id to confirmOrder, which shows the confirmation dialog.
     */
    public void confirmReceive(MyOrderBean myOrderBean) {
        confirmOrder(myOrderBean.getOrderid());
    }

    /**
     * Shows a receipt confirmation; only the positive button posts orderid to the confirm
     * endpoint. The id is final so the anonymous listener can capture it.
     */
    private void confirmOrder(final String id) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle("确认收货？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> paramMap = new HashMap<>();
                        paramMap.put("orderid", id);
                        HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST, StringUtil.preUrl(API.CONFIRM_ORDER.trim()),
                                paramMap, new ConfirmListener(), new MyErrorListener());
                        request.setTag(this);
                        DialogHelper.showRoundProcessDialog(mDialog);
                        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * 解析结果
     */
    class ConfirmListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh" + toString(), response.toString());
            int msgState = response.optInt("msgState");
            if (msgState != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ToastUtil.showMessage("确认收货成功");
                getCustomDetail();
            }
        }
    }

    /**
     * Posts the refund request with the order id and a fixed refundresult string, not text the
     * user typed.
     */
    private void returnMoney(String id) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("orderid", id);
        paramMap.put("refundresult", "退款原因");
        HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST, StringUtil.preUrl(API.RETURN_MONEY.trim()),
                paramMap, new ReturnMoneyListener(), new MyErrorListener());
        request.setTag(this);
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    /**
     * 解析结果
     */
    class ReturnMoneyListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", response.toString());
            int msgState = response.optInt("msgState");
            if (msgState != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ToastUtil.showMessage("申请退款成功");
            }
        }
    }

    /**
     * Posts the delete request for the given order id and logs the id before sending.
     */
    private void deleteOrder(String id) {
        HashMap<String, String> paramMap = new HashMap<>();
        Log.i("hh", id);
        paramMap.put("orderid", id);

        HeaderCustomRequest request = new HeaderCustomRequest(Request.Method.POST, StringUtil.preUrl(API.DELETE_ORDER.trim()),
                paramMap, new DeleteListListener(), new MyErrorListener());
        request.setTag(this);
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    /**
     * 解析结果
     */
    class DeleteListListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh" + toString(), response.toString());
            int msgState = response.optInt("msgState");
            if (msgState != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // After a successful delete the detail is fetched again, and that reply goes
                // through the same msgState check as any other detail reply.
                ToastUtil.showMessage("订单删除成功");
                getCustomDetail();
            }
        }
    }
}
