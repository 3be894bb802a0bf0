/*
 * Body of a submit-order request: one OrderDataBean with the order-wide details and a list of
 * ShopListBean entries, each holding a shop id and its ProductListBean lines. Every value is a
 * String, so counts and ids are carried as text. The lists start empty and their getters return
 * the held list itself. Callers therefore fill an order by adding to getShopList() and to each
 * shop's getProductList(), not by building new lists.
 */
package com.syrator.forest2.shopcar.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交订单参数：订单信息 + 按商家分组的商品
 */
public class OrderBean {

    /**
     * Created up front so getOrderData() can be filled in field by field without a null check,
     * unless setOrderData is later given null.
     */
    private OrderDataBean orderData = new OrderDataBean();
    /**
     * Returned as is, so it can be changed directly. setShopList swaps the reference, and after
     * that a list fetched earlier is no longer part of this order.
     */
    private List<ShopListBean> shopList = new ArrayList<>();

    public OrderDataBean getOrderData() {
        return orderData;
    }

    public void setOrderData(OrderDataBean orderData) {
        this.orderData = orderData;
    }

    public List<ShopListBean> getShopList() {
        return shopList;
    }

    public void setShopList(List<ShopListBean> shopList) {
        this.shopList = shopList;
    }

    /**
     * 订单信息
     */
    public static class OrderDataBean {
        private String addressId;//收货地址id
        private String cInfo;//留言
        private String presaleflag;//是否预售
        private String isinvoiceType;//发票类型
        private String isinvoiceHeadname;//发票抬头

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getCInfo() {
            return cInfo;
        }

        public void setCInfo(String cInfo) {
            this.cInfo = cInfo;
        }

        public String getPresaleflag() {
            return presaleflag;
        }

        public void setPresaleflag(String presaleflag) {
            this.presaleflag = presaleflag;
        }

        public String getIsinvoiceType() {
            return isinvoiceType;
        }

        public void setIsinvoiceType(String isinvoiceType) {
            this.isinvoiceType = isinvoiceType;
        }

        public String getIsinvoiceHeadname() {
            return isinvoiceHeadname;
        }

        public void setIsinvoiceHeadname(String isinvoiceHeadname) {
            this.isinvoiceHeadname = isinvoiceHeadname;
        }
    }

    /**
     * 单个商家的商品
     */
    public static class ShopListBean {
        /**
         * The shop that every line in productList belongs to.
         */
        private String shopId;
        /**
         * Starts empty, like shopList, so products can be added straight through getProductList().
         */
        private List<ProductListBean> productList = new ArrayList<>();

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }

        /**
         * 单条商品
         */
        public static class ProductListBean {
            private String categoryId;
            private String productId;
            private String saleId;
            private String buyinfoName;//规格
            /**
             * The quantity is kept as text and sent exactly as it was set.
             */
            private String count;
            private String img;

            public String getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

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

            public String getBuyinfoName() {
                return buyinfoName;
            }

            public void setBuyinfoName(String buyinfoName) {
                this.buyinfoName = buyinfoName;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }
    }
}
