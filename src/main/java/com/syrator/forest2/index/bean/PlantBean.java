/*
 * Carries one plant's listing values as plain String properties, with one getter and one setter
 * for each field and no logic or checks between them.
 */
package com.syrator.forest2.index.bean;

/**
 * One adoptable plant in the plant lists.
 */
public class PlantBean {
    private String ID;
    private String title;
    private String img;
    /**
     * The price is kept as a String, so a caller must parse it before any sum or comparison. A
     * price that is never set stays null.
     */
    private String price;
    private String sales;
    private String stock;
    private String follow;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }
}
