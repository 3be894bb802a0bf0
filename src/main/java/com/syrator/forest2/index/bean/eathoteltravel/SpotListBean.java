/*
 * Holds one spot's listing values, from spotId and shopid through to longitudes and latitudes, as
 * eleven String properties with plain getters and setters.
 */
package com.syrator.forest2.index.bean.eathoteltravel;

/**
 * One scenic spot in the spot lists.
 */
public class SpotListBean {
    private String spotId;
    /**
     * The bean carries both spotId and shopid, spelled with different capitals, so their accessors
     * are getSpotId and getShopid.
     */
    private String shopid;
    private String name;
    private String img;
    private String price;
    /**
     * price and preprice are separate Strings and nothing here compares them. Any difference needs
     * both parsed; for example, "80" and "100" give 20.
     */
    private String preprice;
    private String depict;
    private String dis;
    private String entityaddress;
    /**
     * The coordinates are text, so parse both before any distance math and check for null first.
     * dis is only stored here and is never computed.
     */
    private String longitudes;
    private String latitudes;

    public String getSpotId() {
        return spotId;
    }

    public void setSpotId(String spotId) {
        this.spotId = spotId;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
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

    public String getPreprice() {
        return preprice;
    }

    public void setPreprice(String preprice) {
        this.preprice = preprice;
    }

    public String getDepict() {
        return depict;
    }

    public void setDepict(String depict) {
        this.depict = depict;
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
