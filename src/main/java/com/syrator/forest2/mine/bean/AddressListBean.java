/*
 * Plain data holder for one delivery address, every field a String with no parsing, checks or
 * defaults of its own. AddressSelectAdapter reads name, mobile and town for a row's text and uses
 * defaultAdress to set the row's check box.
 */
package com.syrator.forest2.mine.bean;

/**
 * 收货地址
 */
public class AddressListBean {
    private String addressId;
    private String name;
    private String mobile;
    private String town;
    /**
     * "1" marks the default address.
     */
    private String defaultAdress;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getDefaultAdress() {
        return defaultAdress;
    }

    public void setDefaultAdress(String defaultAdress) {
        this.defaultAdress = defaultAdress;
    }
}
