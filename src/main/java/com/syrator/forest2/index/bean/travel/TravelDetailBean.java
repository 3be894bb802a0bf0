/*
 * Holds one travel plan: a head of strings for ids, status, dates, title, price, places, times and
 * a nickname with portrait, plus a list of days. Each day holds a list of schedule entries. The
 * nesting runs TravelDetailBean to DayListBean to ScheduleListBean. Each schedule entry carries
 * its text, a content type, and pictures held both as a single string and as a list. The day and
 * schedule lists are created on their first get, so code can add to them without setting them
 * first.
 */
package com.syrator.forest2.index.bean.travel;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom travel: its head and its days.
 */
public class TravelDetailBean {
    /**
     * travelsID and ID are two separate fields with their own accessors; nothing here keeps them
     * equal or derives one from the other.
     */
    private String travelsID;
    private String status;
    /**
     * inputdate and lastmodify are plain strings; no format or ordering between them is enforced.
     */
    private String inputdate;
    private String lastmodify;
    private String userid;
    private String ID;
    private String title;
    private String timg;
    private String price;
    private String dis;
    private String startplace;
    private String endplace;
    private String starttime;
    private String endtime;
    private String nickname;
    private String portrait;
    private String type;
    /**
     * Null until getDayList or setDayList runs. After setDayList(null), the next getDayList
     * replaces the null with a new empty list instead of returning null.
     */
    private List<DayListBean> dayList;

    /**
     * One day of the plan: its id, a name, and its schedule entries in list order.
     */
    public static class DayListBean {
        private String dayId;
        private String daytravelname;
        /**
         * Follows the same rule as dayList: null until first read or set, and a null that was set
         * is swapped for an empty list by the next getScheduleList call.
         */
        private List<ScheduleListBean> scheduleList;

        /**
         * One entry within a day: the spot's name, its text, a content type and its pictures.
         */
        public static class ScheduleListBean {
            private String scheduleId;
            private String spotsname;
            private String scheduleContext;
            private String contentType;
            /**
             * pictureimg holds one picture string and pictureimg1 a list of them. The two are
             * independent, and nothing here keeps one in step with the other.
             */
            private String pictureimg;
            /**
             * Starts as an empty list for each instance. setPictureimg1 stores whatever it is
             * given, null included, and getPictureimg1 returns that value as is, with no lazy step
             * like the day and schedule lists.
             */
            private List<String> pictureimg1 = new ArrayList<>();

            public String getSpotsname() {
                return spotsname;
            }

            public void setSpotsname(String spotsname) {
                this.spotsname = spotsname;
            }

            public String getScheduleContext() {
                return scheduleContext;
            }

            public void setScheduleContext(String scheduleContext) {
                this.scheduleContext = scheduleContext;
            }

            public String getContentType() {
                return contentType;
            }

            public void setContentType(String contentType) {
                this.contentType = contentType;
            }

            public String getPictureimg() {
                return pictureimg;
            }

            public void setPictureimg(String pictureimg) {
                this.pictureimg = pictureimg;
            }

            public List<String> getPictureimg1() {
                return pictureimg1;
            }

            public void setPictureimg1(List<String> pictureimg1) {
                this.pictureimg1 = pictureimg1;
            }

            public String getScheduleId() {
                return scheduleId;
            }

            public void setScheduleId(String scheduleId) {
                this.scheduleId = scheduleId;
            }
        }

        public String getDaytravelname() {
            return daytravelname;
        }

        public void setDaytravelname(String daytravelname) {
            this.daytravelname = daytravelname;
        }

        /** Never null: FootPrintDetailActivity02 adds to a new day's list. */
        public List<ScheduleListBean> getScheduleList() {
            // Creates the list only when it is missing and keeps it. Later calls return that same
            // instance, so entries added through the returned list stay in this day.
            if (scheduleList == null) scheduleList = new ArrayList<>();
            return scheduleList;
        }

        public void setScheduleList(List<ScheduleListBean> scheduleList) {
            this.scheduleList = scheduleList;
        }

        public String getDayId() {
            return dayId;
        }

        public void setDayId(String dayId) {
            this.dayId = dayId;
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

    public String getTimg() {
        return timg;
    }

    public void setTimg(String timg) {
        this.timg = timg;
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

    public String getStartplace() {
        return startplace;
    }

    public void setStartplace(String startplace) {
        this.startplace = startplace;
    }

    public String getEndplace() {
        return endplace;
    }

    public void setEndplace(String endplace) {
        this.endplace = endplace;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** Never null: FootPrintDetailActivity02 adds to a new travel's list. */
    public List<DayListBean> getDayList() {
        // The first call on a travel with no days creates and keeps an empty list, so a later
        // getDayList().add(day) lands in this object rather than in a throwaway list.
        if (dayList == null) dayList = new ArrayList<>();
        return dayList;
    }

    public void setDayList(List<DayListBean> dayList) {
        this.dayList = dayList;
    }

    public String getTravelsID() {
        return travelsID;
    }

    public void setTravelsID(String travelsID) {
        this.travelsID = travelsID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInputdate() {
        return inputdate;
    }

    public void setInputdate(String inputdate) {
        this.inputdate = inputdate;
    }

    public String getLastmodify() {
        return lastmodify;
    }

    public void setLastmodify(String lastmodify) {
        this.lastmodify = lastmodify;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
