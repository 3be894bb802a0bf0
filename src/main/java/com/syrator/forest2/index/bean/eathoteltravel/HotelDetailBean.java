/*
 * Describes one hotel as String fields plus two lists: ServiceListBean entries, each with a name
 * and an image, and RoomtypeBean entries, each with a roomId, name, info, price and poster. A
 * caller reads the top fields and walks getServiceList and getRoomtype separately, because the two
 * lists do not depend on each other. Both lists are null until they are set and are kept by
 * reference, not copied.
 */
package com.syrator.forest2.index.bean.eathoteltravel;

import java.util.List;

/**
 * Hotel detail: the hotel, its services and its room types.
 */
public class HotelDetailBean {
    private String name;
    private String img;
    private String logo;
    /**
     * num is held as text, so any counting needs parsing first.
     */
    private String num;
    /**
     * minPrice is set on its own and is not derived from the roomtype prices, so nothing here
     * keeps the two in step.
     */
    private String minPrice;
    private String entitydetail;
    private String entityphone;
    private String info;
    private List<ServiceListBean> serviceList;
    /**
     * This list of room types has the singular name roomtype, and its accessors are getRoomtype
     * and setRoomtype.
     */
    private List<RoomtypeBean> roomtype;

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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getEntitydetail() {
        return entitydetail;
    }

    public void setEntitydetail(String entitydetail) {
        this.entitydetail = entitydetail;
    }

    public String getEntityphone() {
        return entityphone;
    }

    public void setEntityphone(String entityphone) {
        this.entityphone = entityphone;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<ServiceListBean> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ServiceListBean> serviceList) {
        this.serviceList = serviceList;
    }

    public List<RoomtypeBean> getRoomtype() {
        return roomtype;
    }

    public void setRoomtype(List<RoomtypeBean> roomtype) {
        this.roomtype = roomtype;
    }

    /**
     * The class is static, so a service entry can be made without a HotelDetailBean and then added
     * to serviceList.
     */
    public static class ServiceListBean {
        private String serviceName;
        private String serviceImg;

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getServiceImg() {
            return serviceImg;
        }

        public void setServiceImg(String serviceImg) {
            this.serviceImg = serviceImg;
        }
    }

    /**
     * This class is also static. Each entry carries its own roomId and price as Strings, so
     * picking the lowest price means parsing each one; for example, "199" and "299" compare as 199
     * < 299 once parsed.
     */
    public static class RoomtypeBean {
        private String roomId;
        private String name;
        private String info;
        private String price;
        private String poster;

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

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPoster() {
            return poster;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }
    }
}
