/*
 * Shows the user's membership screen. onCreate parses a user JSON string from the launching Intent
 * and calls initView, which fills the header with portrait, name and level. It then calls
 * getUserVip, which requests API.USER_VIP through MineUtils and hands the reply to callBack. On
 * success, callBack works out a page count at four entries per page and stores it in the static
 * VipPowerFragmentAdapter.num. It also stores the entry list in the static
 * VipPowerFragment.userVipBeanList, then attaches a new adapter to the pager and links the
 * indicator to it.
 */
package com.syrator.forest2.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.syrator.forest2.R;
import com.syrator.forest2.http.MineUtils;
import com.syrator.forest2.index.bean.ReturnValueBean;
import com.syrator.forest2.mine.bean.UserInfoBean;
import com.syrator.forest2.mine.bean.UserVipBean;
import com.syrator.forest2.mine.vip.VipPowerFragment;
import com.syrator.forest2.mine.vip.VipPowerFragmentAdapter;
import com.syrator.forest2.util.API;
import com.syrator.forest2.util.Config;
import com.syrator.forest2.util.HttpCallBack;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.syrator.forest2.util.ToastUtil;
import com.syrator.forest2.widgit.CircleIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class VipActivity extends AppCompatActivity implements View.OnClickListener {
    Context mContext;
    Intent i;
    TextView txtTitle, txtNewfoot, txtName, txtLevel, txtGrow, txtVipIll;
    ImageView imgBack, imgHead;
    ViewPager viewpager;
    CircleIndicator indicator;
    /**
     * Parsed once in onCreate and read by initView to fill the header; the whole screen depends on
     * it.
     */
    UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        mContext = this;
        i = getIntent();
        // The extras must hold a JSON string under Config.USER_INFO, because userInfoBean has to
        // exist before initView reads its return value.
        Bundle bunde = i.getExtras();
        userInfoBean = JSON.parseObject(bunde.getString(Config.USER_INFO), UserInfoBean.class);
        // initView runs before getUserVip so that viewpager and indicator are assigned before
        // callBack can use them on a successful reply.
        initView();
        getUserVip();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.search);
        txtNewfoot = (TextView) findViewById(R.id.txt_rule);
        txtTitle.setText("会员中心");
        // This screen reuses a shared title bar layout and hides its extra text view.
        txtNewfoot.setVisibility(View.GONE);
        imgHead = (ImageView) findViewById(R.id.img_head);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtLevel = (TextView) findViewById(R.id.txt_level);
        txtGrow = (TextView) findViewById(R.id.txt_grow_num);
        txtVipIll = (TextView) findViewById(R.id.txt_vip_ill);
        ImageLoader.getInstance().displayImage(userInfoBean.getReturnValue().getPortrait(), imgHead, ImageLoaderUtils.getOptions());
        txtName.setText(userInfoBean.getReturnValue().getName());
        txtLevel.setText(userInfoBean.getReturnValue().getLevel());
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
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
     * Quantity picker popup built from R.layout.add_buy_car: the cancel image dismisses it, and
     * the add and reduce images change the count shown in txt_num.
     */
    class BuyCarPopupWindow extends PopupWindow {
        TextView txtProductNum;
        ImageView imgCancel, imgAdd, imgReduce;
        private View mMenuView;
        /**
         * Current quantity; it starts at 1 and is written into txtProductNum after each change.
         */
        int num = 1;
        /**
         * Created as a field initializer, which runs after super(context) and before the
         * constructor body, so the listener exists when the constructor attaches it to the three
         * images.
         */
        ImgListener myListtener = new ImgListener();
        GridView gridSize, gridType;

        public BuyCarPopupWindow(Activity context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.add_buy_car, null);
            this.setContentView(mMenuView);
            txtProductNum = (TextView) mMenuView.findViewById(R.id.txt_num);
            imgCancel = (ImageView) mMenuView.findViewById(R.id.img_cancel);
            imgAdd = (ImageView) mMenuView.findViewById(R.id.img_add);
            imgReduce = (ImageView) mMenuView.findViewById(R.id.img_reduce);
            imgCancel.setOnClickListener(myListtener);
            imgAdd.setOnClickListener(myListtener);
            imgReduce.setOnClickListener(myListtener);

        }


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
                    case R.id.img_reduce:
                        // The count is clamped at zero: from 1 one tap gives 0, and a second tap
                        // gives -1, which resets to 0, so the display never goes negative.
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

    /**
     * Sets the window alpha back to 1f when a popup closes, undoing any dimming done through
     * backgroundAlpha.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Alpha runs from 0f (fully transparent) to 1f (opaque). The changed params only apply once
     * they are written back with setAttributes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onResponseSuccess(JSONObject response) {
            Log.i("hh",response.toString());
            // Any msgState other than 1 counts as a failure, and the server's msgContent is shown
            // as a toast.
            if (response.optInt("msgState") != 1) {
                ToastUtil.showMessage(response.optString("msgContent"));
            } else {
                ReturnValueBean<UserVipBean> mReturnValue = JSON.parseObject(response.toString(), new TypeReference<ReturnValueBean<UserVipBean>>() {
                });
                // Page count is the ceiling of size / 4. For example, 8 entries give 2 pages, 10
                // entries give 10 / 4 + 1 = 3, and 0 entries give 0.
                if (mReturnValue.getReturnValue().size() % 4 == 0) {
                    VipPowerFragmentAdapter.num = mReturnValue.getReturnValue().size() / 4;
                } else {
                    VipPowerFragmentAdapter.num = mReturnValue.getReturnValue().size() / 4 + 1;
                }
                // Both static values are written before the adapter is set on the pager, so they
                // are in place when the pager first asks for pages.
                VipPowerFragmentAdapter pagerAdapter = new VipPowerFragmentAdapter(getSupportFragmentManager());
                VipPowerFragment.userVipBeanList = mReturnValue.getReturnValue();
                viewpager.setAdapter(pagerAdapter);
                // The indicator is linked only after the pager has its adapter, so it matches that
                // adapter's pages.
                indicator.setViewPager(viewpager);
            }

        }

        @Override
        public void onResponseFailed(VolleyError error) {
            // Network or transport failures reach here instead of onResponseSuccess, and the error
            // text is shown as a toast.
            ToastUtil.showMessage(error.toString());
        }
    };

    /**
     * Starts the membership request; the reply comes back on callBack.
     */
    private void getUserVip() {
        MineUtils.getUserVip(API.USER_VIP, this, callBack);
    }

}
