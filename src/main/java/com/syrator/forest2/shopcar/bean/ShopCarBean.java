/*
 * Models one shop in the shopping cart: its id, name, selection and cancel flags, and the list of
 * products bought from it. Each ProductBean carries one product's identifiers, type strings, image
 * URL, unit price, quantity and maximum quantity, plus its own selection, validity and add-on
 * flags. The beans only hold state through getters and setters. The one piece of logic is that
 * getProductBeanList creates an empty list on first read, so callers such as the submit-order
 * adapter can iterate without checking for null.
 */
package com.syrator.forest2.shopcar.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车 单商家Shop
 */
public class ShopCarBean {


    public boolean isAddShopbuy() {
        return isAddShopbuy;
    }

    public void setIsAddShopbuy(boolean isAddShopbuy) {
        this.isAddShopbuy = isAddShopbuy;
    }

    private boolean isAddShopbuy =false;//是否添加过购买商品
    private String shopId;//商家id
    /**
     * Shop-level selection flag, separate from each product's own isChoice; nothing here keeps the
     * two in step.
     */
    private boolean isChoice;
    private String name;
   /**
    * A new shop entry starts as not cancelled.
    */
   private boolean  isCancel=false;

    private List<ProductBean> productBeanList;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setIsChoice(boolean isChoice) {
        this.isChoice = isChoice;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void setIsCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }

    /**
     * Replaces a null list with an empty ArrayList and keeps it, so repeated calls return the same
     * list object and anything added through it stays.
     */
    public List<ProductBean> getProductBeanList() {
        if(productBeanList==null){
            productBeanList=new ArrayList<>();
        }
        return productBeanList;
    }

    /**
     * Accepts null; the next getProductBeanList call then swaps in a new empty list.
     */
    public void setProductBeanList(List<ProductBean> productBeanList) {
        this.productBeanList = productBeanList;
    }

    /**
     * 单条商品信息
     */
    public static class ProductBean {
        /**
         * Apart from the defaults set below, fields start unset, so ids, type strings, image and
         * name stay null until their setters run.
         */
        private String categoryId;
        private String saleId;
        private String strProductTypeCar;
        private String strProductType;
        private String productId;
        private String img;
        private int max=0;//最大的数量

        public String getPreSaleType() {
            return preSaleType;
        }

        public void setPreSaleType(String preSaleType) {
            this.preSaleType = preSaleType;
        }

        private String preSaleType="0" ;//预售类型
        private String name;
        private float price=0;//单价
        private int num=0;//个数
        private boolean isChoice =false;//是否选中
        /**
         * A product counts as valid until setIsUseful(false) is called.
         */
        private boolean isUseful =true;//是否有效
        private boolean isAddBuy =false;//是否有添加购买

        public boolean isUseful() {
            return isUseful;
        }

        public void setIsUseful(boolean isUseful) {
            this.isUseful = isUseful;
        }

        public boolean isAddBuy() {
            return isAddBuy;
        }

        public void setIsAddBuy(boolean isAddBuy) {
            this.isAddBuy = isAddBuy;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getSaleId() {
            return saleId;
        }

        public void setSaleId(String saleId) {
            this.saleId = saleId;
        }

        public String getStrProductTypeCar() {
            return strProductTypeCar;
        }

        public void setStrProductTypeCar(String strProductTypeCar) {
            this.strProductTypeCar = strProductTypeCar;
        }

        public String getStrProductType() {
            return strProductType;
        }

        public void setStrProductType(String strProductType) {
            this.strProductType = strProductType;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        /**
         * Returned as a float, so totals built by adding prices carry float rounding.
         */
        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public boolean isChoice() {
            return isChoice;
        }

        public void setIsChoice(boolean isChoice) {
            this.isChoice = isChoice;
        }

        public int getFatherId() {
            return fatherId;
        }

        public void setFatherId(int fatherId) {
            this.fatherId = fatherId;
        }

        /**
         * Plain int, so an unset parent id reads as 0 rather than null.
         */
        private int fatherId;
    }

}
