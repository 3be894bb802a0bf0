/*
 * Holds one product row as filled from JSON. Every field is a string, including sales, price and
 * focus, so values are shown as received and never parsed as numbers here.
 */
package com.syrator.forest2.bean;

/**
 * A product row of the product lists (MALL_SEARCH).
 */
public class ProductListBean {
    private String productId;
    private String name;
    private String reportimage;
    private String sales;
    private String favorablePrice;
    private String locationProvince;
    private String focus;

    /**
     * Each getter and setter pair follows bean naming, which is how bean-mapping JSON parsers such
     * as fastjson find properties. A key missing from the input leaves its field null.
     */
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReportimage() {
        return reportimage;
    }

    public void setReportimage(String reportimage) {
        this.reportimage = reportimage;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getFavorablePrice() {
        return favorablePrice;
    }

    public void setFavorablePrice(String favorablePrice) {
        this.favorablePrice = favorablePrice;
    }

    public String getLocationProvince() {
        return locationProvince;
    }

    public void setLocationProvince(String locationProvince) {
        this.locationProvince = locationProvince;
    }

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }
}
