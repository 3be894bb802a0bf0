/*
 * Plain holder for one order and its product lines, every field a String with a getter and setter.
 * The nested OrderItemBean is the row data that OrderDetailAdapter binds: name, buyinfoName,
 * unitprice, count and img each fill one view of a row, while orderItemID and productid are
 * carried but not displayed there. orderItem is stored and returned as the same list object the
 * caller passed in.
 */
package com.syrator.forest2.mine.bean;

import java.util.List;

/**
 * One order of the user's list (getMyOrderList): status is the index into GoodsActivity.states; orderItem holds its product lines.
 */
public class MyOrderBean {
    private String orderid;
    private String code;
    private String ordertype;
    /**
     * Parse this to an int before indexing: "1" picks the second state. A value past the array's
     * end throws an out-of-bounds error.
     */
    private String status;
    private String shopname;
    /**
     * Kept as text. No rounding or currency sign is applied here, unlike the "￥" prefix that
     * OrderDetailAdapter adds to each unitprice.
     */
    private String realprice;
    private List<OrderItemBean> orderItem;

    /**
     * One product line. OrderDetailAdapter shows unitprice and count exactly as stored, so "12.50"
     * and "2" appear as "￥12.50" and "x2".
     */
    public static class OrderItemBean {
        private String orderItemID;
        private String productid;
        private String name;
        private String unitprice;
        private String count;
        private String buyinfoName;
        private String img;

        public String getOrderItemID() {
            return orderItemID;
        }

        public void setOrderItemID(String orderItemID) {
            this.orderItemID = orderItemID;
        }

        public String getProductid() {
            return productid;
        }

        public void setProductid(String productid) {
            this.productid = productid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUnitprice() {
            return unitprice;
        }

        public void setUnitprice(String unitprice) {
            this.unitprice = unitprice;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getBuyinfoName() {
            return buyinfoName;
        }

        public void setBuyinfoName(String buyinfoName) {
            this.buyinfoName = buyinfoName;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getRealprice() {
        return realprice;
    }

    public void setRealprice(String realprice) {
        this.realprice = realprice;
    }

    public List<OrderItemBean> getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(List<OrderItemBean> orderItem) {
        this.orderItem = orderItem;
    }
}
