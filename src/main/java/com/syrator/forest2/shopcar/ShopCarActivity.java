/*
 * Shows the shopping cart kept in AppApplication.shopCarBeans, a list of shops each holding
 * products, and asks the server which products can still be sold. checkUseful posts every
 * product's ids at start and on pull-down; the reply marks unavailable products and goodInit then
 * rebinds the adapter. Buying copies chosen, available products into
 * AppApplication.shopCarBeansBuy and opens SubmitOrderActivity. On RESULT_OK it removes what was
 * bought and closes. The cart is saved to config as JSON under "shopCarBeans" in onDestroy, and is
 * written as "[]" when emptied.
 */
package com.syrator.forest2.shopcar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.R;
import com.syrator.forest2.shopcar.bean.ShopCarBean;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.CustomRequest;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ShopCarActivity extends AppCompatActivity implements View.OnClickListener {
    Context mContext;
    TextView txtRight, txtTitle;
    TextView txtBuy, txtTotalPrice;
    ImageView imgBack;
    PullToRefreshListView mListView1;
    ShopCarAdapter adapterWaitPay;
    CheckBox checkBoxAll;

    SelectListener mSelectListener;

    int toatl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_car);
        mContext = this;
        initView();
        checkUseful();
    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtRight = (TextView) findViewById(R.id.txt_right);
        txtTitle.setText("购物车");
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setText("清空购物车");
        txtRight.setOnClickListener(this);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        txtBuy = (TextView) findViewById(R.id.txt_buy);
        txtTotalPrice = (TextView) findViewById(R.id.txt_total_price);
        txtBuy.setOnClickListener(this);
        mListView1 = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        checkBoxAll = (CheckBox) findViewById(R.id.check_all);

        TextView tv=new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setText("购物车空空的，快去购物吧");
        // Shown in place of the list whenever the adapter has no rows, for example after the cart
        // is cleared.
        mListView1.setEmptyView(tv);
        mListView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                checkUseful();
            }

            // Pull-up does nothing here; only pull-down starts a new availability check.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // The adapter is given checkBoxAll and txtTotalPrice so it can drive the select-all box
        // and the total itself. This activity only reads the total text at checkout.
        adapterWaitPay = new ShopCarAdapter(ShopCarActivity.this, R.layout.good_wait_pay_item, checkBoxAll, txtTotalPrice);
        mListView1.setAdapter(adapterWaitPay);

    }

    /**
     * Binds the shared cart list to the adapter. It is called only after a successful availability
     * check, so rows reflect the updated isUseful flags.
     */
    private void goodInit() {

            adapterWaitPay.setmList(AppApplication.shopCarBeans);
            adapterWaitPay.notifyDataSetChanged();


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_buy:
                // Checkout requires login. addOrder fills shopCarBeansBuy and the total text is
                // stored before SubmitOrderActivity starts. If nothing is chosen, the buy list
                // ends up empty and the screen still opens. Request code 1 is the one
                // onActivityResult checks.
                if (Helper.checkLogin(ShopCarActivity.this)) {
                    addOrder();
                        AppApplication.totalPrice = txtTotalPrice.getText().toString();
                        Intent mIntent = new Intent(ShopCarActivity.this, SubmitOrderActivity.class);
                        startActivityForResult(mIntent, 1);
                }
                break;
            case R.id.txt_right:
                new AlertDialog.Builder(mContext).setTitle("确认清空购物车？").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears the shared list in place and overwrites the saved copy at
                                // once, so the stored cart is empty without waiting for onDestroy.
                                AppApplication.shopCarBeans.clear();
                                AppApplication.getInstance().config.putString("shopCarBeans","[]");
                                adapterWaitPay.notifyDataSetChanged();
                            }
                        }) .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                break;
        }
    }

    /**
     * Rebuilds shopCarBeansBuy from scratch. It makes one new ShopCarBean per shop, copying name
     * and shopId, and holds only products that are both chosen and useful; shops with none are
     * skipped. The products added are the cart's own objects. For example, shop A with a chosen
     * available item and shop B with only a chosen unavailable item gives a buy list holding just
     * A.
     */
    void addOrder() {
        AppApplication.shopCarBeansBuy.clear();
        for (int i = 0; i < AppApplication.shopCarBeans.size(); i++) {
            ShopCarBean shopCarBean=new ShopCarBean();
            shopCarBean.setName(AppApplication.shopCarBeans.get(i).getName());
            shopCarBean.setShopId(AppApplication.shopCarBeans.get(i).getShopId());
            boolean isHave=false;
            for (int j = 0; j < AppApplication.shopCarBeans.get(i).getProductBeanList().size(); j++) {
                ShopCarBean.ProductBean productBean=AppApplication.shopCarBeans.get(i).getProductBeanList().get(j);
                // Marks what is bought, so onActivityResult removes it from the cart after payment.
                productBean.setIsAddBuy(productBean.isChoice()&&productBean.isUseful());
                if(productBean.isChoice()&&productBean.isUseful()){
                    isHave=true;
                    shopCarBean.getProductBeanList().add(productBean);
                }
            }
            if(isHave)
                AppApplication.shopCarBeansBuy.add(shopCarBean);
        }
        Log.i("hh", JSON.toJSONString(AppApplication.shopCarBeansBuy));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the checkout request with RESULT_OK. A cancelled order leaves the cart and
        // its isAddBuy flags as they were.
        if(resultCode==RESULT_OK && requestCode == 1){
            for (int i = 0; i < AppApplication.shopCarBeans.size(); i++) {
                // Shops flagged isAddShopbuy are removed whole. i-- keeps the loop on the shop
                // that slid into the freed index.
                if (AppApplication.shopCarBeans.get(i).isAddShopbuy()) {
                    AppApplication.shopCarBeans.remove(i);
                    i--;
                } else {
                    // Otherwise, products flagged isAddBuy are removed, with j-- for the same
                    // reason. For example, products [bought, bought, kept] go: j=0 remove, j=0
                    // remove, j=0 keep, which leaves one product.
                    for (int j = 0; j < AppApplication.shopCarBeans.get(i).getProductBeanList().size(); j++) {
                        if (AppApplication.shopCarBeans.get(i).getProductBeanList().get(j).isAddBuy()) {
                            AppApplication.shopCarBeans.get(i).getProductBeanList().remove(j);
                            j--;
                        }
                    }
                    // A shop left with no products is dropped as well.
                    if(AppApplication.shopCarBeans.get(i).getProductBeanList().size()==0){
                        AppApplication.shopCarBeans.remove(i);
                        i--;
                    }
                }
            }
            // Closes the cart after a completed order; onDestroy then saves the trimmed list.
            finish();
        }
    }

    /**
     * Collects productId and saleId for every product in every shop and posts them as JSON in the
     * productList form field; an empty cart sends an empty array. Pending checks tagged with this
     * activity are cancelled first, so only the latest reply updates the cart.
     */
    private void checkUseful() {
        List<ProductCheckBean> productCheckBeanList=new ArrayList<ProductCheckBean>();
        for (int i = 0; i < AppApplication.shopCarBeans.size(); i++) {
            for (int j = 0; j < AppApplication.shopCarBeans.get(i).getProductBeanList().size(); j++) {
                ProductCheckBean productCheckBean=new ProductCheckBean();
                productCheckBean.setProductId(AppApplication.shopCarBeans.get(i).getProductBeanList()
                        .get(j).getProductId());
                productCheckBean.setSaleId(AppApplication.shopCarBeans.get(i).getProductBeanList()
                        .get(j).getSaleId());
                productCheckBeanList.add(productCheckBean);
            }
        }
        HashMap<String, String > param=new HashMap<String, String>();
        param.put("productList", JSON.toJSONString(productCheckBeanList));
        Log.i("hh"+this.toString(), param.get("productList"));
        CustomRequest request = new CustomRequest(Request.Method.POST, StringUtil
                .preUrl(API.PRODUCT_CHECK.trim()), param, new USefulListener(), new MyErrorListener());
        VolleyUtil.getQueue(AppApplication.getInstance()).cancelAll(this);
        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving on destroy covers the removals made after checkout as well as any other change to
        // the shared list.
        AppApplication.getInstance().config.putString("shopCarBeans", JSON.
                toJSONString(AppApplication.shopCarBeans));
    }

    /**
     * Item of the availability request. fastjson serializes it through its getters into objects
     * carrying productId and saleId.
     */
    class ProductCheckBean{
        private String productId, saleId;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getSaleId() {
            return saleId;
        }

        public void setSaleId(String saleId) {
            this.saleId = saleId;
        }
    }
    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Ends the pull-to-refresh state on failure too, so the list can be pulled again.
            mListView1.onRefreshComplete();
            ToastUtil.showMessage(error.toString());
        }
    }

    class USefulListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            mListView1.onRefreshComplete();
            Log.i("hh", response.toString());
            // Only msgState 1 applies the reply. Otherwise the message is shown and goodInit is
            // not called.
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // returnValue is read as an array whose elements are compared with each product's
                // saleId, and a match is marked not useful. The break ends only the product loop,
                // so one element marks at most one product per shop but can mark one in each shop.
                // A null parse result skips marking, but goodInit still runs.
                JSONArray listurl = JSON.parseArray(response.optString("returnValue"));
                if (listurl != null) {
                    for (int i = 0; i < listurl.size(); i++) {
                        for (int j = 0; j < AppApplication.shopCarBeans.size(); j++) {
                            for (int k = 0; k < AppApplication.shopCarBeans.get(j).getProductBeanList().size(); k++) {
                                if(AppApplication.shopCarBeans.get(j).getProductBeanList().get(k).getSaleId().
                                        equals(listurl.get(i))){
                                    AppApplication.shopCarBeans.get(j).getProductBeanList().get(k).setIsUseful(false);
                                    break;
                                }
                            }
                        }
                    }
                }
                goodInit();
            }
        }

    }

    /**
     * Declares a total-price callback, and the activity keeps a field of this type.
     */
    interface SelectListener {
        void setTotalPrice(int price);
    }

}
