/*
 * Shows one shop's details from JSON passed in the launching intent. onCreate parses the "shop"
 * extra into a ShopBean, then initView binds its logo, name, registration type, phone and address
 * to the layout. The back icon's click closes the screen.
 */
package com.syrator.forest2.index.sale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrator.forest2.R;
import com.syrator.forest2.bean.ProductBean;
import com.syrator.forest2.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShopDetailActivity  extends AppCompatActivity implements View.OnClickListener{
    Intent intent;
    ProductBean.ReturnValueBean.ShopBean shopBean;
    ImageView imgBack;
    TextView  txtTitle;
    ImageView imgShop;
    TextView txtShopName;
    TextView txtShopType;
    TextView txtAddress;
    TextView txtPhone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        intent = getIntent();
        // The launching intent must carry a "shop" string extra with the shop as JSON. This must
        // run before initView, which reads shopBean.
        shopBean = JSON.parseObject(intent.getExtras().getString("shop"), ProductBean.ReturnValueBean.ShopBean.class);
        initView();
    }

    private void initView()
    {
        txtTitle = (TextView)findViewById(R.id.txt_title);
        txtTitle.setText("商户信息");
        imgBack = (ImageView)findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        imgShop = (ImageView)findViewById(R.id.img_shop);
        txtShopName = (TextView)findViewById(R.id.txt_shop_name);
        txtShopType = (TextView)findViewById(R.id.txt_topic);
        txtAddress = (TextView)findViewById(R.id.txt_adress);
        txtPhone = (TextView)findViewById(R.id.txt_phone_num);
        // The logo URL is loaded into imgShop through the shared ImageLoader instance, with the
        // round display options.
        ImageLoader.getInstance().displayImage(shopBean.getLogo(),imgShop, ImageLoaderUtils.getRoundOptions(360));
        txtShopName.setText(shopBean.getName());

        // With the constant on the left, a null registtype falls to the else branch. Only the
        // exact value "1" gets the personal label; anything else gets the company label.
        if("1".equals(shopBean.getRegisttype()))
        {
            txtShopType.setText("个人");
        }else
        {
            txtShopType.setText("企业");
        }
        txtPhone.setText(shopBean.getEntityphone());
        txtAddress.setText(shopBean.getEntitydetail());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // The back icon is the only view registered with this listener, so its id is the only
            // case handled.
            case R.id.img_back:
                finish();
                break;
        }
    }
}
