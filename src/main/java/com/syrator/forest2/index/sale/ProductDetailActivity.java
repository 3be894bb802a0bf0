/*
 * Shows one product's details in a vertically paged viewer and lets the user follow the product,
 * call the shop, open the cart, add the product to the cart or buy it at once. onCreate reads the
 * product ID and sale type, then requests the details. CallBack parses the reply into
 * mReturnValue, builds the BuyCarPopupWindow from it and only then wires up the bottom bar.
 * Choosing one option per spec group in the popup runs calculate(), which finds the matching price
 * entry and stores price, saleId, stock (numTotal) and the selection strings in activity fields.
 * The confirm button reads those fields to fill AppApplication's cart list or its buy-now list.
 */
package com.syrator.forest2.index.sale;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.Login.LoginActivity;
import com.syrator.forest2.R;
import com.syrator.forest2.bean.ProductBean;
import com.syrator.forest2.http.MallUtils;
import com.syrator.forest2.shopcar.ShopCarActivity;
import com.syrator.forest2.shopcar.SubmitOrderActivity;
import com.syrator.forest2.shopcar.bean.ShopCarBean;
import com.syrator.forest2.testclass.PopGridAdapter;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.DialogHelper;
import com.syrator.forest2.util.Helper;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.widgit.verticalviewpager.VerticalViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ProductDetailActivity extends AppCompatActivity implements View.OnClickListener {
    Context mContext;

    MallUtils mallUtils = new MallUtils();
    Dialog mDialog;
    ProductBean mReturnValue;
    Intent i;
    private final static float MIN_SCALE = 1.0f;
    private final static float MIN_ALPHA = 0.75f;

    ImageView imgBack;
    TextView txtTitl;

    TextView btnBuyCar, btnBuy;
    ImageView imgNotice;
    PageAdapter mPagerAdapter;
    String ID;
    VerticalViewPager verticalViewPager;
    BuyCarPopupWindow menuWindow;
    /**
     * One slot per spec group of the product, at the same index as the group; each slot starts as
     * an empty ChildrenBean until the user picks an option in that group's grid.
     */
    List<ProductBean.ReturnValueBean.ProductSaleBean.ChildrenBean> selectList = new ArrayList<>();
    ImageView imgFollow, imgCall, imgShopCar;
    /**
     * Status sent to ATTENTION_ADD: CheckFollowCallBack sets it to 1 to request a follow or to 0
     * to request an unfollow, and FollowCallBack reads it to choose its message and icon.
     */
    int follow = 0;
    boolean choiceCom = false;
    /**
     * 0 when the popup was opened from add-to-cart, 1 when opened for buy-now; the confirm button
     * branches on it.
     */
    int buyType = 0;
    /**
     * Price, saleId and numTotal come from the price entry that calculate() matched; numTotal
     * stays 0 until the first match.
     */
    float price = 0;
    boolean selectAll = false;
    String saleId = "";
    int numTotal;
    String phone;
    /**
     * strSaleType comes from the intent; strSelectType joins the chosen values with "+",
     * strTypeCar joins them with ",".
     */
    String strSaleType, strSelectType = "", strTypeCar = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail02);
        mContext = this;
        // This empty dialog serves as the round progress indicator while the detail request runs.
        mDialog = new AlertDialog.Builder(mContext).create();
        i = getIntent();
        Bundle bundle = i.getExtras();
        ID = bundle.getString("ID");
        // Defaults to "0"; "1" hides the add-to-cart button and makes buy-now total the deposit
        // instead of the price.
        strSaleType = bundle.getString("saletype", "0");
        initView();
        // initView runs first so that mPagerAdapter exists when the response calls setProductBean
        // on it.
        getProductDetail();
    }


    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        VerticalViewPager verticalViewPager = (VerticalViewPager) findViewById(R.id.vertical_viewpager);
        mPagerAdapter = new PageAdapter(this);
        verticalViewPager.setAdapter(mPagerAdapter);
        verticalViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.padding_20));
        verticalViewPager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(R.color.more_driver_color)));
        // Pages more than one page from the centre are hidden; pages within one page are kept
        // opaque.
        verticalViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {

            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void transformPage(View view, float position) {
                int pageWidth = view.getWidth();
                int pageHeight = view.getHeight();
                // The page lies more than one full page above the current one, so it is made
                // invisible.
                if (position < -1) {
                    view.setAlpha(0);
                } else if (position <= 1) {
                    // Because MIN_SCALE is 1.0, scaleFactor is always 1 here: for position 0.4,
                    // max(1, 0.6) = 1, so both margins and the Y translation come out as 0 and the
                    // page is neither shrunk nor shifted.
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                    if (position < 0) {
                        view.setTranslationY(vertMargin - horzMargin / 2);
                    } else {
                        view.setTranslationY(-vertMargin + horzMargin / 2);
                    }
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                    view.setAlpha(1);

                } else {
                    view.setAlpha(0);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.relat_product_comment:
                Intent mIntent = new Intent(ProductDetailActivity.this, CommentDetailActivity.class);
                bundle.putString("ID", ID);
                // "[]" is the fallback so the comment screen always receives a JSON array, even
                // when the product has no comments.
                String str = "[]";
                // mReturnValue is set only by a successful detail response, so this branch relies
                // on the details having loaded.
                if (mReturnValue.getReturnValue().getProductComment() != null)
                    str = JSON.toJSONString(mReturnValue.getReturnValue().getProductComment());
                Log.i("hh", str);
                bundle.putString("comment", str);
                mIntent.putExtras(bundle);
                startActivity(mIntent);
                break;
            case R.id.img_custom_ser:
                callPeople();
                break;
            case R.id.img_collect:
                // The follow state is only queried and toggled for a logged-in user.
                if (Helper.checkLogin(this)) {
                    checkFollow();
                }
                break;
            case R.id.img_shop_car:
                Intent mIntent2 = new Intent(mContext, ShopCarActivity.class);
                startActivity(mIntent2);
                break;
        }
    }

    private void callPeople() {
        new android.support.v7.app.AlertDialog.Builder(mContext)
                .setTitle("拨打客服" + phone + "?")

                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL dials directly, so it is started only when CALL_PHONE is
                        // already granted; without the permission, confirming does nothing.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        // 仅在已获得拨号权限时拨打
                        if (ActivityCompat.checkSelfPermission(ProductDetailActivity.this,
                                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    void getProductDetail() {
        DialogHelper.showRoundProcessDialog(mDialog);
        // The product ID is appended straight to the endpoint path; CallBack handles the reply and
        // closes the progress dialog.
        mallUtils.productDetail(API.MALL_PRODUCT_DETAIL + ID, mContext, new CallBack());
        Log.i("hh", API.MALL_PRODUCT_DETAIL + ID);
    }

    void follow() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("type", "0");
        paramMap.put("tableid", ID);
        // Sends the desired state decided by CheckFollowCallBack, so follow() must run after that
        // check.
        paramMap.put("status", follow + "");
        mallUtils.follow(API.ATTENTION_ADD, mContext, paramMap, new FollowCallBack());
    }

    void checkFollow() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("type", "0");
        paramMap.put("tableid", ID);
        // Toggling is a two-step exchange: this query learns the current state, and its callback
        // then calls follow() with the opposite state.
        mallUtils.follow(API.ATTENTION_SEARCH, mContext, paramMap, new CheckFollowCallBack());
    }

    class CheckFollowCallBack implements HttpCallBack {

        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh", response.toString());
            // msgState 1 means the server accepted the request; any other value only shows
            // msgContent.
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // returnValue 1 means the product is followed now, so the request becomes unfollow
                // (follow = 0); otherwise it becomes follow (follow = 1). The icon is set to the
                // current state until FollowCallBack reports the result.
                if (response.optInt("returnValue") != 1) {
                    follow = 1;
                    imgFollow.setImageResource(R.mipmap.collect);
                } else {
                    follow = 0;
                    imgFollow.setImageResource(R.mipmap.collect_yes);
                }
                follow();
            }
        }

        @Override
        public void onResponseFailed(VolleyError error) {
            ToastUtil.showMessage(error.toString());
        }
    }

    class FollowCallBack implements HttpCallBack {

        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh", response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // returnValue 0 means the toggle failed, so the icon is put back to the state it
                // had before the request.
                if (response.optInt("returnValue") == 0) {
                    if (follow == 1) {
                        ToastUtil.showMessage("关注失败");
                        imgFollow.setImageResource(R.mipmap.collect);
                    } else {
                        ToastUtil.showMessage("取消关注失败");
                        imgFollow.setImageResource(R.mipmap.collect_yes);
                    }
                } else {
                    // Any non-zero returnValue counts as success, and the icon is switched to the
                    // new state.
                    if (follow == 1) {
                        ToastUtil.showMessage("关注成功");
                        imgFollow.setImageResource(R.mipmap.collect_yes);
                        follow = 1;
                    } else {
                        ToastUtil.showMessage("取消关注成功");
                        imgFollow.setImageResource(R.mipmap.collect);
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

    class CallBack implements HttpCallBack {

        @Override
        public void onResponseSuccess(JSONObject response) {
            // The progress dialog is closed before the state check, so it closes on a server-side
            // error too.
            DialogHelper.dismissDialog(mDialog);
            Log.i("hh" + this.toString(), response.toString());
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                // The whole response, including msgState, is mapped onto ProductBean, and the
                // actual data sits under getReturnValue().
                mReturnValue = JSON.parseObject(response.toString(), ProductBean.class);
                mPagerAdapter.setProductBean(mReturnValue);
                phone = mReturnValue.getReturnValue().getShop().getEntityphone();
                mReturnValue.getReturnValue();
                // The popup constructor reads mReturnValue and numTotal, so it can only be built
                // after the parse above.
                menuWindow = new ProductDetailActivity.BuyCarPopupWindow(ProductDetailActivity.this);
                // From Lollipop on, the popup gets an elevation and the spinner background; older
                // versions get a drawable shadow instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    menuWindow.setElevation(16);
                    menuWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext,
                            R.drawable.spinner_drawable));
                } else {
                    menuWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext,
                            R.drawable.drop_down_shadow));
                }
                // 设置弹出窗体动画效果
                menuWindow.setAnimationStyle(R.style.popWindow_animation);
                // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
                menuWindow.setFocusable(true);
                // These replace the size set in the popup constructor: full width, and a height
                // that fits the content.
                menuWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                // 设置弹出窗体的高
                menuWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // The bottom-bar views are found and bound only after the details arrive, so taps
                // on them before that do nothing.
                btnBuyCar = (TextView) findViewById(R.id.btn_add_buy_car);
                imgFollow = (ImageView) findViewById(R.id.img_collect);
                imgCall = (ImageView) findViewById(R.id.img_custom_ser);
                imgShopCar = (ImageView) findViewById(R.id.img_shop_car);
                imgCall.setOnClickListener(ProductDetailActivity.this);
                imgFollow.setOnClickListener(ProductDetailActivity.this);
                imgShopCar.setOnClickListener(ProductDetailActivity.this);
                // For sale type "1" only the buy-now path is offered.
                if (strSaleType.equals("1"))
                    btnBuyCar.setVisibility(View.GONE);
                btnBuyCar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buyType = 0;
                        //显示窗口
                        menuWindow.showAtLocation((View) findViewById(R.id.line_buy),
                                Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
                        // The popup's own background is made fully transparent, and 300 ms later
                        // the activity window is dimmed to 0.2; poponDismissListener restores it
                        // to 1.
                        menuWindow.getBackground().setAlpha(0);
                        new Handler().postDelayed(new Runnable() {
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
                        //显示窗口
                        menuWindow.showAtLocation((View) findViewById(R.id.line_buy),
                                Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                backgroundAlpha(0.2f);
                            }
                        }, 300);

                    }
                });
                menuWindow.setOutsideTouchable(true);
                // Outside touches close the popup, and the dismiss listener then undoes the
                // dimming.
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
     * Matches the current selection against the product's price entries and refreshes the popup.
     * It returns true and stores price, saleId and stock when an entry matches, and false when
     * none does, in which case those fields keep their earlier values.
     */
    boolean calculate() {
        String strPrice = "￥", strSelect = "";
        // 查找与所选规格匹配的价格
        boolean find = false;
        int selecNum = numTotal;
        // Entries are checked in order, and the first one that matches wins.
        for (int i = 0; i < mReturnValue.getReturnValue().getProductSalePrice().size(); i++) {
            for (int j = 0; j < selectList.size(); j++) {
                // Only the first selectList.size() dictionary IDs of an entry are compared, and
                // each must equal the dictionaryId of some selected option; order does not matter,
                // so an entry [d1, d2] matches selections with IDs d2 and d1.
                String strOr = mReturnValue.getReturnValue().getProductSalePrice().get(i).getDictionaryIds().get(j);
                boolean isEqual = false;
                for (int k = 0; k < selectList.size(); k++)
                    if (selectList.get(k).getDictionaryId().equals(strOr)) {
                        isEqual = true;
                        break;
                    }
                if (!isEqual) {
                    find = false;
                    break;
                }
                // find becomes true only after every index j has passed; a missing ID resets it to
                // false for this entry.
                if (j == selectList.size() - 1)
                    find = true;
            }
            if (find) {
                saleId = mReturnValue.getReturnValue().getProductSalePrice().get(i).getSaleId();
                price = Float.valueOf(mReturnValue.getReturnValue().getProductSalePrice().get(i).getPrice());
                // The price is shown as "￥" plus the float value, for example "￥12.5".
                strPrice += price;
                // The matched entry's stock becomes the new limit for the quantity buttons.
                selecNum = Integer.valueOf(mReturnValue.getReturnValue().getProductSalePrice().get(i).getNumber());
                break;
            }
        }
        // Values red and XL give strSelect "red+XL" and strTypeCar "red,XL" after the trailing
        // separator is cut off.
        strTypeCar = "";
        for (int j = 0; j < selectList.size(); j++) {
            if (selectList.get(j).getValue() != null) {
                strSelect += selectList.get(j).getValue() + "+";
                strTypeCar += selectList.get(j).getValue() + ",";
            }
        }
        numTotal = selecNum;
        // The substring calls need at least one selected value; with none, the length would be -1
        // and substring would throw, which the caller avoids by calling only after every group is
        // chosen.
        strTypeCar = strTypeCar.substring(0, strTypeCar.length() - 1);
        strSelectType = strSelect.substring(0, strSelect.length() - 1);
        menuWindow.setPrice(strPrice, strSelectType);
        // selectAll gates the popup's confirm button.
        selectAll = find;
        return find;
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // This changes the alpha of the activity's whole window, which is how the area behind the
        // popup is dimmed.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The app-wide cart list is saved as JSON under "shopCarBeans" whenever this screen is
        // destroyed.
        AppApplication.getInstance().config.putString("shopCarBeans", JSON.toJSONString(AppApplication.shopCarBeans));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 is the login started from buy-now; a successful login continues straight
        // to order submission.
        if (resultCode == RESULT_OK && requestCode == 5) {
            Intent mIntent = new Intent(mContext, SubmitOrderActivity.class);
            startActivity(mIntent);
        }
    }

    /**
     * Opens the popup in buy-now mode the same way the buy button does; menuWindow exists only
     * after the details have loaded.
     */
    public void showBuy() {
        buyType = 1;
        menuWindow.getBackground().setAlpha(0);
        //显示窗口
        menuWindow.showAtLocation((View) findViewById(R.id.line_buy),
                Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
        new Handler().postDelayed(new Runnable() {
            public void run() {
                backgroundAlpha(0.2f);
            }
        }, 300);
    }

    /**
     * Restores full window opacity whenever the popup closes, whether by cancel, back or an
     * outside touch.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        //在dismiss中恢复透明度
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Spec-selection and quantity popup shared by add-to-cart and buy-now; it reads mReturnValue
     * while it is built and writes the user's choices into the activity's fields.
     */
    class BuyCarPopupWindow extends PopupWindow {
        private View mMenuView;
        LinearLayout lineType;
        TextView txtLeftNum, txtPrice, txtSelect, txtBtnConfirm, txtProductNum;
        ImageView imgProduct, imgCancel, imgAdd, imgReduce;
        /**
         * Chosen quantity, kept between 1 and numTotal by ImgListener and used for the buy-now
         * total.
         */
        int num = 1;
        ImgListener myListtener = new ImgListener();

        public BuyCarPopupWindow(Activity context) {
            super(context);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // Provisional height of 0.6 times the display width; CallBack later changes it to
            // WRAP_CONTENT.
            setHeight((int) (Helper.getDisplayWidth() * 0.6));
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.add_buy_car, null, false);
            setContentView(mMenuView);
            txtLeftNum = (TextView) mMenuView.findViewById(R.id.txt_left_num);
            txtPrice = (TextView) mMenuView.findViewById(R.id.txt_price_profit);
            txtSelect = (TextView) mMenuView.findViewById(R.id.txt_select);
            txtBtnConfirm = (TextView) mMenuView.findViewById(R.id.btn_buy_immediately);
            imgProduct = (ImageView) mMenuView.findViewById(R.id.img_product);
            // The first product image, if there is one, is used as the thumbnail.
            if (mReturnValue.getReturnValue().getProductImg() != null && mReturnValue.getReturnValue().getProductImg().size() > 0)
                ImageLoader.getInstance().displayImage(mReturnValue.getReturnValue().getProductImg().get(0), imgProduct,
                        ImageLoaderUtils.getOptions());
            // numTotal is still 0 at this point, so this text shows 0 until a full selection runs
            // calculate().
            txtLeftNum.setText("剩余" + numTotal + "件");
            lineType = (LinearLayout) mMenuView.findViewById(R.id.line_type);
            lineType.removeAllViews();
            // len is the number of spec groups, and also the number of slots this loop adds to
            // selectList.
            final int len = mReturnValue.getReturnValue().getProductSale().size();
            for (int i = 0; i < mReturnValue.getReturnValue().getProductSale().size(); i++) {
                ProductBean.ReturnValueBean.ProductSaleBean.ChildrenBean childrenBean = new ProductBean.ReturnValueBean.ProductSaleBean.ChildrenBean();
                // An empty placeholder keeps index i of selectList matched to spec group i, so a
                // click handler can set its own slot by pos.
                selectList.add(childrenBean);
                View view = inflater.inflate(R.layout.sale_type_item, lineType, false);
                GridView gridType = (GridView) view.findViewById(R.id.grid_type);
                TextView txtTypeName = (TextView) view.findViewById(R.id.txt_type_name);
                txtTypeName.setText(mReturnValue.getReturnValue().getProductSale().get(i).getSellKey());
                final PopGridAdapter popGridAdapterType = new PopGridAdapter(ProductDetailActivity.this, R.layout.pop_grid_choice_item);
                popGridAdapterType.setmProductBeansType(mReturnValue.getReturnValue().getProductSale().get(i).getChildren());
                gridType.setAdapter(popGridAdapterType);
                final int pos = i;
                gridType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The clicked option replaces the slot for this group, so picking again in
                        // the same group overwrites the earlier choice.
                        selectList.set(pos, popGridAdapterType.getmProductBeansType().get(position));

                        choiceCom = true;
                        // choiceCom ends up true only if every group's slot has a non-empty value;
                        // only then is calculate() run.
                        for (int j = 0; j < len; j++) {
                            if (selectList.get(j).getValue() == null || selectList.get(j).getValue().equals("")) {
                                choiceCom = false;
                                break;
                            }
                        }
                        if (choiceCom)
                            calculate();
                        // The selection text is rebuilt from the chosen values and replaces the
                        // text setPrice just wrote; at least one value is set here, because the
                        // clicked slot was just filled.
                        String strSelect = "";
                        for (int j = 0; j < selectList.size(); j++) {
                            if (selectList.get(j).getValue() != null) {
                                strSelect += selectList.get(j).getValue() + "+";
                            }
                        }
                        txtSelect.setText(strSelect.substring(0, strSelect.length() - 1));
                        // Marks the clicked item so the adapter can redraw this grid with the new
                        // choice.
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
                    // Without a price entry matched by calculate() there is no saleId or price, so
                    // confirming is refused.
                    if (!selectAll) {
                        ToastUtil.showMessage("请选择产品种类");
                        return;
                    }
                    // Builds a cart entry for this shop holding one product line, with the price,
                    // stock, type strings and saleId taken from the last calculate().
                    ShopCarBean shopCarBean = new ShopCarBean();
                    shopCarBean.setName(mReturnValue.getReturnValue().getShop().getName());
                    shopCarBean.setShopId(mReturnValue.getReturnValue().getShop().getShopId());
                    ShopCarBean.ProductBean productBean = new ShopCarBean.ProductBean();
                    productBean.setPrice(price);
                    productBean.setMax(numTotal);
                    // The quantity is parsed from the displayed number, which ImgListener keeps
                    // equal to num.
                    productBean.setNum(Integer.valueOf(txtProductNum.getText().toString()));
                    productBean.setName(mReturnValue.getReturnValue().getProductDetail().getName());
                    if (mReturnValue.getReturnValue().getProductImg() != null && mReturnValue.getReturnValue().getProductImg().size() > 0)
                        productBean.setImg(mReturnValue.getReturnValue().getProductImg().get(0));
                    productBean.setStrProductType(strSelectType);
                    productBean.setProductId(ID);
                    productBean.setStrProductTypeCar(strTypeCar);
                    productBean.setSaleId(saleId);
                    productBean.setCategoryId(mReturnValue.getReturnValue().getProductDetail().getCategoryId());
                    productBean.setPreSaleType(strSaleType);
                    shopCarBean.getProductBeanList().add(productBean);
                    if (buyType == 0) {
                        // 加入购物车
                        boolean isOk = false;
                        // Cart entries are grouped by shopId: a matching shop gets the line
                        // appended, even if the same product is already in it; otherwise the new
                        // shop entry is added.
                        for (int i = 0; i < AppApplication.shopCarBeans.size(); i++) {
                            Log.i("hh", AppApplication.shopCarBeans.get(i).getShopId() + "    " + shopCarBean.getShopId());
                            if (AppApplication.shopCarBeans.get(i).getShopId().equals(shopCarBean.getShopId())) {
                                AppApplication.shopCarBeans.get(i).getProductBeanList().add(productBean);
                                isOk = true;
                                break;
                            }
                        }
                        if (!isOk)
                            AppApplication.shopCarBeans.add(shopCarBean);
                        dismiss();
                    } else {
                        // 去结算
                        AppApplication.shopCarBeansBuy.clear();
                        AppApplication.shopCarBeansBuy.add(shopCarBean);
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        String p;
                        // For sale type "1" the total is quantity times presaledeposit, for
                        // example 2 × 10 gives "20.00"; otherwise it is price times quantity, for
                        // example 12.5 × 3 gives "37.50".
                        if (strSaleType.equals("1")) {
                            float parPrice = Float.valueOf(mReturnValue.getReturnValue().getProductDetail().getPresaledeposit());
                            p = decimalFormat.format(num * parPrice);
                        } else
                            p = decimalFormat.format(price * num);
                        AppApplication.totalPrice = p;
                        // A guest is sent to login for result 5, and onActivityResult then opens
                        // order submission; a logged-in user goes there directly.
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
         * Handles the popup's cancel, plus and minus buttons and keeps the displayed quantity
         * equal to num.
         */
        class ImgListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.img_cancel:
                        dismiss();
                        break;
                    case R.id.img_add:
                        // The upper bound is the matched entry's stock; while numTotal is 0,
                        // before any full selection, every increase is refused.
                        if (num >= numTotal) {
                            ToastUtil.showMessage("已是最大数量");
                            return;
                        }
                        num++;
                        txtProductNum.setText(num + "");
                        break;
                    case R.id.img_reduce:
                        // Decreasing never goes below 1: from 1 it drops to 0 and is clamped back
                        // to 1.
                        num--;
                        if (num < 1)
                            num = 1;
                        txtProductNum.setText(num + "");
                        break;
                }
            }
        }

        /**
         * Called by calculate() to show the current stock, the price text and the selection with
         * its "已选：" prefix; the null checks let it run even if a view was not found.
         */
        public void setPrice(String price, String strType) {
            txtLeftNum.setText("剩余" + numTotal + "件");
            if (txtPrice != null)
                txtPrice.setText(price);
            if (txtSelect != null)
                txtSelect.setText("已选：" + strType);
        }

    }
}
