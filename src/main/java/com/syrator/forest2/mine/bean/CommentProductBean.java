/*
 * Holds review data for one product in an order: the order, item and product ids, the product
 * image, score fields stored as strings, free text and image urls. Every field has a plain getter
 * and setter. The exception is getImgurlArr, which creates an empty list on first call when none
 * is set, so callers can add urls to it directly.
 */
package com.syrator.forest2.mine.bean;

import java.util.ArrayList;

public class CommentProductBean {
    private String orderItemid;
    private String orderid;
    private String productid;
    private String productImgurl;
    private String productscore;
    private String servicescore;
    private String ordertype;
    /**
     * Kept apart from productscore, servicescore and logisticsscore; nothing here derives one from
     * the others.
     */
    private String score;
    private String logisticsscore;
    private String info;
    /**
     * A single url string held beside imgurlArr; the class never keeps the two in sync.
     */
    private String imgurl;
    private ArrayList<String> imgurlArr;


    public ArrayList<String> getImgurlArr() {
        // The new list is stored before it is returned, so adds through the getter stay in the
        // bean. After setImgurlArr(null), the next call creates a fresh empty list.
        if (imgurlArr == null) {
            imgurlArr = new ArrayList<>();
        }
        return imgurlArr;
    }

    /**
     * Stores the list reference as given; later changes to the caller's list show up here.
     */
    public void setImgurlArr(ArrayList<String> imgurlArr) {
        this.imgurlArr = imgurlArr;
    }

    public String getProductImgurl() {
        return productImgurl;
    }

    public void setProductImgurl(String productImgurl) {
        this.productImgurl = productImgurl;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getProductscore() {
        return productscore;
    }

    public void setProductscore(String productscore) {
        this.productscore = productscore;
    }

    public String getServicescore() {
        return servicescore;
    }

    public void setServicescore(String servicescore) {
        this.servicescore = servicescore;
    }

    public String getLogisticsscore() {
        return logisticsscore;
    }

    public void setLogisticsscore(String logisticsscore) {
        this.logisticsscore = logisticsscore;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderItemid() {
        return orderItemid;
    }

    public void setOrderItemid(String orderItemid) {
        this.orderItemid = orderItemid;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

}
