/*
 * Carries one order's detail as a flat JavaBean: string fields for the order and its delivery,
 * plus a list of product lines typed by MyOrderBean.OrderItemBean. Getters and setters only store
 * and return values, with no checks, defaults or copies, so any field not filled stays null.
 */
package com.syrator.forest2.mine.bean;

import java.util.List;

/**
 * An order's detail (getOrder): its status, receiver, prices, remark (cinfo), surplusTime "HH:mm:ss" left to pay, and its product lines
 * (the same lines as the order list's).
 */
public class OrderDetailBean {
    private String orderid;
    private String status;
    /**
     * price and realprice are separate text fields; neither is derived from the other or from the
     * lines here, so any difference comes only from the data.
     */
    private String price;
    private String realprice;
    private String createdate;
    private String cinfo;
    private String receiver;
    private String receivephone;
    private String receiveaddress;
    /**
     * Kept as the text given, e.g. "00:14:59"; nothing here counts it down, so a countdown has to
     * parse it into seconds (0*3600 + 14*60 + 59 = 899).
     */
    private String surplusTime;
    private List<MyOrderBean.OrderItemBean> orderItem;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRealprice() {
        return realprice;
    }

    public void setRealprice(String realprice) {
        this.realprice = realprice;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getCinfo() {
        return cinfo;
    }

    public void setCinfo(String cinfo) {
        this.cinfo = cinfo;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getReceivephone() {
        return receivephone;
    }

    public void setReceivephone(String receivephone) {
        this.receivephone = receivephone;
    }

    public String getReceiveaddress() {
        return receiveaddress;
    }

    public void setReceiveaddress(String receiveaddress) {
        this.receiveaddress = receiveaddress;
    }

    public String getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(String surplusTime) {
        this.surplusTime = surplusTime;
    }

    public List<MyOrderBean.OrderItemBean> getOrderItem() {
        return orderItem;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setOrderItem(List<MyOrderBean.OrderItemBean> orderItem) {
        this.orderItem = orderItem;
    }
}
