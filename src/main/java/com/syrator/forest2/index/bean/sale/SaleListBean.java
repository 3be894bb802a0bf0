/*
 * Holds one pre-sale product as seven strings: product id, name, report image, stock, sales,
 * pre-sale price and pre-sale deposit. Each has a plain getter and setter with no checks.
 */
package com.syrator.forest2.index.bean.sale;

/**
 * A pre-sale product (PRE_SALE_ORDER_SEARCH).
 */
public class SaleListBean {
    private String productId;
    private String name;
    private String reportimage;
    private String stock;
    private String sales;
    /**
     * The pre-sale price and deposit are separate strings, and nothing here compares them or
     * derives one from the other. Any sum or balance is left to the caller, after parsing and null
     * checks.
     */
    private String presaleprice;
    private String presaledeposit;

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

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getPresaleprice() {
        return presaleprice;
    }

    public void setPresaleprice(String presaleprice) {
        this.presaleprice = presaleprice;
    }

    public String getPresaledeposit() {
        return presaledeposit;
    }

    public void setPresaledeposit(String presaledeposit) {
        this.presaledeposit = presaledeposit;
    }
}
