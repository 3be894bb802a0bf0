/*
 * Wraps the whole cart as a list of per-shop ShopCarBean entries; the list stays null until
 * setShopCarListBeans is called.
 */
package com.syrator.forest2.shopcar.bean;

import java.util.List;

/**
 * 购物车类
 */
public class ShopCarListBean {

    private List<ShopCarBean> shopCarListBeans;

    public List<ShopCarBean> getShopCarListBeans() {
        return shopCarListBeans;
    }

    public void setShopCarListBeans(List<ShopCarBean> shopCarListBeans) {
        this.shopCarListBeans = shopCarListBeans;
    }
}
