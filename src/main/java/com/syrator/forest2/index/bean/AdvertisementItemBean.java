package com.syrator.forest2.index.bean;

/**
 * One advertisement from the server. type is the slot it belongs to ("7", "8", "9", ...), pic
 * the image URL, address the link, iscustom "0" when the ad has its own page (found by ID).
 */
public class AdvertisementItemBean {
    private String ID;
    /**
     * The slot code is a String, so compare it with equals ("7".equals(type)), not ==.
     */
    private String type;
    private String pic;
    private String address;
    /**
     * Text flag; test it with "0".equals(iscustom), not as a number.
     */
    private String iscustom;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIscustom() {
        return iscustom;
    }

    public void setIscustom(String iscustom) {
        this.iscustom = iscustom;
    }
}
