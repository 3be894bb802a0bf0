/*
 * Models a recommended travel as a three-level tree: the travel's own String fields, then a list
 * of days, then a list of schedule entries under each day. A caller walks getDayList and then each
 * day's getScheduleList to reach a spot's name, image and schedule text. Each list is null until
 * it is set and is kept by reference, so nothing here copies or guards it.
 */
package com.syrator.forest2.index.bean;

import java.util.List;

/**
 * A recommended fine travel with its days.
 */
public class SystravelRecommendDetailBean {
    private String ID;
    private String title;
    private String img;
    /**
     * price is a String like every field here, so any numeric use needs parsing first, and it
     * stays null until it is set.
     */
    private String price;
    private String dis;
    private String endplace;
    private String inputdate;
    private String username;
    private String userportrait;
    /**
     * This is null until setDayList runs, and the getter returns the same List object, so a loop
     * must check for null before iterating.
     */
    private List<DayListBean> dayList;

    /**
     * The class is static, so a day can be created without an outer travel object, built on its
     * own and then added to dayList.
     */
    public static class DayListBean {
        private String daytravelname;
        private List<ScheduleListBean> scheduleList;

        /**
         * This class is also static, so an entry can exist without a day object. Each entry holds
         * a spot name, a spot image and the schedule text as Strings.
         */
        public static class ScheduleListBean {
            private String spotsname;
            private String spotsimg;
            private String scheduleContext;

            public String getSpotsname() {
                return spotsname;
            }

            public void setSpotsname(String spotsname) {
                this.spotsname = spotsname;
            }

            public String getSpotsimg() {
                return spotsimg;
            }

            public void setSpotsimg(String spotsimg) {
                this.spotsimg = spotsimg;
            }

            public String getScheduleContext() {
                return scheduleContext;
            }

            public void setScheduleContext(String scheduleContext) {
                this.scheduleContext = scheduleContext;
            }
        }

        public String getDaytravelname() {
            return daytravelname;
        }

        public void setDaytravelname(String daytravelname) {
            this.daytravelname = daytravelname;
        }

        public List<ScheduleListBean> getScheduleList() {
            return scheduleList;
        }

        public void setScheduleList(List<ScheduleListBean> scheduleList) {
            this.scheduleList = scheduleList;
        }
    }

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public String getEndplace() {
        return endplace;
    }

    public void setEndplace(String endplace) {
        this.endplace = endplace;
    }

    public String getInputdate() {
        return inputdate;
    }

    public void setInputdate(String inputdate) {
        this.inputdate = inputdate;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserportrait() {
        return userportrait;
    }

    public void setUserportrait(String userportrait) {
        this.userportrait = userportrait;
    }

    public List<DayListBean> getDayList() {
        return dayList;
    }

    public void setDayList(List<DayListBean> dayList) {
        this.dayList = dayList;
    }
}
