package com.syrator.forest2.mine.bean;

/**
 * One power of the user's member level (getUserLevelpower): icon, name and description.
 */
public class UserVipBean {
    /**
     * All three fields stay null unless the answer sets them. img holds the power's icon.
     */
    private String name;
    private String img;
    private String info;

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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
