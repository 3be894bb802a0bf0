/*
 * Holds the version record the server returns as three strings plus one int. Comparing the version
 * with the installed one and acting on the update flag are left to the callers.
 */
package com.syrator.forest2.bean;

/**
 * The latest app version the server announces.
 */
public class VersionBean {
    private String editionCode;
    private String comment;
    private String url;
    /**
     * The only numeric field; if the key is absent it stays 0.
     */
    private int isUpdate;

    public String getEditionCode() {
        return editionCode;
    }

    public void setEditionCode(String editionCode) {
        this.editionCode = editionCode;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }
}
