/*
 * Holds one restaurant's listing values, from shopId and name through to longitudes and latitudes,
 * as ten String properties with plain getters and setters.
 */
package com.syrator.forest2.index.bean.eathoteltravel;

/**
 * One restaurant in the food lists.
 */
public class FoodListBean {
    private String shopId;
    private String name;
    private String img;
    private String price;
    /**
     * compscore and evacount are text, so sorting them as Strings would put "10" before "9". Parse
     * them before comparing.
     */
    private String compscore;
    private String evacount;
    /**
     * dis is stored as given, and nothing here computes it.
     */
    private String dis;
    private String entityaddress;
    /**
     * longitudes and latitudes are Strings, so any coordinate math needs both parsed:
     * Double.parseDouble("116.40") gives 116.4. A null in either one must be handled first.
     */
    private String longitudes;
    private String latitudes;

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

    public String getCompscore() {
        return compscore;
    }

    public void setCompscore(String compscore) {
        this.compscore = compscore;
    }

    public String getEvacount() {
        return evacount;
    }

    public void setEvacount(String evacount) {
        this.evacount = evacount;
    }

    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public String getEntityaddress() {
        return entityaddress;
    }

    public void setEntityaddress(String entityaddress) {
        this.entityaddress = entityaddress;
    }

    public String getLongitudes() {
        return longitudes;
    }

    public void setLongitudes(String longitudes) {
        this.longitudes = longitudes;
    }

    public String getLatitudes() {
        return latitudes;
    }

    public void setLatitudes(String latitudes) {
        this.latitudes = latitudes;
    }
}
