/*
 * Holds one hostel's listing values, from shopId and name through to longitudes and latitudes, as
 * ten String properties with plain getters and setters.
 */
package com.syrator.forest2.index.bean.eathoteltravel;

/**
 * One hostel in the hostel lists.
 */
public class HotelListBean {
    private String shopId;
    private String name;
    private String img;
    /**
     * The field is named minprice here but minPrice in HotelDetailBean, so code that moves a value
     * between the two must use each bean's own accessor.
     */
    private String minprice;
    /**
     * avgcompscore and evanum are Strings, so text ordering puts "10" before "4.5". Parse them
     * before comparing.
     */
    private String avgcompscore;
    private String evanum;
    private String dis;
    private String entityaddress;
    /**
     * The coordinates arrive as Strings, so convert both before use: Double.parseDouble("39.9")
     * gives 39.9. A null in either one must be handled first.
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

    public String getMinprice() {
        return minprice;
    }

    public void setMinprice(String minprice) {
        this.minprice = minprice;
    }

    public String getAvgcompscore() {
        return avgcompscore;
    }

    public void setAvgcompscore(String avgcompscore) {
        this.avgcompscore = avgcompscore;
    }

    public String getEvanum() {
        return evanum;
    }

    public void setEvanum(String evanum) {
        this.evanum = evanum;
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
