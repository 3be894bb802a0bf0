/*
 * Holds one comment's ID, nickname, portrait, level, date, text and picture field as Strings, with
 * matching getters and setters.
 */
package com.syrator.forest2.index.bean.collect;

/**
 * One comment on a crowdfunding project; url holds its pictures, comma-separated.
 */
public class CollectCommentBean {
    private String ID;
    private String nickname;
    private String portrait;
    /**
     * level is text, not a number, so comparing levels needs parsing first.
     */
    private String level;
    private String commentDate;
    private String context;
    /**
     * The comma-separated list stays a single String here, and the caller splits it: for
     * "a.jpg,b.jpg", split(",") yields two entries. A null value has to be checked before
     * splitting.
     */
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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
