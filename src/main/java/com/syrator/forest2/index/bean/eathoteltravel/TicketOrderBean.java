package com.syrator.forest2.index.bean.eathoteltravel;

/**
 * The order a ticket, room or dish reservation made: its code and price.
 */
public class TicketOrderBean {
    /**
     * Both fields are Strings; price is text and must be parsed by the reader.
     */
    private String code;
    private String price;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
