/*
 * Holds one entry of a travel listing, combining day-level fields such as dayName and dayId with
 * schedule-level fields such as scheduleId, spotsname and scheduleContext, plus a list of picture
 * strings. Several fields start with values instead of null: ID is "1", code and sonNum are 0,
 * contentTypeI is -1, contentType is "-1" and pictureimg is an empty ArrayList. Accessors pass
 * values through without validation.
 */
package com.syrator.forest2.index.bean.travel;

import java.util.ArrayList;
import java.util.List;

public class TravelItemBean {

    private String dayName;
    /**
     * Defaults to "1", so an item whose setID was never called still reports a non-null ID, which
     * can collide with an item given "1" explicitly.
     */
    private String ID = "1";
    private String dayId;
    private String daytravelname;
    private String scheduleId;
    private String spotsname;
    private String scheduleContext;
    private int code = 0;
    private int sonNum = 0;
    private String scheduleList;
    /**
     * contentTypeI and contentType both start at -1 but are separate fields; setting one leaves
     * the other unchanged, so callers must keep them in step.
     */
    private int contentTypeI = -1;
    private String contentType = "-1";
    /**
     * Starts as an empty list, so getPictureimg returns non-null unless setPictureimg was given
     * null; the getter returns this same list, so adding to it changes the item.
     */
    private List<String> pictureimg = new ArrayList<>();

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public int getSonNum() {
        return sonNum;
    }

    public void setSonNum(int sonNum) {
        this.sonNum = sonNum;
    }

    public int getContentTypeI() {
        return contentTypeI;
    }

    public void setContentTypeI(int contentTypeI) {
        this.contentTypeI = contentTypeI;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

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

    public String getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(String scheduleList) {
        this.scheduleList = scheduleList;
    }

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

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public List<String> getPictureimg() {
        return pictureimg;
    }

    public void setPictureimg(List<String> pictureimg) {
        this.pictureimg = pictureimg;
    }

}
