/*
 * Shows one product's details and lets the user pick specs and a quantity, then either add it to
 * the shared cart or start an order. onCreate reads the product ID and sale type from the intent
 * extras and requests the details. CallBack parses the response into mReturnValue, fills the
 * views, then builds a BuyCarPopupWindow and wires the two bottom buttons to open it. In the
 * popup, grid clicks fill selectList, one slot per spec group. Once every group has a value,
 * calculate() finds the matching price entry and sets saleId, price and numTotal. Confirm writes
 * into the cart lists held statically on AppApplication, and onDestroy saves the cart as JSON.
 */
package com.syrator.forest2.index.sale;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.Login.LoginActivity;
import com.syrator.forest2.R;
import com.syrator.forest2.WebViewActivity;
import com.syrator.forest2.bean.ProductBean;
import com.syrator.forest2.http.MallUtils;
import com.syrator.forest2.shopcar.SubmitOrderActivity;
import com.syrator.forest2.shopcar.bean.ShopCarBean;
import com.syrator.forest2.testclass.PopGridAdapter;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.widgit.RushBuyCountDownTimerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the click listener for the back arrow, the follow icon and the three navigation rows
 * bound in initView.
 */
public class ProductDetailActivity02 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Progress dialog for the detail request, created once in onCreate and dismissed by both
     * CallBack outcomes.
     */
    Dialog mDialog;
    Intent i;
    Context mContext;

    TextView btnBuyCar;
    TextView btnBuy;
    RelativeLayout relatBarParent;
    TextView txtTitl;
    RelativeLayout relatProductShop, relatProductDetail, relatProductComment;
    RushBuyCountDownTimerView downTime;
    ImageView imgBack;
    ImageView imgNotice;
    ImageView imgBg;
    TextView txtPriceTop;
    TextView txtPriceBot;
    TextView txtPriceNor;
    TextView txtLeftNum;
    TextView txtName;
    TextView txtDescribe;
    TextView txtUnit;
    TextView txtRemind;
    TextView txtSaleIll;
    TextView txtSaleDeposit;
    RelativeLayout relatSale;
    TextView txtLeftTime;
    RushBuyCountDownTimerView countDownTimerView;

    /**
     * Product id from the "ID" extra; appended to the detail URL, sent as "tableid" for follow
     * requests and stored as productId on cart entries.
     */
    String ID;

    /**
     * Stays null until the detail request succeeds; onClick and the popup both dereference it, so
     * they depend on CallBack having run.
     */
    ProductBean mReturnValue;
    /**
     * Available stock: starts from the detail's stock, is replaced by the matched price entry's
     * number in calculate, and caps the popup quantity.
     */
    int numTotal;
    /**
     * Index j holds the chosen option for spec group j of getProductSale(); the popup constructor
     * appends one empty placeholder per group so indexes line up.
     */
    List<ProductBean.ReturnValueBean.ProductSaleBean.ChildrenBean> selectList = new ArrayList<>();
    MallUtils mallUtils = new MallUtils();
    /**
     * 0 or 1, set by CheckFollowCallBack just before follow() is sent and read by FollowCallBack
     * to pick its message; toggled on a successful response.
     */
    int follow = 0;
    /**
     * True only when, after the latest grid click, every group slot holds a non-empty value.
     */
    boolean choiceCom = false;
    /**
     * 0 means add to cart, 1 means buy now; each bottom button sets it before opening the popup,
     * and the confirm button branches on it.
     */
    int buyType = 0;
    /**
     * Unit price: first the favorable price from the detail, then the matched price entry's price
     * once all specs are chosen.
     */
    float price = 0;
    BuyCarPopupWindow menuWindow;
    /**
     * Result of the last calculate(); the confirm button refuses to proceed while it is false.
     */
    boolean selectAll = false;
    String saleId = "";
    /**
     * Chosen values joined with "+", e.g. "Red+XL"; strTypeCar holds the same values joined with
     * ",", e.g. "Red,XL".
     */
    String strSelectType = "";
    /**
     * "1" selects the presale path: deposit shown, cart button hidden, total computed from the
     * deposit. It defaults to "0" when the extra is absent.
     */
    String strSaleType;
    String strTypeCar = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        mContext = this;
        // An empty dialog that DialogHelper turns into the round progress indicator.
        mDialog = new AlertDialog.Builder(mContext).create();
        i = getIntent();
        Bundle bundle = i.getExtras();
        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        ID = bundle.getString("ID");
        strSaleType = bundle.getString("saletype", "0");
        // Views must be bound before the request, because its callback writes into them.
        initView();
        getProductDetail();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        relatBarParent = (RelativeLayout) findViewById(R.id.relat_bar_parent);
        // Makes the title bar a semi-transparent overlay on the product image.
        relatBarParent.setBackgroundColor(getResources().getColor(R.color.transparent_middle));
        txtTitl = (TextView) findViewById(R.id.search);
        txtTitl.setText("商品详情");
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgNotice = (ImageView) findViewById(R.id.imag_notice);
        imgBack.setOnClickListener(this);
        imgNotice.setVisibility(View.VISIBLE);
        imgNotice.setImageResource(R.mipmap.btn_collect);
        imgNotice.setOnClickListener(this);
        txtSaleDeposit = (TextView) findViewById(R.id.txt_deposit_price);
        txtLeftTime = (TextView) findViewById(R.id.txt_left_time);
        countDownTimerView = (RushBuyCountDownTimerView) findViewById(R.id.buy_down_time);
        relatProductComment = (RelativeLayout) findViewById(R.id.relat_product_comment);
        relatProductDetail = (RelativeLayout) findViewById(R.id.relat_product_detail);
        relatProductShop = (RelativeLayout) findViewById(R.id.relat_product_shop);
        relatSale = (RelativeLayout) findViewById(R.id.relat_sale);
        relatProductComment.setOnClickListener(this);
        relatProductDetail.setOnClickListener(this);
        relatProductShop.setOnClickListener(this);
        // Looks up the same view id as countDownTimerView, so both fields refer to one timer view.
        downTime = (RushBuyCountDownTimerView) findViewById(R.id.buy_down_time);
        imgBg = (ImageView) findViewById(R.id.img_product);
        txtPriceTop = (TextView) findViewById(R.id.txt_price_1);
        txtPriceBot = (TextView) findViewById(R.id.txt_price);
        txtPriceNor = (TextView) findViewById(R.id.txt_origin_price);
        txtLeftNum = (TextView) findViewById(R.id.txt_left_num);
        txtName = (TextView) findViewById(R.id.txt_product_name);
        txtDescribe = (TextView) findViewById(R.id.txt_describe);
        txtUnit = (TextView) findViewById(R.id.txt_product_size);
        txtRemind = (TextView) findViewById(R.id.txt_remind_content);
        txtSaleIll = (TextView) findViewById(R.id.txt_exception);
        // Strikes through the market price so it reads as the original price beside the favorable
        // one.
        txtPriceNor.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the countdown on every resume, including the first one after onCreate.
        countDownTimerView.start();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Before the details load, only back and follow respond; the other rows would dereference
        // a null mReturnValue.
        if (mReturnValue == null && v.getId() != R.id.img_back && v.getId() != R.id.imag_notice) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.imag_notice:
                if (Helper.checkLogin(this)) {
                    checkFollow();
                }
                break;
            case R.id.relat_product_comment:
                Intent mIntent = new Intent(this, CommentDetailActivity.class);
                bundle.putString("ID", ID);
                // Defaults to an empty JSON array so CommentDetailActivity always gets parseable
                // text when the product has no comments.
                String str = "[]";
                if (mReturnValue.getReturnValue().getProductComment() != null) {
                    str = JSON.toJSONString(mReturnValue.getReturnValue().getProductComment());
                }
                Log.i("hh", str);
                bundle.putString("comment", str);
                mIntent.putExtras(bundle);
                startActivity(mIntent);
                break;
            case R.id.relat_product_detail:
                mIntent = new Intent(mContext, WebViewActivity.class);
                // The product page URL is the PRODUCT base with the product id appended, opened in
                // WebViewActivity.
                String url = API.PRODUCT + mReturnValue.getReturnValue().getProductDetail().getProductId();
                Log.i("hh", url);
                if (url != null && !url.equals("")) {
                    mIntent.putExtra("url", url);
                    mContext.startActivity(mIntent);
                }
                break;
            case R.id.relat_product_shop:
                mIntent = new Intent(this, ShopDetailActivity.class);
                // The shop object is passed as a fastjson string for ShopDetailActivity to parse.
                bundle.putString("shop", JSON.toJSONString(mReturnValue.getReturnValue().getShop()));
                mIntent.putExtras(bundle);
                startActivity(mIntent);
                break;
        }
    }

    /**
     * 获取商品详情、
     */
    void getProductDetail() {
        // Shown before the request; CallBack dismisses it on both success and failure.
        DialogHelper.showRoundProcessDialog(mDialog);
        mallUtils.productDetail(API.MALL_PRODUCT_DETAIL + ID, mContext, new CallBack());
    }

    /**
     * 关注
     */
    void follow() {
        // Both type and tableid identify this product; the same ADD endpoint is sent whatever the
        // current state, and FollowCallBack reads follow to label the result.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("type", "0");
        paramMap.put("tableid", ID);
        mallUtils.follow(API.ATTENTION_ADD, mContext, paramMap, new FollowCallBack());
    }

    /**
     * 查询是否已经关注
     */
    void checkFollow() {
        // Queries the current follow state with the same parameters; CheckFollowCallBack then
        // records it and sends follow().
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("type", "0");
        paramMap.put("tableid", ID);
        mallUtils.follow(API.ATTENTION_SEARCH, mContext, paramMap, new CheckFollowCallBack());
    }

    /**
     * 计算金额,库存
     */
    boolean calculate() {
        // Scans the price entries for one whose dictionary ids are all among the selected ids.
        // Example: selected ids [A,B]; entry [A,C] fails on C; entry [B,A] matches, so its saleId,
        // price and number are taken. Without a match, price stays as it was, numTotal is kept and
        // the label shows only "￥".
        String strPrice = "￥";
        String strSelect = "";
        boolean choiceAll = false;
        // Falls back to the current stock when no price entry matches.
        int num = numTotal;
        for (int ii = 0; ii < mReturnValue.getReturnValue().getProductSalePrice().size(); ii++) {
            for (int i = 0; i < selectList.size(); i++) {
                // Only the first selectList.size() ids of each entry are compared, one per spec
                // group.
                String str = mReturnValue.getReturnValue().getProductSalePrice().get(ii).getDictionaryIds().get(i);
                boolean boo = false;
                for (int j = 0; j < selectList.size(); j++) {
                    if (selectList.get(j).getDictionaryId().equals(str)) {
                        boo = true;
                        break;
                    }
                }
                if (!boo) {
                    choiceAll = false;
                    break;
                } else {
                    // An entry counts as a match only after its last id is found; any miss breaks
                    // out with false.
                    if (i == selectList.size() - 1) {
                        choiceAll = true;
                    }
                }
            }
            if (choiceAll) {
                saleId = mReturnValue.getReturnValue().getProductSalePrice().get(ii).getSaleId();
                // Price and number arrive as strings and are parsed here; non-numeric text throws
                // NumberFormatException.
                price = Float.valueOf(mReturnValue.getReturnValue().getProductSalePrice().get(ii).getPrice());
                strPrice += price;
                num = Integer.valueOf(mReturnValue.getReturnValue().getProductSalePrice().get(ii).getNumber());
                break;
            }
        }
        // Reset on each call so values from earlier selections do not pile up.
        strTypeCar = "";
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).getValue() != null) {
                strSelect += selectList.get(i).getValue() + "+";
                strTypeCar += selectList.get(i).getValue() + ",";
            }
        }
        numTotal = num;
        // Both substrings drop the trailing separator and need at least one non-null value;
        // callers invoke calculate only when every group is filled.
        strTypeCar = strTypeCar.substring(0, strTypeCar.length() - 1);
        strSelectType = strSelect.substring(0, strSelect.length() - 1);
        // Requires menuWindow to exist, so calculate is reached only from the popup's grid clicks.
        menuWindow.setPrice(strPrice, strSelectType);
        selectAll = choiceAll;
        return choiceAll;
    }

    /**
     * 添加购物车弹出窗口
     */
    class BuyCarPopupWindow extends PopupWindow {
        private View mMenuView;
        /**
         * Quantity shown in txt_num; starts at 1 and is kept between 1 and numTotal by
         * ImgListener.
         */
        int num = 1;

        TextView txtLeftNum;
        TextView txtPrice;
        TextView txtSelect;
        TextView txtBtnConfirm;
        ImageView imgProduct;
        LinearLayout lineType;
        TextView txtProductNum;
        ImageView imgCancel;
        ImageView imgAdd;
        ImageView imgReduce;

        ImgListener myListtener = new ImgListener();

        public BuyCarPopupWindow(Activity context) {
            super(context);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // Initial height is 60% of the display width; CallBack later sets it to WRAP_CONTENT.
            setHeight((int) (Helper.getDisplayWidth() * 0.6));
            //获得窗口的LayoutInflater,用以载入窗口View
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //用该Inflater载入add_buy_car.xml作为View
            mMenuView = inflater.inflate(R.layout.add_buy_car, null, false);
            this.setContentView(mMenuView);

            txtLeftNum = (TextView) mMenuView.findViewById(R.id.txt_left_num);
            txtPrice = (TextView) mMenuView.findViewById(R.id.txt_price_profit);
            txtSelect = (TextView) mMenuView.findViewById(R.id.txt_select);
            txtBtnConfirm = (TextView) mMenuView.findViewById(R.id.btn_buy_immediately);

            imgProduct = (ImageView) mMenuView.findViewById(R.id.img_product);
            if (mReturnValue.getReturnValue().getProductImg() != null && mReturnValue.getReturnValue().getProductImg().size() > 0) {
                ImageLoader.getInstance().displayImage(mReturnValue.getReturnValue().getProductImg().get(0), imgProduct, ImageLoaderUtils.getOptions());
            }
            // Shows the detail stock here; setPrice refreshes it after a price entry matches.
            txtLeftNum.setText("剩余" + numTotal + "件");

            lineType = (LinearLayout) mMenuView.findViewById(R.id.line_type);
            // Clears any existing rows so spec groups are added fresh.
            lineType.removeAllViews();
            // Captured for the listener, which checks exactly this many slots.
            int len = mReturnValue.getReturnValue().getProductSale().size();
            for (int i = 0; i < mReturnValue.getReturnValue().getProductSale().size(); i++) {
                // Empty bean whose value is null, so this group counts as unchosen until a grid
                // item is clicked.
                ProductBean.ReturnValueBean.ProductSaleBean.ChildrenBean childrenBean = new ProductBean.ReturnValueBean.ProductSaleBean.ChildrenBean();
                selectList.add(childrenBean);
                View view = inflater.inflate(R.layout.sale_type_item, lineType, false);
                GridView gridType = (GridView) view.findViewById(R.id.grid_type);
                TextView txtTypeName = (TextView) view.findViewById(R.id.txt_type_name);
                txtTypeName.setText(mReturnValue.getReturnValue().getProductSale().get(i).getSellKey());
                final PopGridAdapter popGridAdapterType = new PopGridAdapter(ProductDetailActivity02.this, R.layout.pop_grid_choice_item);
                popGridAdapterType.setmProductBeansType(mReturnValue.getReturnValue().getProductSale().get(i).getChildren());
                gridType.setAdapter(popGridAdapterType);
                // Final copy of the group index so each grid's listener writes only its own slot.
                final int pos = i;
                gridType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Stores the clicked option object itself in the group's slot.
                        selectList.set(pos, popGridAdapterType.getmProductBeansType().get(position));
                        choiceCom = true;
                        for (int j = 0; j < len; j++) {
                            if (selectList.get(j).getValue() == null || selectList.get(j).getValue().equals("")) {
                                choiceCom = false;
                                break;
                            }
                        }
                        if (choiceCom) {
                            // Recalculates only when all groups are chosen; otherwise price,
                            // saleId and selectAll keep their previous values.
                            calculate();
                        }
                        // Runs after calculate, so this unprefixed summary replaces the "已选：" text
                        // that setPrice wrote.
                        String strSelect = "";
                        for (int j = 0; j < selectList.size(); j++) {
                            if (selectList.get(j).getValue() != null) {
                                strSelect += selectList.get(j).getValue() + "+";
                            }
                        }
                        txtSelect.setText(strSelect.substring(0, strSelect.length() - 1));
                        // Marks the clicked cell as chosen for the adapter and redraws the grid.
                        popGridAdapterType.currentChoice = position;
                        popGridAdapterType.notifyDataSetChanged();
                    }
                });
                lineType.addView(view);
            }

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
                    // Proceeds only after calculate has matched a complete spec combination.
                    if (!selectAll) {
                        ToastUtil.showMessage("请选择产品种类");
                    } else {
                        ShopCarBean shopCarBean = new ShopCarBean();
                        shopCarBean.setName(mReturnValue.getReturnValue().getShop().getName());
                        shopCarBean.setShopId(mReturnValue.getReturnValue().getShop().getShopId());
                        ShopCarBean.ProductBean productBean = new ShopCarBean.ProductBean();
                        productBean.setPrice(price);
                        productBean.setMax(numTotal);
                        // Quantity is read back from the label that ImgListener keeps in step with
                        // num.
                        productBean.setNum(Integer.valueOf(txtProductNum.getText().toString()));
                        productBean.setName(mReturnValue.getReturnValue().getProductDetail().getName());
                        if (mReturnValue.getReturnValue().getProductImg() != null && mReturnValue.getReturnValue().getProductImg().size() > 0) {
                            productBean.setImg(mReturnValue.getReturnValue().getProductImg().get(0));
                        }
                        productBean.setStrProductType(strSelectType);
                        productBean.setProductId(ID);
                        productBean.setStrProductTypeCar(strTypeCar);
                        productBean.setSaleId(saleId);
                        productBean.setCategoryId(mReturnValue.getReturnValue().getProductDetail().getCategoryId());
                        productBean.setPreSaleType(strSaleType);
                        // The new shop group holds just this product; it is used directly for
                        // buy-now or when the cart has no group for this shop.
                        shopCarBean.getProductBeanList().add(productBean);
                        // Add-to-cart path: the product is appended to the existing group with the
                        // same shopId, otherwise the whole new group is added. The popup then
                        // closes without a login check.
                        if (buyType == 0) {
                            boolean isOk = false;
                            for (int i = 0; i < AppApplication.shopCarBeans.size(); i++) {
                                Log.i("hh", AppApplication.shopCarBeans.get(i).getShopId() + "    " + shopCarBean.getShopId());
                                if (AppApplication.shopCarBeans.get(i).getShopId().equals(shopCarBean.getShopId())) {
                                    AppApplication.shopCarBeans.get(i).getProductBeanList().add(productBean);
                                    isOk = true;
                                    break;
                                }
                            }
                            if (!isOk) {
                                AppApplication.shopCarBeans.add(shopCarBean);
                            }
                            dismiss();
                            return;
                        }
                        // Buy-now path replaces any earlier buy list with this single item.
                        AppApplication.shopCarBeansBuy.clear();
                        AppApplication.shopCarBeansBuy.add(shopCarBean);
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        String p;
                        // Presale totals use the deposit, not the unit price; e.g. num 3 at price
                        // 12.5 formats as "37.50".
                        if (strSaleType.equals("1")) {
                            float parPrice = Float.valueOf(mReturnValue.getReturnValue().getProductDetail().getPresaledeposit());
                            p = decimalFormat.format(num * parPrice);
                        } else {
                            p = decimalFormat.format(price * num);
                        }
                        AppApplication.totalPrice = p;
                        // Logged-out users go to login with request code 5; onActivityResult opens
                        // the order screen when login returns RESULT_OK.
                        if (!AppApplication.isLogin) {
                            Intent i = new Intent();
                            i.setClass(mContext, LoginActivity.class);
                            startActivityForResult(i, 5);
                        } else {
                            Intent mIntent = new Intent(mContext, SubmitOrderActivity.class);
                            mIntent.putExtra("strSaleType", strSaleType);
                            startActivity(mIntent);
                        }
                    }
                }
            });
        }

        /**
         * The price parameter shadows the outer price field and is only displayed.
         */
        public void setPrice(String price, String strType) {
            // Re-reads numTotal so the label reflects the matched entry's stock.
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
                        dismiss();
                        break;
                    case R.id.img_add:
                        // Increase stops at numTotal; with zero stock num stays at 1 and only the
                        // message appears.
                        if (num >= numTotal) {
                            ToastUtil.showMessage("已是最大数量");
                        } else {
                            num++;
                            txtProductNum.setText("" + num);
                        }
                        break;
                    case R.id.img_reduce:
                        // Decrease is clamped so the quantity never drops below 1.
                        num--;
                        if (num < 1) {
                            num = 1;
                        }
                        txtProductNum.setText("" + num);
                        break;
                }
            }
        }
    }


    /**
     * popw 消失监听事件
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Restores full window opacity, undoing the 0.2 dim applied when the popup opened.
            backgroundAlpha(1f);
        }
    }

    /**
     * 设置窗口背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the activity window's alpha: 1 is opaque, 0.2 is the dim used while the popup is
        // shown.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the whole shared cart, not just this product, as JSON under the "shopCarBeans"
        // key.
        AppApplication.getInstance().config.putString("shopCarBeans", JSON.toJSONString(AppApplication.shopCarBeans));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues the buy-now flow once the login started with request code 5 succeeds.
        if (resultCode == RESULT_OK && requestCode == 5) {
            Intent mIntent = new Intent(mContext, SubmitOrderActivity.class);
            startActivity(mIntent);
        }
    }

    /**
     * 获取商品详情回调
     */
    class CallBack implements HttpCallBack {
        @Override
        public void onResponseSuccess(JSONObject response) {
            // Dismisses the dialog before checking the result, so it closes whether or not the
            // server reports success.
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh" + toString(), response.toString());
            // msgState 1 means success; any other value shows the server's msgContent and leaves
            // mReturnValue null.
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // The whole response is mapped onto ProductBean by fastjson.
                mReturnValue = JSON.parseObject(response.toString(), ProductBean.class);
                ProductBean.ReturnValueBean returnValueBean = mReturnValue.getReturnValue();
                if (mReturnValue.getReturnValue().getProductImg() != null && mReturnValue.getReturnValue().getProductImg().size() > 0) {
                    ImageLoader.getInstance().displayImage(mReturnValue.getReturnValue().getProductImg().get(0), imgBg, ImageLoaderUtils.getOptions());
                }
                txtUnit.setText(returnValueBean.getProductDetail().getUnit());
                txtPriceTop.setText(returnValueBean.getProductDetail().getFavorablePrice());
                // The favorable price may be absent; only then is price left at its previous
                // value.
                if (returnValueBean.getProductDetail().getFavorablePrice() != null) {
                    txtPriceBot.setText("￥" + returnValueBean.getProductDetail().getFavorablePrice());
                    price = Float.valueOf(returnValueBean.getProductDetail().getFavorablePrice());
                }
                txtPriceNor.setText("市场价￥" + returnValueBean.getProductDetail().getPrice());
                String stock = returnValueBean.getProductDetail().getStock();
                // A missing stock is treated as 0, which leaves the quantity stuck at 1.
                if (stock == null) {
                    stock = "0";
                }
                numTotal = Integer.valueOf(stock);
                txtLeftNum.setText("剩余" + stock);
                txtName.setText(returnValueBean.getProductDetail().getName());
                txtDescribe.setText(returnValueBean.getProductDetail().getSummary());
                txtRemind.setText(returnValueBean.getProductDetail().getInfo());
                txtSaleIll.setText(returnValueBean.getProductDetail().getSaleinfo());
                // Presale mode reveals the deposit row and hides the countdown.
                if (strSaleType.equals("1")) {
                    relatSale.setVisibility(View.VISIBLE);
                    txtSaleDeposit.setText("定金￥" + returnValueBean.getProductDetail().getPresaledeposit());
                    txtLeftTime.setVisibility(View.INVISIBLE);
                    countDownTimerView.setVisibility(View.INVISIBLE);
                }
                // Built only here because the constructor reads mReturnValue and numTotal; until
                // this runs the buy buttons have no listeners.
                menuWindow = new BuyCarPopupWindow(ProductDetailActivity02.this);
                // Elevation exists only from API 21, so older versions use a drawable shadow
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    menuWindow.setElevation(16.0f);
                    menuWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.spinner_drawable));
                } else {
                    menuWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.drop_down_shadow));
                }
                menuWindow.setAnimationStyle(R.style.popWindow_animation);
                menuWindow.setFocusable(true);
                menuWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                // Replaces the constructor's fixed height so the popup fits its rows.
                menuWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                btnBuyCar = (TextView) findViewById(R.id.btn_add_buy_car);
                // Presale products can only be bought directly, so the cart button is removed.
                if (strSaleType.equals("1")) {
                    btnBuyCar.setVisibility(View.GONE);
                }
                btnBuyCar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buyType = 0;
                        menuWindow.showAtLocation((View) findViewById(R.id.line_buy), Gravity.BOTTOM, 0, 0);
                        // The popup's own background is made transparent, and the window dims 300
                        // ms later.
                        menuWindow.getBackground().setAlpha(0);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                backgroundAlpha(0.2f);
                            }
                        }, 300);
                    }
                });
                btnBuy = (TextView) findViewById(R.id.btn_buy_immediately);
                btnBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buyType = 1;
                        menuWindow.getBackground().setAlpha(0);
                        menuWindow.showAtLocation((View) findViewById(R.id.line_buy), Gravity.BOTTOM, 0, 0);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                backgroundAlpha(0.2f);
                            }
                        }, 300);
                    }
                });
                menuWindow.setOutsideTouchable(true);
                menuWindow.setOnDismissListener(new poponDismissListener());
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            DialogHelper.dismissDialog(mDialog);
            ToastUtil.showMessage(error.toString());
        }
    }

    /**
     * Reports the ADD request: returnValue 0 means failure, and follow picks between the follow
     * and unfollow wording. On success follow and the icon are toggled.
     */
    class FollowCallBack implements HttpCallBack {
        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                if (response.optInt("returnValue") == 0) {
                    //關注失敗
                    if (follow == 0) {
                        ToastUtil.showMessage("关注失败");
                    } else {
                        ToastUtil.showMessage("取消关注失败");
                    }
                } else {
                    //關注成功
                    if (follow == 0) {
                        ToastUtil.showMessage("关注成功");
                        imgNotice.setImageResource(R.mipmap.icon_follow_yes);
                        follow = 1;
                    } else {
                        ToastUtil.showMessage("取消关注成功");
                        imgNotice.setImageResource(R.mipmap.btn_collect);
                        follow = 0;
                    }
                }
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            ToastUtil.showMessage(error.toString());
        }
    }

    /**
     * Records the queried state: returnValue 1 sets follow to 1 with the btn_collect icon,
     * anything else sets 0 with the icon_follow_yes icon. Then follow() is sent.
     */
    class CheckFollowCallBack implements HttpCallBack {
        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                if (response.optInt("returnValue") != 1) {
                    //未关注
                    follow = 0;
                    imgNotice.setImageResource(R.mipmap.icon_follow_yes);
                } else {
                    //已关注
                    follow = 1;
                    imgNotice.setImageResource(R.mipmap.btn_collect);
                }
                follow();
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            ToastUtil.showMessage(error.toString());
        }
    }
}
