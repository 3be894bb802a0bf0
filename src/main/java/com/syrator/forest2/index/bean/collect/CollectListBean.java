/*
 * Holds one project's ID, title, image, location, support, targetmoey, yetmoney and finish values
 * as Strings, with plain getters and setters and no validation.
 */
package com.syrator.forest2.index.bean.collect;

/**
 * One crowdfunding project in the lists.
 */
public class CollectListBean {
    private String ID;
    private String title;
    private String img;
    private String location;
    private String support;
    /**
     * targetmoey and yetmoney are Strings, so any ratio of the two needs both parsed first; for
     * example, "250" over "1000" gives 0.25. A null or "0" targetmoey has to be caught before
     * dividing.
     */
    private String targetmoey;
    private String yetmoney;
    /**
     * finish is kept as text, so callers test its String value rather than a boolean.
     */
    private String finish;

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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public String getTargetmoey() {
        return targetmoey;
    }

    public void setTargetmoey(String targetmoey) {
        this.targetmoey = targetmoey;
    }

    public String getYetmoney() {
        return yetmoney;
    }

    public void setYetmoney(String yetmoney) {
        this.yetmoney = yetmoney;
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

}
