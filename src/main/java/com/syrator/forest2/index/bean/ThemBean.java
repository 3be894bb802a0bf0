/*
 * Holds one theme entry's ID, image, address and iscustom value as String properties with plain
 * getters and setters.
 */
package com.syrator.forest2.index.bean;

/**
 * One theme or forest man page in the home pagers.
 */
public class ThemBean {
    private String id;
    private String img;
    private String address;
    /**
     * iscustom is kept as the String it was given, not as a boolean, so callers compare its text.
     * It is null until it is set.
     */
    private String iscustom;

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
