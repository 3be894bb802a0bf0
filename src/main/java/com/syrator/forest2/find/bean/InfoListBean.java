/*
 * Plain holder for one info item with five string fields. createTime is displayed exactly as
 * received, with no date parsing. picture is passed through StringUtil.preUrl by InfoAdapter
 * before it is loaded.
 */
package com.syrator.forest2.find.bean;

/**
 * One info (news) item of the info list.
 */
public class InfoListBean {
    private String infoid;
    private String title;
    private String picture;
    private String summary;
    private String createTime;

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
