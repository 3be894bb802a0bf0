/*
 * Holds one room type's roomId, name, price, info and pcount as Strings, set and read through
 * plain accessors.
 */
package com.syrator.forest2.index.bean.eathoteltravel;

/**
 * One room type of a hotel, as the room choice lists it.
 */
public class RoomBean {
    private String roomId;
    private String name;
    private String price;
    private String info;
    /**
     * pcount is kept as text, so any count math parses it first ("2" gives 2), and a null value
     * must be checked before that parse.
     */
    private String pcount;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPcount() {
        return pcount;
    }

    public void setPcount(String pcount) {
        this.pcount = pcount;
    }
}
