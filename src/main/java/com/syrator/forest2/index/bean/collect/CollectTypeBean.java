/*
 * Stores a type's ID, name and icon image as three String properties, each with a getter and
 * setter, and nothing here validates them.
 */
package com.syrator.forest2.index.bean.collect;

/**
 * One crowdfunding type: id, name and icon.
 */
public class CollectTypeBean {
    private String ID;
    private String name;
    private String img;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

}
