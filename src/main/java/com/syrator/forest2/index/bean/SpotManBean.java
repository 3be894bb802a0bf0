package com.syrator.forest2.index.bean;

/**
 * One forest man in the home page pager.
 */
public class SpotManBean {
    /**
     * Spelled id here but ID in most other beans; use this bean's own getter.
     */
    private String id;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
