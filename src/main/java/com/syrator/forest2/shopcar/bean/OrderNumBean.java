/*
 * Single-value holder: the total order code is set once and read through getOrdercodetotal.
 */
package com.syrator.forest2.shopcar.bean;

/**
 * 提交订单返回：总订单号
 */
public class OrderNumBean {
    private String ordercodetotal;

    public String getOrdercodetotal() {
        return ordercodetotal;
    }

    public void setOrdercodetotal(String ordercodetotal) {
        this.ordercodetotal = ordercodetotal;
    }
}
