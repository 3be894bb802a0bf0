/*
 * Gift detail screen with an add-to-cart quantity popup. onCreate wires the header and the three
 * product rows, then builds one BuyCarPopupWindow and styles it for the running API level. Tapping
 * the add-to-cart button shows the popup at the bottom and dims the activity window to 0.2 alpha.
 * poponDismissListener restores full alpha on every dismiss, whether from the cancel icon or an
 * outside touch. The comment and shop rows each open their own activity, and back finishes the
 * screen.
 */
package com.syrator.forest2.index.gift;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrator.forest2.R;
import com.syrator.forest2.index.sale.CommentDetailActivity;
import com.syrator.forest2.index.sale.ShopDetailActivity;

public class GiftDetailActivity extends AppCompatActivity implements View.OnClickListener {
    BuyCarPopupWindow menuWindow;
    RelativeLayout relatProductComment, relatProductDetail, relatProductShop,relatBarParent;
    TextView btnBuyCar, txtTitl;
    ImageView imgBack, imgNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_detail);
        initView();
        menuWindow = new BuyCarPopupWindow(this);
        // PopupWindow elevation is only available from Lollipop. Older devices get a drawable that
        // draws its own shadow instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            menuWindow.setElevation(16.0f);
            menuWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.spinner_drawable));
        } else {
            menuWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.drop_down_shadow));
        }
        // Focusable together with the outside-touchable flag lets a touch outside the popup or the
        // back key dismiss it. That dismissal is what triggers the listener that undoes the
        // dimming.
        menuWindow.setFocusable(true);
        menuWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        menuWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);


        btnBuyCar = (TextView) findViewById(R.id.btn_add_buy_car);
        btnBuyCar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This makes the chosen background drawable fully transparent before every show.
                // The popup's own layout therefore supplies the visible look, while the drawable
                // still lets outside touches dismiss it.
                menuWindow.getBackground().setAlpha(0);
                // With Gravity.BOTTOM and zero offsets the popup sits at the bottom of the window.
                // The line_buy view only provides the window token.
                menuWindow.showAtLocation((View) findViewById(R.id.line_buy), Gravity.BOTTOM, 0, 0);
                backgroundAlpha(0.2f);
            }
        });
        menuWindow.setOutsideTouchable(true);
        menuWindow.setOnDismissListener(new poponDismissListener());
    }

    private void initView() {
        relatBarParent = (RelativeLayout) findViewById(R.id.relat_bar_parent);
        relatBarParent.setBackgroundColor(getResources().getColor(R.color.transparent_middle));
        txtTitl = (TextView) findViewById(R.id.search);
        txtTitl.setText("礼品详情");
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgNotice = (ImageView) findViewById(R.id.imag_notice);
        imgBack.setOnClickListener(this);
        imgNotice.setVisibility(View.GONE);
        relatProductComment = (RelativeLayout) findViewById(R.id.relat_product_comment);
        relatProductDetail = (RelativeLayout) findViewById(R.id.relat_product_detail);
        relatProductShop = (RelativeLayout) findViewById(R.id.relat_product_shop);
        relatProductComment.setOnClickListener(this);
        relatProductDetail.setOnClickListener(this);
        relatProductShop.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    class BuyCarPopupWindow extends PopupWindow {
        private View mMenuView;
        TextView txtProductNum;
        ImageView imgCancel, imgAdd, imgReduce;
        /**
         * The count starts at 1 and lives on the single popup instance. It carries over between
         * shows because dismissing does not reset it.
         */
        int num = 1;
        GridView gridSize, gridType;

        public BuyCarPopupWindow(Activity context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.add_buy_car, null);
            setContentView(mMenuView);
            txtProductNum = (TextView) mMenuView.findViewById(R.id.txt_num);
            imgCancel = (ImageView) mMenuView.findViewById(R.id.img_cancel);
            imgAdd = (ImageView) mMenuView.findViewById(R.id.img_add);
            imgReduce = (ImageView) mMenuView.findViewById(R.id.img_reduce);
            // myListtener is declared below the constructor, but its field initializer runs before
            // the constructor body. It is therefore already non-null when these listeners are
            // attached.
            imgCancel.setOnClickListener(myListtener);
            imgAdd.setOnClickListener(myListtener);
            imgReduce.setOnClickListener(myListtener);
        }

        /**
         *
         * 绑定按钮事件
         */
        ImgListener myListtener = new ImgListener();

        class ImgListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.img_cancel:
                        dismiss();
                        break;
                    case R.id.img_add:
                        num++;
                        txtProductNum.setText(num + "");
                        break;
                    // Decrementing clamps at zero, so from 1 the count goes to 0 and then stays at
                    // 0. Incrementing has no upper limit.
                    case R.id.img_reduce:
                        num--;
                        if (num < 0) {
                            num = 0;
                        }
                        txtProductNum.setText(num + "");
                        break;
                }
            }
        }
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    @Override
    public void onClick(View v) {

        Intent mIntent;
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.relat_product_comment:
                mIntent = new Intent(this, CommentDetailActivity.class);
                startActivity(mIntent);
                break;
            case R.id.relat_product_shop:
                mIntent = new Intent(this, ShopDetailActivity.class);
                startActivity(mIntent);
                break;
        }

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {

        // The alpha applies to the whole activity window behind the popup. 0.2f dims it while the
        // popup is open, and 1f restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
