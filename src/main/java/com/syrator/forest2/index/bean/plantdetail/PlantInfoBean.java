/*
 * Holds one plant's data in four parts: a BreedBean with its descriptive and price fields, and
 * lists of CommentBean, ProfitBean and ServiceBean entries. Each nested class is a static holder
 * of values with get and set pairs, so the outer object only links them together. The getters
 * return the very list references the setters stored, so changes made through a returned list show
 * up in this object. Every part stays null until its setter runs.
 */
package com.syrator.forest2.index.bean.plantdetail;

import java.util.List;

/**
 * A plant: its breed, comments, profit and service choices.
 */
public class PlantInfoBean {
    /**
     * Stays null until setBreed is called, so getBreed can return null and readers of its fields
     * need a check first.
     */
    private BreedBean breed;
    /**
     * Each of these three lists is null until set. An empty list from an answer and a list that
     * was never set differ only in being non-null.
     */
    private List<CommentBean> comment;
    private List<ProfitBean> profit;
    private List<ServiceBean> service;

    /**
     * Every field here is a String, price, stock and cycle included, so any arithmetic or
     * comparison needs the caller to parse the text and handle a null or a value that is not a
     * number.
     */
    public static class BreedBean {
        private String ID;
        private String title;
        private String name;
        private String img;
        private String logo;
        private String price;
        private String stock;
        private String cycle;
        private String dis;
        private String info;
        private String tips;
        private String buytips;
        private String registtype;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getCycle() {
            return cycle;
        }

        public void setCycle(String cycle) {
            this.cycle = cycle;
        }

        public String getDis() {
            return dis;
        }

        public void setDis(String dis) {
            this.dis = dis;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getBuytips() {
            return buytips;
        }

        public void setBuytips(String buytips) {
            this.buytips = buytips;
        }

        public String getRegisttype() {
            return registtype;
        }

        public void setRegisttype(String registtype) {
            this.registtype = registtype;
        }
    }

    /**
     * One comment entry with an id, a nickname, its text in context, a creation time and a level.
     * All are strings and none is converted or range-checked.
     */
    public static class CommentBean {
        private String ID;
        private String nickname;
        private String context;
        private String createtime;
        private String level;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }

    /**
     * One profit entry with an id, a title and a price string. Nothing ties this price to the
     * breed's own price field.
     */
    public static class ProfitBean {
        private String ID;
        private String title;
        private String price;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * One service choice with an id, a name, a price string and a selection flag.
     */
    public static class ServiceBean {
        private String ID;
        private String name;
        private String price;
        /**
         * Starts false for each new instance. isSelect() reads the flag and setIsSelect writes it,
         * so a caller can toggle it on an entry already in the service list.
         */
        private boolean isSelect;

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setIsSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }
    }

    public BreedBean getBreed() {
        return breed;
    }

    public void setBreed(BreedBean breed) {
        this.breed = breed;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this object.
     */
    public List<CommentBean> getComment() {
        return comment;
    }

    public void setComment(List<CommentBean> comment) {
        this.comment = comment;
    }

    public List<ProfitBean> getProfit() {
        return profit;
    }

    public void setProfit(List<ProfitBean> profit) {
        this.profit = profit;
    }

    public List<ServiceBean> getService() {
        return service;
    }

    public void setService(List<ServiceBean> service) {
        this.service = service;
    }
}
