/*
 * Holds one tribe as seven strings: id, name, image, info, member, topicNum and view. Each has a
 * plain getter and setter, with no parsing or checks.
 */
package com.syrator.forest2.index.bean.tribe;

/**
 * One interest tribe.
 */
public class TribeListBean {
    private String ID;
    private String name;
    private String img;
    private String info;
    /**
     * member, topicNum and view are text, not numbers. Sorting or adding them needs parsing and a
     * null check, since each stays null until its setter is called.
     */
    private String member;
    private String topicNum;
    private String view;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }
}
