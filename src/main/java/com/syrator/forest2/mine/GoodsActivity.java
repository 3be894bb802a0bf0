/*
 * Shows the user's shop orders in one pull-to-refresh list, filtered by a row of status tabs, and
 * lets each row pay for, cancel, refund, delete, confirm receipt of or review an order. Three
 * fields drive loading: the filter in state, the page cursor in pageNo and the replace-or-append
 * mode in isRefresh. Tab selection, pull gestures and onResume set them and then call
 * getCustomDetail, and CustomListListener reads them again when the response arrives to fill the
 * adapter. Order actions from the adapter come back through the OrderOperation callbacks, most of
 * which ask for confirmation and then post a request with the order id. Every request shows the
 * shared progress dialog, and its listener or MyErrorListener hides it again.
 */
package com.syrator.forest2.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.mine.adapter.goodorder.OrderAllAdapter;
import com.syrator.forest2.mine.bean.MyOrderBean;
import com.syrator.forest2.shopcar.PayTypeActivity;
import com.syrator.forest2.testclass.AdapterGoods;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.HeaderCustomRequest;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 *
 * 我的商城订单
 */
public class GoodsActivity extends AppCompatActivity implements View.OnClickListener,OrderAllAdapter.OrderOperation {
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private View view5;

    ImageView imgBack;
    TextView txtTitle, txtNewfoot;

    public Context mContext;
    /**
     * Progress dialog reused by every request in this activity: shown just before a request is
     * queued and dismissed by whichever listener answers it.
     */
    public Dialog mDialog;
    LayoutInflater mInflater;
    TabLayout mTabLayout;
    ViewPager mViewPager;
    PullToRefreshListView mListView1;


    OrderAllAdapter orderAllAdapter;
    public static final String[] states={"待支付","待发货","待确认收货","完成","超时未支付取消","用户取消","商户取消","系统取消","退货退款中","评价完成","退款成功","退款失败"};
    /**
     * Maps a tab position to the status sent to the server. Position 0 ("全部") gives -1, which
     * getCustomDetail treats as no filter; any other position i gives i-1, so tab 3 ("待收货") sends
     * status 2.
     */
    int[] statesValue={-1,0,1,2,3,4};
    /**
     * One-based page cursor. It is reset to 1 on refresh, incremented on pull-up, and stepped back
     * when a load-more page comes back empty or fails.
     */
    int pageNo=1;
    final int pageSize=10;
    /**
     * Current status filter, where -1 means all orders. It is seeded from the launching intent's
     * "state" extra and then set from statesValue on each tab change.
     */
    int state=-1;
    /**
     * True makes the next response replace the adapter list; false makes it append.
     * CustomListListener reads this field when the response arrives, not when the request is sent.
     */
    boolean isRefresh=true;


    private List<View> mViewList = new ArrayList<>();//ViewPage的数据源
    /**
     * Tab titles, also served as page titles by MyPagerAdapter. Their order must line up with
     * statesValue, since a tab's position indexes both lists.
     */
    private List<String> mTitleList = new ArrayList<>();//标题数据源


    /**
     * Only builds the screen and reads the starting filter; the first data request is left to
     * onResume, which runs right after.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
        mContext=this;
        mDialog=new AlertDialog.Builder(mContext).create();
        state=getIntent().getIntExtra("state",-1);
        initView();
    }

    /**
     * Reloads page 1 each time the activity comes to the front. That includes first start and the
     * return from the payment, detail or review screens, so the list reflects the server's current
     * state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isRefresh=true;
        pageNo=1;
        getCustomDetail();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        txtTitle = (TextView) findViewById(R.id.search);
        txtNewfoot = (TextView) findViewById(R.id.txt_rule);
        txtTitle.setText("我的订单");
        txtNewfoot.setText("全部");

        // The list and its adapter have to exist before the tabs are wired, because onTabSelected
        // clears orderAllAdapter's list.
        initViewPage1();


        mTitleList.add("全部");
        mTitleList.add("待付款");
        mTitleList.add("待发货");
        mTitleList.add("待收货");
        mTitleList.add("待评价");
        mTitleList.add("退款中");

        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i=0;i<mTitleList.size();i++){
            // Preselects the tab matching the incoming state, the inverse of statesValue: state -1
            // selects position 0 and state 0 selects position 1.
            if(state+1==i){
                mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(i)),true);
            }else {
                mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(i)),false);
            }
        }
        // Registered after the tabs are added, so preselecting a tab above does not fire it and
        // does not start a duplicate request.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                state=statesValue[tab.getPosition()];
                isRefresh=true;
                pageNo=1;
                // Empties the rows of the previous filter right away, so they are not shown while
                // the new filter's first page loads.
                if(orderAllAdapter.getmList()!=null)
                orderAllAdapter.getmList().clear();
                orderAllAdapter.notifyDataSetChanged();
                getCustomDetail();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initViewPage4() {
        PullToRefreshListView mListView4 = (PullToRefreshListView) view4
                .findViewById(R.id.list_order);
        mListView4.setAdapter(new AdapterGoods(this,
                R.layout.good_wait_comment, 3));
    }

    private void initViewPage3() {
        PullToRefreshListView mListView3 = (PullToRefreshListView) view3
                .findViewById(R.id.list_order);
        mListView3.setAdapter(new AdapterGoods(this, R.layout.goods_item, 3));
    }

    private void initViewPage2() {
        PullToRefreshListView mListView2 = (PullToRefreshListView) view2
                .findViewById(R.id.list_order);
        mListView2.setAdapter(new AdapterGoods(this, R.layout.good_wait_send, 3));
    }

    private void initViewPage1() {
        mListView1 = (PullToRefreshListView) findViewById(R.id.list_order);
        TextView tv=new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setText("没有订单信息");
        // The pull-to-refresh list shows this centred text whenever the adapter has no rows, e.g.
        // after a tab change clears them.
        mListView1.setEmptyView(tv);
        orderAllAdapter=new OrderAllAdapter(this,R.layout.good_wait_pay_item);
        // Row buttons in the adapter call back into this activity through the OrderOperation
        // methods below.
        orderAllAdapter.setMyOrderOperration(this);
        mListView1.setAdapter(orderAllAdapter);

        mListView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 in replace mode.
                isRefresh=true;
                pageNo=1;
                getCustomDetail();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Load-more advances the cursor before the request is sent. CustomListListener or
                // the error handler in getCustomDetail steps it back if no rows arrive.
                isRefresh=false;
                pageNo++;
                getCustomDetail();
            }
        });

        mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i=new Intent(mContext, OrderDetailActivity.class);
                // The position counts the header row the pull-to-refresh list adds above the data,
                // so position-1 is the adapter index. The whole order is also passed to the detail
                // screen as a JSON string.
                Log.i("hh"+position,orderAllAdapter.getmList().get(position-1).getOrderid());
                i.putExtra("ID",orderAllAdapter.getmList().get(position-1).getOrderid());
                i.putExtra("state",orderAllAdapter.getmList().get(position-1).getStatus());
                i.putExtra("myOrderBean", JSON.toJSONString(orderAllAdapter.getmList().get(position-1)));
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Posts one page request built from pageNo, pageSize and state; a successful answer is handled
     * by CustomListListener.
     */
    private void getCustomDetail() {
        HashMap<String,String> paramMap=new HashMap<>();
        paramMap.put("pageNo",""+pageNo);
        paramMap.put("pageSize",""+pageSize);

        // A state of -1 means all orders, so no status parameter is sent.
        if(state!=-1){
            paramMap.put("status",""+state);
        }
        // Captures the mode and page at send time, so the error handler can tell whether this
        // failed request is still the latest page move.
        final boolean loadMore=!isRefresh;
        final int requestedPage=pageNo;
        HeaderCustomRequest request = new HeaderCustomRequest(
                com.android.volley.Request.Method.POST, StringUtil
                .preUrl(API.MY_ORDER.trim()),paramMap, new CustomListListener(), new MyErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                // Rolls back only a load-more whose page is still current. Pulling up from 2 to 3
                // and failing sets pageNo back to 2, but if a pull-down has meanwhile reset pageNo
                // to 1, then 1 != 3 and nothing changes.
                if(loadMore && pageNo==requestedPage){
                    pageNo--;
                }
                super.onErrorResponse(error);
            }
        });
        request.setTag(this);
        DialogHelper.showRoundProcessDialog(mDialog);
        // All requests here go through the application-wide Volley queue.
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    /**
     * Sends the cancel request for an unpaid order; CancelListListener reloads the list on
     * success.
     */
    private void cancelOrder(String id) {
        HashMap<String,String> paramMap=new HashMap<>();
        paramMap.put("orderid",id);
        HeaderCustomRequest request = new HeaderCustomRequest(
                com.android.volley.Request.Method.POST, StringUtil
                .preUrl(API.CANCEL_NO_PAY_ORDER.trim()),paramMap, new CancelListListener(), new MyErrorListener());
        request.setTag(this);
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    @Override
    public void returnMoney(final MyOrderBean myOrderBean) {
        AlertDialog alertDialog=new AlertDialog.Builder(mContext)
                .setTitle("确认发起退款申请？")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Resolves to the private returnMoney(String) overload, since the argument is the
                // order id string.
                returnMoney(myOrderBean.getOrderid());
            }
        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        alertDialog.show();
    }

    @Override
    public void cancelOrder(final MyOrderBean myOrderBean) {
        AlertDialog alertDialog=new AlertDialog.Builder(mContext)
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
                }).create();
        alertDialog.show();
    }

    @Override
    public void pay(MyOrderBean myOrderBean) {
        Intent mIntent = new Intent(this, PayTypeActivity.class);
        Bundle bundle = new Bundle();
        // The payment screen receives the order's code as "ordernum". The amount goes through the
        // static AppApplication.totalPrice, which is set here before the activity starts.
        bundle.putString("ordernum", myOrderBean.getCode());
        bundle.putString("name","商品");
        AppApplication.totalPrice=myOrderBean.getRealprice();
        mIntent.putExtras(bundle);
        // Whatever the payment screen does, onResume reloads page 1 when this activity comes back
        // to the front.
        startActivityForResult(mIntent, 2);
    }

    @Override
    public void deleteOrder(final MyOrderBean myOrderBean) {
        AlertDialog alertDialog=new AlertDialog.Builder(mContext)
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
                }).create();
        alertDialog.show();
    }

    @Override
    public void seeTrans(MyOrderBean myOrderBean) {

    }

    @Override
    public void comment(MyOrderBean myOrderBean) {
        // Opens the review screen with the order as JSON plus its id. The product id is taken from
        // the first order item, so the order must have at least one item.
        Intent i=new Intent(this,CommentProductActivity.class);
        i.putExtra("myOrderBean",JSON.toJSONString(myOrderBean));
        i.putExtra("ID",myOrderBean.getOrderid());
        i.putExtra("productid",myOrderBean.getOrderItem().get(0).getProductid());
        i.putExtra("orderItemid",myOrderBean.getOrderid());
        i.putExtra("orderItemid",myOrderBean.getOrderid());

        startActivity(i);
    }

    @Override
    public void confirmReceive(MyOrderBean myOrderBean) {
        // Delegates to confirmOrder, which shows the confirmation dialog and sends the request.
        confirmOrder(myOrderBean.getOrderid());
    }

    /**
     * The request is built inside the positive-button handler, so nothing is sent if the user
     * backs out; ConfirmListener reloads the list on success.
     */
    private void confirmOrder(final String id) {
        AlertDialog alertDialog=new AlertDialog.Builder(mContext)
                .setTitle("确认收货？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String,String> paramMap=new HashMap<>();
                        paramMap.put("orderid",id);

                        HeaderCustomRequest request = new HeaderCustomRequest(
                                com.android.volley.Request.Method.POST, StringUtil
                                .preUrl(API.CONFIRM_ORDER.trim()),paramMap, new ConfirmListener(), new MyErrorListener());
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
                }).create();
        alertDialog.show();

    }

    /**
     * Posts the refund request with a fixed refundresult text. ReturnMoneyListener only reports
     * the outcome and does not reload the list.
     */
    private void returnMoney(String id) {
        HashMap<String,String> paramMap=new HashMap<>();
        paramMap.put("orderid",id);
        paramMap.put("refundresult","退款原因");

        HeaderCustomRequest request = new HeaderCustomRequest(
                com.android.volley.Request.Method.POST, StringUtil
                .preUrl(API.RETURN_MONEY.trim()), paramMap, new ReturnMoneyListener(), new MyErrorListener());
        request.setTag(this);
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    /**
     * Posts the delete for one order id; DeleteListListener reloads the list on success.
     */
    private void deleteOrder(final String id) {
        HashMap<String,String> paramMap=new HashMap<>();
        Log.i("hh",id);
        paramMap.put("orderid",id);

        HeaderCustomRequest request = new HeaderCustomRequest(
                com.android.volley.Request.Method.POST, StringUtil
                .preUrl(API.DELETE_ORDER.trim()), paramMap, new DeleteListListener(), new MyErrorListener());
        request.setTag(this);
        DialogHelper.showRoundProcessDialog(mDialog);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    /**
     * Pager adapter over prebuilt page views. instantiateItem attaches the view at a position and
     * returns that view as the page key, which is why isViewFromObject compares by identity and
     * destroyItem removes the same view.
     */
    class MyPagerAdapter extends PagerAdapter {

        private List<View> mViewList;

        public MyPagerAdapter(List<View> mViewList) {
            this.mViewList = mViewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        /**
         * @param position
         * @return 标题名
         */
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the outer mTitleList, not from the list passed to the constructor,
            // so both lists must match in order and length.
            return mTitleList.get(position);
        }
    }

    /**
     * Handles a page of orders. It stops the pull animation and hides progress in every case, then
     * parses returnValue as an order array only when msgState is 1; otherwise it shows the
     * server's msgContent.
     */
    class CustomListListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            mListView1.onRefreshComplete();
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh",response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ArrayList<MyOrderBean>  mReturnValue = (ArrayList<MyOrderBean>) JSON.parseArray(response.optString("returnValue"),MyOrderBean.class);

                // Replace mode installs the parsed page as the adapter's whole list, dropping rows
                // from any earlier pages.
                if(isRefresh){
                    orderAllAdapter.setmList(mReturnValue);
                } else {
                    // An empty load-more page undoes the increment from onPullUpToRefresh, so the
                    // next pull-up asks for the same page again: at pageNo 3 with no rows, the
                    // cursor goes back to 2.
                    if(mReturnValue.size()==0){
                        pageNo--;
                        ToastUtil.showMessage("没有更多消息");
                    }
                    for (int i=0;i<mReturnValue.size();i++){
                        orderAllAdapter.getmList().add(mReturnValue.get(i));
                    }
                }
                orderAllAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * On success it reloads through getCustomDetail, using whatever pageNo, state and isRefresh
     * currently hold.
     */
    class ConfirmListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh"+toString(),response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {

                ToastUtil.showMessage("确认收货成功");
                getCustomDetail();
            }
        }
    }

    /**
     * Same handling as ConfirmListener, with a delete message; success triggers a reload with the
     * current page settings.
     */
    class DeleteListListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh"+toString(),response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {

                ToastUtil.showMessage("订单删除成功");
                getCustomDetail();
            }
        }
    }

    /**
     * Reports the refund result only; the list keeps its rows until the next reload.
     */
    class ReturnMoneyListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            mListView1.onRefreshComplete();
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh",response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {

                ToastUtil.showMessage("申请退款成功");

            }
        }
    }

    /**
     * On success it reloads with the current page settings so the cancelled order's new status
     * appears.
     */
    class CancelListListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh"+toString(),response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {

                ToastUtil.showMessage("订单取消成功");
                getCustomDetail();
            }
        }
    }

    /**
     * Shared failure handler for all requests: it stops the pull animation, hides progress and
     * shows the error text. getCustomDetail subclasses it to roll back pageNo before this runs.
     */
    class MyErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            mListView1.onRefreshComplete();
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(error.toString());
        }
    }
}
