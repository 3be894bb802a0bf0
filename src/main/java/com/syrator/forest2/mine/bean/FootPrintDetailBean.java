/*
 * Holds one footprint note in three levels: the note, its dayList of DayListBean, and each day's
 * scheduleList of ScheduleListBean. Every field, counts and times included, is a String behind a
 * plain getter and setter, so nothing is parsed, checked or defaulted here, and a field never set
 * stays null. Lists are stored and returned as the same objects, so editing the list a getter
 * returns changes the bean.
 */
package com.syrator.forest2.mine.bean;

import java.util.List;

/**
 * A travel note (footprint) with its days and each day's schedule entries.
 */
public class FootPrintDetailBean {
    private String dis;
    private String travelsId;
    private String employeeId;
    private String title;
    private String context;
    private String timg;
    private String portrait;
    private String nickname;
    private String view;
    /**
     * likecount is text. Adding to it needs Integer.parseInt first, which throws on null or a
     * non-digit value, and the result must go back through the setter as a String.
     */
    private String likecount;
    private String comment;
    /**
     * Free text. Nothing here ties startplace or endplace to the spotsname of any schedule entry.
     */
    private String startplace;
    private String endplace;
    /**
     * starttime, endtime and inputdate keep whatever format they were set with, and no date type
     * is applied. Comparing two of them as Strings orders them correctly only when both share one
     * fixed-width layout.
     */
    private String starttime;
    private String endtime;
    private String inputdate;
    /**
     * No values of status are defined or checked in this class.
     */
    private String status;
    /**
     * Days are kept in list order as set. The field is null when never set, so check it before
     * iterating.
     */
    private List<DayListBean> dayList;

    public String getTravelsId() {
        return travelsId;
    }

    public void setTravelsId(String travelsId) {
        this.travelsId = travelsId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTimg() {
        return timg;
    }

    public void setTimg(String timg) {
        this.timg = timg;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getLikecount() {
        return likecount;
    }

    public void setLikecount(String likecount) {
        this.likecount = likecount;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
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

    public String getInputdate() {
        return inputdate;
    }

    public void setInputdate(String inputdate) {
        this.inputdate = inputdate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DayListBean> getDayList() {
        return dayList;
    }

    public void setDayList(List<DayListBean> dayList) {
        this.dayList = dayList;
    }

    /**
     * One day of the note.
     */
    public static class DayListBean {
        private String dayId;
        private String daytravelname;
        /**
         * This day's entries, in the order set. The field is null when never set, so check it
         * before iterating.
         */
        private List<ScheduleListBean> scheduleList;

        public String getDayId() {
            return dayId;
        }

        public void setDayId(String dayId) {
            this.dayId = dayId;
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

        /**
         * One entry of a day; scheduleImg holds its pictures, comma-separated; type is the label index.
         */
        public static class ScheduleListBean {
            private String scheduleId;
            private String spotsname;
            private String scheduleContext;
            /**
             * Split on "," to get the pictures: "a.jpg,b.jpg" yields two names. Calling split on a
             * null value throws, so check for null first.
             */
            private String scheduleImg;
            /**
             * Counts for this one entry, kept apart from the note's likecount and comment; both
             * are text.
             */
            private String scheduleLikecount;
            private String scheduleComment;
            /**
             * This is text, so sort numerically only after Integer.parseInt. In String order, "10"
             * would come ahead of "9".
             */
            private String sortno;
            /**
             * Parse to an int before using it as the label index: "0" picks the first label and
             * "2" the third. A value past the last label throws an out-of-bounds error.
             */
            private String type;

            public String getScheduleId() {
                return scheduleId;
            }

            public void setScheduleId(String scheduleId) {
                this.scheduleId = scheduleId;
            }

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

            public String getScheduleImg() {
                return scheduleImg;
            }

            public void setScheduleImg(String scheduleImg) {
                this.scheduleImg = scheduleImg;
            }

            public String getScheduleLikecount() {
                return scheduleLikecount;
            }

            public void setScheduleLikecount(String scheduleLikecount) {
                this.scheduleLikecount = scheduleLikecount;
            }

            public String getScheduleComment() {
                return scheduleComment;
            }

            public void setScheduleComment(String scheduleComment) {
                this.scheduleComment = scheduleComment;
            }

            public String getSortno() {
                return sortno;
            }

            public void setSortno(String sortno) {
                this.sortno = sortno;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

        }
    }

    /**
     * The accessors for dis sit here, after the nested classes, rather than with the other note
     * fields.
     */
    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }
}
