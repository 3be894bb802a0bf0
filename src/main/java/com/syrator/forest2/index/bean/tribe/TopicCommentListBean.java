/*
 * Holds one comment on a topic as seven strings: an id, a nickname and portrait, the text in
 * context, its creation time, an areaTotal value and a url. Each has a plain getter and setter.
 */
package com.syrator.forest2.index.bean.tribe;

/**
 * One comment on a topic.
 */
public class TopicCommentListBean {
    private String ID;
    private String nickname;
    private String portrait;
    private String context;
    private String createtime;
    /**
     * areaTotal is kept as text like the other fields. Any numeric use needs parsing first and a
     * null check, since it stays null until set.
     */
    private String areaTotal;
    private String url;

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

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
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

    public String getAreaTotal() {
        return areaTotal;
    }

    public void setAreaTotal(String areaTotal) {
        this.areaTotal = areaTotal;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
