/*
 * Loads one item's details by the ID in the launching intent, fills the page's text and image
 * views from the server's JSON, and lets the user pick options and a quantity in a bottom popup
 * before ordering. onCreate calls initView before getData, because the response listener writes
 * into views that initView looked up. The popup and the buy button are set up only inside the
 * success branch of the response listener, so the popup constructor always finds mReturnValue and
 * numTotal already set. The popup keeps the chosen profit option, the toggled services and the
 * quantity, and packs them into orderIntent on confirm. A user who is not logged in goes to the
 * login screen first with request code 5, and onActivityResult then starts the order screen with
 * request code 1 and closes this page when that returns RESULT_OK.
 */
package com.syrator.forest2.index.plant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.Login.LoginActivity;
import com.syrator.forest2.R;
import com.syrator.forest2.WebViewActivity;
import com.syrator.forest2.index.bean.plantdetail.PlantDetailBean;
import com.syrator.forest2.index.bean.plantdetail.PlantInfoBean;
import com.syrator.forest2.index.sale.CommentDetailActivity;
import com.syrator.forest2.index.sale.ShopDetailActivity;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.util.StringUtil;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.util.VolleyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class PlantDetailActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBack;
    TextView txtTitl;
    ImageView imgNotice;
    RelativeLayout relatBarParent;
    RelativeLayout relatProductDetail, relatProductComment, relatProductShop;
    Context mContext;
    /**
     * Item key read from the launching intent; it is reused in the detail request URL, the comment
     * screen's extras, the web page URL and the order bundle.
     */
    String ID;
    /**
     * i is the launching intent; orderIntent is kept as a field so onActivityResult can start the
     * order screen after a login round trip.
     */
    Intent i, orderIntent;
    TextView txtPriceBot, txtPriceTop, txtLeftNum, txtProdName, txtProdDescribe, txtProdTime, txtRemind, txtBuyill;
    ImageView imgProduct, imgHead;
    TextView txtName, txtLevel, txtCommentTime, txtCommentCon;
    ImageView imgShop;
    TextView txtShopName, txtShopType, txtShopAuth, txtShopAddress;
    TextView txtDetail;
    TextView btnBuyCar;
    /**
     * Parsed server response; it is null until the first successful response, and the popup
     * constructor and confirm handler read the breed, profit and service lists from it.
     */
    PlantDetailBean mReturnValue;
    /**
     * Progress dialog shown by getData and dismissed by both the success and the error listener.
     */
    Dialog mDialog;
    BuyCarPopupWindow menuWindow;
    /**
     * One bundle is reused across confirm taps; each tap overwrites the same keys before it is
     * attached to a fresh orderIntent.
     */
    Bundle orderBundle = new Bundle();
    /**
     * Stock count parsed from the response; it stays 0 when stock is null or empty, and it is the
     * upper bound for the popup's quantity.
     */
    int numTotal;

    /**
     * price is the unit price of the chosen profit option and priceSer the sum of the selected
     * service prices; both go into the order bundle as strings, so 12.5f becomes "12.5".
     */
    float price = 0, priceSer = 0;
    boolean selectAll = false;
    String saleId = "";
    /**
     * strSelectType is the chosen profit title and strSelectSer the space-joined selected service
     * names; the popup's summary text combines them.
     */
    String strSelectType = "", strSelectSer = "", strTypeCar = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plant_detail);
        mContext = this;
        mDialog = new AlertDialog.Builder(mContext).create();
        i = getIntent();
        // Requires extras with an "ID" string; getExtras() returns null for an intent started
        // without extras.
        ID = i.getExtras().getString("ID");
        // Views must be looked up before the request is sent, since the response handler writes
        // into them.
        initView();
        getData();
    }

    private void initView() {
        relatBarParent = (RelativeLayout) findViewById(R.id.relat_bar_parent);
        txtTitl = (TextView) findViewById(R.id.search);
        txtTitl.setText("认领详情");
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgNotice = (ImageView) findViewById(R.id.imag_notice);
        imgBack.setOnClickListener(this);
        // The notice icon is hidden on this screen; only the back icon gets a click listener.
        imgNotice.setVisibility(View.GONE);
        txtPriceBot = (TextView) findViewById(R.id.txt_price);
        txtPriceTop = (TextView) findViewById(R.id.txt_price_1);
        txtLeftNum = (TextView) findViewById(R.id.txt_left_num);
        txtProdName = (TextView) findViewById(R.id.txt_product_name);
        txtProdDescribe = (TextView) findViewById(R.id.txt_prod_describe);
        txtProdTime = (TextView) findViewById(R.id.txt_product_size);
        txtRemind = (TextView) findViewById(R.id.txt_remind_content);
        txtBuyill = (TextView) findViewById(R.id.txt_sale_illustrate);


        imgProduct = (ImageView) findViewById(R.id.img_product);
        imgHead = (ImageView) findViewById(R.id.imag_head);

        txtName = (TextView) findViewById(R.id.txt_name);
        txtLevel = (TextView) findViewById(R.id.txt_level);
        txtCommentTime = (TextView) findViewById(R.id.txt_local);
        txtCommentCon = (TextView) findViewById(R.id.txt_comment_content);

        imgShop = (ImageView) findViewById(R.id.img_shop);
        txtShopName = (TextView) findViewById(R.id.txt_title);
        txtShopType = (TextView) findViewById(R.id.txt_topic);
        txtShopAuth = (TextView) findViewById(R.id.txt_see);
        txtShopAddress = (TextView) findViewById(R.id.txt_adress);

        relatProductComment = (RelativeLayout) findViewById(R.id.relat_product_comment);
        relatProductShop = (RelativeLayout) findViewById(R.id.relat_product_shop);
        // These two panels and txt_detail below are the views registered with this activity as
        // listener, so they are the ids that reach onClick.
        relatProductComment.setOnClickListener(this);
        relatProductShop.setOnClickListener(this);

        txtDetail = (TextView) findViewById(R.id.txt_detail);
        txtDetail.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each case handles one of the views registered in
        // initView.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            // The comment screen receives the same item key under "ID".
            case R.id.relat_product_comment: {
                Intent mIntent = new Intent(PlantDetailActivity.this, CommentDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ID", ID);
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }
            break;
            case R.id.relat_product_detail:
                finish();
                break;

            case R.id.relat_product_shop:
                Intent mIntent1 = new Intent(PlantDetailActivity.this, ShopDetailActivity.class);

                break;
            case R.id.txt_detail: {
                Intent mIntent = new Intent(PlantDetailActivity.this, WebViewActivity.class);
                // The web page URL is API.COLLECT with the item ID appended directly, so an ID of
                // "42" gives COLLECT followed by "42".
                String url = API.COLLECT + ID;
                Log.i("hh", url);
                if (url != null && !url.equals("")) {
                    mIntent.putExtra("url", url);
                    startActivity(mIntent);
                }
            }

            break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act; a cancelled login or order leaves the user on this page.
        if (resultCode == RESULT_OK) {
            // Request 1 is the order screen; once it reports success this detail page closes.
            if (requestCode == 1) {
                finish();
            } else if (requestCode == 5) {
                startActivityForResult(orderIntent, 1);
            }
        }

    }


    /**
     * Dims or restores the whole activity window through its alpha attribute; the popup sets 0.2
     * when it opens and its dismiss listener sets 1.0.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    public void getData() {
        // GET URL is FOREST_BREED_DETAIL plus "?ID=" and the ID, trimmed and passed through
        // StringUtil.preUrl; with a null request body Volley's JsonObjectRequest issues a GET.
        JsonObjectRequest request = new JsonObjectRequest(
                StringUtil.preUrl((API.FOREST_BREED_DETAIL + "?ID=" + ID).trim()),
                null, new PlantDetailListener(),
                new MyErrorListener());
        // Dialog is shown before the request is queued so it covers the whole wait; each listener
        // dismisses it.
        DialogHelper.showRoundProcessDialog(mContext, mDialog);
        // Tagging with the activity lets the Volley queue cancel this page's requests by tag.
        request.setTag(this);
        VolleyUtil.getQueue(AppApplication.getInstance()).add(request);
    }

    class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // On network or parse failure the dialog closes and the error text is toasted; the
            // views keep their layout defaults and the buy button is never wired.
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(error.toString());
        }
    }

    class PlantDetailListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh", response.toString());
            // msgState 1 means success; optInt yields 0 for a missing key, so a response without
            // msgState is shown as a failure using msgContent.
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // The raw JSON is re-serialized and parsed by fastjson into the bean tree used
                // below.
                mReturnValue = JSON.parseObject(response.toString(), PlantDetailBean.class);
                final PlantInfoBean.BreedBean plantDescribeBean = mReturnValue.getReturnValue().getBreed();
                txtPriceTop.setText(plantDescribeBean.getPrice());
                // Stock is parsed only when non-null and non-empty; a value such as "15" sets
                // numTotal to 15 and the remaining text to 15, while non-numeric text makes
                // Integer.valueOf throw NumberFormatException.
                if (plantDescribeBean.getStock() != null && plantDescribeBean.getStock().length() > 0) {
                    numTotal = Integer.valueOf(plantDescribeBean.getStock());
                    txtLeftNum.setText("认购剩余" + plantDescribeBean.getStock() + "份");
                }
                txtProdName.setText(plantDescribeBean.getTitle());
                txtProdDescribe.setText(plantDescribeBean.getDis());
                txtProdTime.setText(plantDescribeBean.getCycle() + "天");
                txtRemind.setText(plantDescribeBean.getTips());
                txtBuyill.setText(plantDescribeBean.getBuytips());
                ImageLoader.getInstance().displayImage(plantDescribeBean.getImg(), imgProduct, ImageLoaderUtils.getOptions());
                ImageLoader.getInstance().displayImage(plantDescribeBean.getLogo(), imgShop, ImageLoaderUtils.getOptions());
                txtShopName.setText(plantDescribeBean.getName());
                // A registttype of "0" picks the first label and any other non-null value the
                // second; null leaves the view unchanged.
                if (plantDescribeBean.getRegisttype() != null) {
                    if (plantDescribeBean.getRegisttype().equals("0")) {
                        txtShopType.setText("企业");
                    } else {
                        txtShopType.setText("个人");
                    }
                }
                txtShopAddress.setText(plantDescribeBean.getInfo());
                // Only the first comment is shown; a null or empty list leaves the comment views
                // as laid out.
                if (mReturnValue.getReturnValue().getComment() != null && mReturnValue.getReturnValue().getComment().size() > 0) {
                    PlantInfoBean.CommentBean commentBean = mReturnValue.getReturnValue().getComment().get(0);
                    txtName.setText(commentBean.getNickname());
                    txtLevel.setText(commentBean.getLevel());
                    txtCommentTime.setText(commentBean.getCreatetime());
                    txtCommentCon.setText(commentBean.getContext());
                }
                // Built here rather than in initView because its constructor reads mReturnValue
                // and numTotal; each successful response builds a new popup.
                menuWindow = new BuyCarPopupWindow(PlantDetailActivity.this);
                // Elevation exists only from API 21, so older versions get a drawable that draws
                // its own shadow instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    menuWindow.setElevation(16);
                    menuWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.spinner_drawable));
                } else {
                    menuWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.drop_down_shadow));
                }
                // Replaces the height the constructor set, 0.6 of the display width, with
                // WRAP_CONTENT.
                menuWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                menuWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                menuWindow.setAnimationStyle(R.style.popWindow_animation);
                // Touches outside close the popup, which runs poponDismissListener and restores
                // the window alpha.
                menuWindow.setOutsideTouchable(true);
                menuWindow.setOnDismissListener(new poponDismissListener());

                // The buy button is wired only now, so taps before the data has loaded do nothing.
                btnBuyCar = (TextView) findViewById(R.id.btn_add_buy_car);
                btnBuyCar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.i("hh", "hhhhhhhhhhhhhhhhhhhhhhhhhh");
                        menuWindow.showAtLocation((View) PlantDetailActivity.this.findViewById(R.id.line_buy),
                                Gravity.BOTTOM, 0, 0);

                        // The popup's background drawable is made fully transparent after showing,
                        // leaving only the inflated content visible.
                        menuWindow.getBackground().setAlpha(0);
                        // The window behind is dimmed to 0.2 by a runnable posted 300 ms after the
                        // popup is shown.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                backgroundAlpha(0.2f);
                            }
                        }, 300);
                    }
                });

            }

        }

    }

    /**
     * Restores full window opacity whenever the popup closes, whether by the cancel icon or an
     * outside touch.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);

        }

    }

    /**
     * Inner popup class: it reads mReturnValue and numTotal and writes the outer fields price,
     * priceSer, strSelectType, strSelectSer, orderIntent and orderBundle.
     */
    class BuyCarPopupWindow extends PopupWindow {

        private View mMenuView;

        ImageView imgCancel, imgAdd, imgReduce, imgProduct;
        TextView txtLeftNum, txtPrice, txtPriceSer, txtBtnConfirm, txtProductNum, txtSelect;
        LinearLayout lineType;
        /**
         * Chosen quantity; it starts at 1, rises only below numTotal and is floored at 1 by the
         * reduce button.
         */
        int num = 1;
        ImgListener myListtener = new ImgListener();

        public BuyCarPopupWindow(Activity context) {
            super(context);
            this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            // For example, a display width of 1080 gives a height of 648 pixels.
            this.setHeight((int) (Helper.getDisplayWidth() * 0.6));
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.add_buy_car, null, false);
            this.setContentView(mMenuView);
            txtLeftNum = (TextView) mMenuView.findViewById(R.id.txt_left_num);
            txtPrice = (TextView) mMenuView.findViewById(R.id.txt_price_profit);
            txtPriceSer = (TextView) mMenuView.findViewById(R.id.txt_price_ser);
            txtSelect = (TextView) mMenuView.findViewById(R.id.txt_select);
            txtBtnConfirm = (TextView) mMenuView.findViewById(R.id.btn_buy_immediately);
            imgProduct = (ImageView) mMenuView.findViewById(R.id.img_product);
            ImageLoader.getInstance().displayImage(mReturnValue.getReturnValue().getBreed().getImg(), imgProduct, ImageLoaderUtils.getOptions());
            // Remaining count as numTotal stood when the popup was built.
            txtLeftNum.setText("剩余" + numTotal + "件");

            lineType = (LinearLayout) mMenuView.findViewById(R.id.line_type);
            // The container is cleared, then the profit section and the service section are
            // inflated from the same item layout and added in that order.
            lineType.removeAllViews();
            View view = inflater.inflate(R.layout.sale_type_item, lineType, false);
            final GridView gridType = (GridView) view.findViewById(R.id.grid_type);
            TextView txtTypeName = (TextView) view.findViewById(R.id.txt_type_name);
            txtTypeName.setText("收益");
            // Profit grid is single choice: currentChoice holds the tapped index, and the confirm
            // handler treats -1 as no choice made.
            final PlantProfitAdapter popGridAdapterProfit = new PlantProfitAdapter(PlantDetailActivity.this, R.layout.pop_grid_choice_item);
            popGridAdapterProfit.setProfitBeans(mReturnValue.getReturnValue().getProfit());
            gridType.setAdapter(popGridAdapterProfit);
            gridType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popGridAdapterProfit.currentChoice = position;
                    // The price string is parsed as a float, so "99.00" becomes 99.0f and is later
                    // sent as "99.0".
                    price = Float.valueOf(popGridAdapterProfit.getProfitBeans().get(position).getPrice());
                    txtPrice.setText(popGridAdapterProfit.getProfitBeans().get(position).getPrice());
                    strSelectType = popGridAdapterProfit.getProfitBeans().get(position).getTitle();
                    // The summary is the profit title, four spaces, then the service names string.
                    txtSelect.setText(strSelectType + "    " + strSelectSer);
                    popGridAdapterProfit.notifyDataSetChanged();
                }
            });
            lineType.addView(view);

            View viewser = inflater.inflate(R.layout.sale_type_item, lineType, false);
            final GridView gridTypeSer = (GridView) viewser.findViewById(R.id.grid_type);
            TextView txtTypeNameSer = (TextView) viewser.findViewById(R.id.txt_type_name);
            txtTypeNameSer.setText("服务");
            final PlantServiceAdapter popGridAdapterSer = new PlantServiceAdapter(PlantDetailActivity.this, R.layout.pop_grid_choice_item);
            popGridAdapterSer.setServiceBeans(mReturnValue.getReturnValue().getService());
            gridTypeSer.setAdapter(popGridAdapterSer);
            gridTypeSer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Service grid is multi-choice: a tap flips that item's flag, then both totals
                    // are rebuilt from the whole list so repeated toggles cannot drift.
                    popGridAdapterSer.getServiceBeans().get(position).setIsSelect(!popGridAdapterSer.getServiceBeans().get(position).isSelect());
                    strSelectSer = "";
                    priceSer = 0;
                    // Example: selected services priced "10" and "5.5" give priceSer 15.5 and a
                    // names string with a trailing space after each name.
                    for (int i = 0; i < popGridAdapterSer.getServiceBeans().size(); i++) {
                        if (popGridAdapterSer.getServiceBeans().get(i).isSelect()) {
                            strSelectSer += popGridAdapterSer.getServiceBeans().get(i).getName() + " ";
                            priceSer += Float.valueOf(popGridAdapterSer.getServiceBeans().get(i).getPrice());
                        }
                    }
                    // Float concatenation prints a decimal point, so 15.5 shows as "￥15.5" and 10
                    // as "￥10.0".
                    txtPriceSer.setText("￥" + priceSer);
                    txtSelect.setText(strSelectType + "    " + strSelectSer);
                    popGridAdapterSer.notifyDataSetChanged();
                }
            });
            lineType.addView(viewser);

            txtProductNum = (TextView) mMenuView.findViewById(R.id.txt_num);
            imgCancel = (ImageView) mMenuView.findViewById(R.id.img_cancel);
            imgAdd = (ImageView) mMenuView.findViewById(R.id.img_add);
            imgReduce = (ImageView) mMenuView.findViewById(R.id.img_reduce);
            imgCancel.setOnClickListener(myListtener);
            imgAdd.setOnClickListener(myListtener);
            imgReduce.setOnClickListener(myListtener);
            txtBtnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A profit choice is required before ordering; services may be left
                    // unselected.
                    if (popGridAdapterProfit.currentChoice == -1) {
                        ToastUtil.showMessage("请选择收益");
                    } else {
                        // A new intent is built on each confirm and kept in the field for the
                        // login path in onActivityResult.
                        orderIntent = new Intent(PlantDetailActivity.this, PlantOrderActivity.class);
                        orderBundle.putString("ID", ID);
                        orderBundle.putString("name", mReturnValue.getReturnValue().getBreed().getTitle());
                        orderBundle.putString("select", txtSelect.getText().toString());
                        orderBundle.putString("price", price + "");
                        orderBundle.putString("priceser", priceSer + "");
                        // Quantity, price and service total are all passed as decimal strings.
                        orderBundle.putString("quantity", num + "");
                        orderBundle.putString("img", mReturnValue.getReturnValue().getBreed().getImg());
                        // The profit ID is looked up through currentChoice, which the check above
                        // guarantees is not -1.
                        orderBundle.putString("profitid", popGridAdapterProfit.getProfitBeans().get(popGridAdapterProfit.currentChoice).getID());
                        // This builds a comma-joined list of the selected IDs, for example "3,7,". The conditional
                        // on the next line strips the trailing comma, and an empty list stays "".
                        String serviceid = "";
                        for (int i = 0; i < popGridAdapterSer.getServiceBeans().size(); i++) {
                            if (popGridAdapterSer.getServiceBeans().get(i).isSelect())
                                serviceid += popGridAdapterSer.getServiceBeans().get(i).getID() + ",";
                        }
                        // strip the trailing comma, if any
                        orderBundle.putString("serviceid", serviceid.length() > 0 ? serviceid.substring(0, serviceid.length() - 1) : serviceid);
                        orderIntent.putExtras(orderBundle);
                        // Without a login the user goes to the login screen first; request code 5
                        // makes onActivityResult start orderIntent afterwards.
                        if (!AppApplication.isLogin) {
                            Intent i = new Intent();
                            i.setClass(mContext, LoginActivity.class);
                            startActivityForResult(i, 5);
                        } else {
                            startActivityForResult(orderIntent, 1);
                        }
                    }
                }
            });
        }


        /**
         * Refreshes the remaining count and, when the views exist, shows the given price and the
         * type text after a fixed prefix.
         */
        public void setPrice(String price, String strType) {
            txtLeftNum.setText("剩余" + numTotal + "件");
            if (txtPrice != null) {
                txtPrice.setText(price);
            }
            if (txtSelect != null) {
                txtSelect.setText("已选：" + strType);
            }

        }


        class ImgListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.img_cancel:
                        // Dismissing triggers poponDismissListener, which restores the window
                        // alpha.
                        dismiss();
                        break;
                    case R.id.img_add:
                        // The quantity can only reach numTotal by single steps up from 1. Once num
                        // reaches or exceeds the stock, further taps only show the toast.
                        if (num >= numTotal) {
                            ToastUtil.showMessage("已是最大数量");
                        } else {
                            num++;
                            txtProductNum.setText(num + "");
                        }
                        break;
                    case R.id.img_reduce:
                        // Decrements and then clamps, so tapping at 1 goes to 0 and back to 1; the
                        // count text is rewritten either way.
                        num--;
                        if (num < 1) {
                            num = 1;
                        }
                        txtProductNum.setText(num + "");
                        break;

                }

            }

        }

    }
}
