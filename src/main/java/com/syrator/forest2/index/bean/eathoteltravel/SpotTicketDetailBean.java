/*
 * Holds one spot ticket's name, price, start and end dates and info as plain strings. Each field
 * has a getter and setter that store and return the value with no checks or conversion.
 */
package com.syrator.forest2.index.bean.eathoteltravel;

/**
 * Detail of one spot ticket.
 */
public class SpotTicketDetailBean {
    private String name;
    private String price;
    /**
     * The start and end dates are kept as the text given. Nothing here keeps them in order, so an
     * end date before the start date is stored unchanged.
     */
    private String startdate;
    private String enddate;
    private String info;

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

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
