/*
 * Holds one advertisement's id, picture, address and type as strings, filled through its setters,
 * with no logic of its own.
 */
package com.syrator.forest2.index.bean;

/**
 * The floating ad on the home page (advertisement type 2).
 */
public class BarragEAdvertisementBean {
    private String ID;
    private String pic;
    private String address;
    /**
     * Kept as a string even though it identifies a kind, so callers compare it as text.
     */
    private String type;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
