/*
 * Holds one recommended travel's ID, title, image, endplace and follow value as String properties,
 * read and written through plain accessors.
 */
package com.syrator.forest2.index.bean;

/**
 * One recommended fine travel.
 */
public class SystravelRecommendBean {
    private String ID;
    private String title;
    private String img;
    private String endplace;
    /**
     * follow is stored exactly as given: nothing here checks or converts it, and it is null until
     * its setter runs.
     */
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

    public String getEndplace() {
        return endplace;
    }

    public void setEndplace(String endplace) {
        this.endplace = endplace;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }
}
