/*
 * Plain holder for one search answer. data lists the results, each a DataBean whose type string
 * tells which kind of item it is and whose other fields supply the row text and image. All fields
 * are Strings stored as set, and data stays null until set, so a caller checks it before counting
 * or iterating.
 */
package com.syrator.forest2.serach;

import java.util.List;

/**
 * Search answer (SEARCH): one page of results.
 */
public class ResultBean {
    private List<DataBean> data;

    /**
     * One result: its type (spots, hotelroom, cate, product...), ids and what the row shows.
     */
    public static class DataBean {
        /**
         * Compare with equals, not ==, since the value is a String built at parsing, for example
         * "spots".equals(getType()).
         */
        private String type;
        private String ID;
        private String shopId;
        private String name;
        /**
         * Stored as set, with no currency sign or rounding; any prefix is added by whatever
         * displays it.
         */
        private String price;
        private String address;
        private String introduction;
        private String img;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }
}
