/*
 * Holds seven text fields of an announcement record, each exposed through a plain getter and
 * setter pair with no checks, conversion or derived values. Every field starts as null until its
 * setter runs, and time values such as fcreatetime are kept as raw strings, so any parsing or
 * ordering is left to the caller.
 */
package com.syrator.forest2.index.bean;

public class AnnouncementBean {
    private String content;
    /**
     * The field name ID is upper-case, so its accessors are getID and setID rather than getId and
     * setId.
     */
    private String ID;
    private String flastmodify;
    private String fcreatetime;
    private String creatorName;
    private String fmaintaintime;
    private String creator;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getFlastmodify() {
        return flastmodify;
    }

    public void setFlastmodify(String flastmodify) {
        this.flastmodify = flastmodify;
    }

    public String getFcreatetime() {
        return fcreatetime;
    }

    public void setFcreatetime(String fcreatetime) {
        this.fcreatetime = fcreatetime;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getFmaintaintime() {
        return fmaintaintime;
    }

    public void setFmaintaintime(String fmaintaintime) {
        this.fmaintaintime = fmaintaintime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }
}
