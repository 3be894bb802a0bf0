/*
 * Holds one product from lists whose JSON uses different keys for the same id. productId,
 * productid and product_id are separate fields, each filled only when its own key appears, so
 * readers must use the getter that matches the source. The name likewise comes as name or
 * productname.
 */
package com.syrator.forest2.index.bean;

/**
 * A product of the best-seller and "all see" lists.
 */
public class BestSellerBean {
    private String productId;
    /**
     * Independent of productId: setting one never fills the others.
     */
    private String productid;
    private String product_id;
    private String name;
    /**
     * This is the name AllSeeAdapter shows; name is not used as a fallback here.
     */
    private String productname;
    private String reportimage;
    /**
     * A string, shown by AllSeeAdapter after a yuan sign with no numeric formatting.
     */
    private String favorablePrice;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getReportimage() {
        return reportimage;
    }

    public void setReportimage(String reportimage) {
        this.reportimage = reportimage;
    }

    public String getFavorablePrice() {
        return favorablePrice;
    }

    public void setFavorablePrice(String favorablePrice) {
        this.favorablePrice = favorablePrice;
    }
}
