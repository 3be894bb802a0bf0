/*
 * Carries one list entry as sixteen String fields, each read and written only through its own
 * getter and setter, with no checks, conversion or defaults beyond null. Counts, times and links
 * are all kept as text, so callers parse them where they need numbers or dates.
 */
package com.syrator.forest2.index.bean.tribe;

public class TopicListBean{

     /**
      * Exposed as getID and setID, keeping the field's upper-case spelling in the accessor names.
      */
     private String ID;
     private String groupid;
     /**
      * The accessor pair uses this same spelling, getTitile and setTitile, so any code that reads
      * the value by property name must match it.
      */
     private String titile;
     private String context;
     /**
      * Kept as the string it was set with; no time format is checked or parsed here.
      */
     private String releasetime;
     /**
      * This and the next two fields hold counts as text; a null or non-numeric value is stored as
      * is and only fails where a caller parses it.
      */
     private String view;
     private String comment;
     private String admired;
     private String creator;
     private String nickname;
     private String portrait;
     private String areaTotal;
     private String titletype;
     private String url;
     private String commentPortrait;
     private String groupTypeName;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getTitile() {
        return titile;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getReleasetime() {
        return releasetime;
    }

    public void setReleasetime(String releasetime) {
        this.releasetime = releasetime;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAdmired() {
        return admired;
    }

    public void setAdmired(String admired) {
        this.admired = admired;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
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

    public String getAreaTotal() {
        return areaTotal;
    }

    public void setAreaTotal(String areaTotal) {
        this.areaTotal = areaTotal;
    }

    public String getTitletype() {
        return titletype;
    }

    public void setTitletype(String titletype) {
        this.titletype = titletype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCommentPortrait() {
        return commentPortrait;
    }

    public void setCommentPortrait(String commentPortrait) {
        this.commentPortrait = commentPortrait;
    }

    public String getGroupTypeName() {
        return groupTypeName;
    }

    public void setGroupTypeName(String groupTypeName) {
        this.groupTypeName = groupTypeName;
    }
}
