/*
 * Describes one scenic spot as String fields plus a list of TicketBean entries, each with a
 * ticketId, name, price and info. A caller reads the spot fields and walks getTicketList for the
 * tickets. The list is null until it is set and is kept by reference, so changes made through the
 * caller's list show up here too.
 */
package com.syrator.forest2.index.bean.eathoteltravel;

import java.util.List;

/**
 * Spot detail with its tickets.
 */
public class SpotDetailBean {
    private String name;
    private String img;
    private String depict;
    private String addressDetail;
    /**
     * startdate and enddate are plain Strings, and nothing here parses them or checks their order.
     */
    private String startdate;
    private String enddate;
    private String reminder;
    /**
     * This is null until setTicketList runs, so check it before looping.
     */
    private List<TicketBean> ticketList;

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

    public String getDepict() {
        return depict;
    }

    public void setDepict(String depict) {
        this.depict = depict;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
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

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public List<TicketBean> getTicketList() {
        return ticketList;
    }

    public void setTicketList(List<TicketBean> ticketList) {
        this.ticketList = ticketList;
    }

    /**
     * The class is static, so tickets can be built apart from a SpotDetailBean. price is a String
     * and needs parsing before any total; for example, two "50" tickets give 100.
     */
    public static class TicketBean {
        private String ticketId;
        private String name;
        private String price;
        private String info;

        public String getTicketId() {
            return ticketId;
        }

        public void setTicketId(String ticketId) {
            this.ticketId = ticketId;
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
    }
}
