/*
 * Carries one schedule entry as seven strings: startTime, endTime, scheduleDate, scheduleContext,
 * spotsimg, scenicID and contentTypeid. Accessors pass values through unchanged and every field
 * defaults to null. Nothing ties startTime to endTime, so an entry may hold an end before its
 * start or no times at all.
 */
package com.syrator.forest2.index.bean;

public class SystravelDetailItemBean {
    private String spotsimg;
    private String startTime;
    private String scheduleContext;
    private String scenicID;
    private String scheduleDate;
    /**
     * contentTypeid is a String here, unlike the int contentTypeI in TravelItemBean, so code
     * comparing the two must convert one of them.
     */
    private String contentTypeid;
    private String endTime;

    public String getSpotsimg() {
        return spotsimg;
    }

    public void setSpotsimg(String spotsimg) {
        this.spotsimg = spotsimg;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getScheduleContext() {
        return scheduleContext;
    }

    public void setScheduleContext(String scheduleContext) {
        this.scheduleContext = scheduleContext;
    }

    public String getScenicID() {
        return scenicID;
    }

    public void setScenicID(String scenicID) {
        this.scenicID = scenicID;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public String getContentTypeid() {
        return contentTypeid;
    }

    public void setContentTypeid(String contentTypeid) {
        this.contentTypeid = contentTypeid;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
