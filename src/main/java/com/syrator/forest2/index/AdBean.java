/*
 * Holds one advertisement entry as a plain mutable record: an int image index plus title, image
 * URL, link URL, iscustom and ID strings. Values come in through one of three constructors or
 * later through setters, and every getter returns the stored field as is, with no checks or
 * defaults.
 */
package com.syrator.forest2.index;

public class AdBean {
    private int imageIndex;//图片
    private String title;
    private String imageUrl;
    private String refUrl;//链接
    private String iscustom;
    private String ID;

    /**
     * The four-argument form leaves iscustom and ID at null, so callers reading getIscustom() or
     * getID() on such an object must handle null.
     */
    public AdBean(int imageIndex, String title, String imageUrl, String refUrl) {
        this.imageIndex = imageIndex;
        this.title = title;
        this.imageUrl = imageUrl;
        this.refUrl = refUrl;
    }

    public AdBean(int imageIndex, String title, String imageUrl, String refUrl, String iscustom, String id) {
        this.imageIndex = imageIndex;
        this.title = title;
        this.imageUrl = imageUrl;
        this.refUrl = refUrl;
        this.iscustom = iscustom;
        this.ID = id;
    }

    /**
     * Leaves every string null and imageIndex at 0 until the setters are called.
     */
    public AdBean() {

    }

    public String getIscustom() {
        return iscustom;
    }

    public void setIscustom(String iscustom) {
        this.iscustom = iscustom;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRefUrl() {
        return refUrl;
    }

    public void setRefUrl(String refUrl) {
        this.refUrl = refUrl;
    }
}
