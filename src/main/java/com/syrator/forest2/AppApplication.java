/*
 * Keeps the app-wide state in static fields that screens read and write directly, and restores the
 * saved cart and default address when the process starts. onCreate sets the singleton and Config
 * first, because the restore steps read through config. The image loader is set up here, before
 * any screen is created. The cart lists, login flag and location are not persisted by this class.
 */
package com.syrator.forest2;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.syrator.forest2.mine.bean.AddressListBean;
import com.syrator.forest2.shopcar.bean.ShopCarBean;
import com.syrator.forest2.util.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the shared state that the screens read and write (cart, login, area,
 * location) and sets up the image loader.
 */
public class AppApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null if called before that.
     */
    private static AppApplication instance;
    public Config config;

    // 购物车：全部商品、选中去结算的商品、合计
    public static List<ShopCarBean> shopCarBeans = new ArrayList<ShopCarBean>();
    public static List<ShopCarBean> shopCarBeansBuy = new ArrayList<ShopCarBean>();
    /**
     * Kept as a string and starts at "0", so screens can show it without formatting.
     */
    public static String totalPrice = "0";
    // 验证码页面的用途：0 注册，1 修改密码，2 修改手机，3 忘记密码
    public static int type = 0;
    /**
     * Never restored in onCreate, so each new process starts logged out until a screen sets it.
     */
    public static boolean isLogin = false;
    // 定位
    public static String areaName = "";
    public static String areaNameAll = "";
    /**
     * Both coordinates are 0.0 until a location is written.
     */
    public static double log;
    public static double lat;
    public static AddressListBean addressListBean;
    public static String VERSION_NET = "";
    public static String PRE_SALE_IMGURL = "";
    public static String PLANT = "";

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        config = Config.getInstance(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 购物车和默认地址：读回上次保存的（ShopCarActivity、SelectAddressActivity 保存），没有地址时为空地址
        List<ShopCarBean> savedCar = JSON.parseArray(config.getString("shopCarBeans", "[]"), ShopCarBean.class);
        shopCarBeans = savedCar != null ? savedCar : new ArrayList<ShopCarBean>();
        // Whenever this yields null, such as when nothing is saved yet, the check below puts in an
        // empty AddressListBean so readers after startup get an object.
        addressListBean = JSON.parseObject(config.getString("ADDRESS", ""), AddressListBean.class);
        if (addressListBean == null) {
            addressListBean = new AddressListBean();
        }
    }
}
