/*
 * Carries one travel listing entry: title, author details such as nickname, level and portrait, an
 * image, inputdate, endplace, likecount and employeeId, plus an EmpList of EmpListBean rows, each
 * pairing a portrait with a creator. All values are stored and returned unchanged, and every
 * field, including EmpList, starts null.
 */
package com.syrator.forest2.index.bean.travel;

import java.util.List;

public class TravelListBean {

    private String level;
    private String nickname;
    private String inputdate;
    private String img;
    private String title;
    private String travelsId;
    private String portrait;
    private String endplace;
    /**
     * likecount is text, so incrementing it means parsing: "41" becomes 42 and must be written
     * back as "42" through setLikecount.
     */
    private String likecount;
    private String employeeId;
    /**
     * The field name EmpList starts upper-case while its accessors are getEmpList and setEmpList.
     * The getter returns this same list, so changes made through it alter the object.
     */
    private List<EmpListBean> EmpList;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getLikecount() {
        return likecount;
    }

    public void setLikecount(String likecount) {
        this.likecount = likecount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getInputdate() {
        return inputdate;
    }

    public void setInputdate(String inputdate) {
        this.inputdate = inputdate;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getEndplace() {
        return endplace;
    }

    public void setEndplace(String endplace) {
        this.endplace = endplace;
    }

    public String getTravelsId() {
        return travelsId;
    }

    public void setTravelsId(String travelsId) {
        this.travelsId = travelsId;
    }

    public List<EmpListBean> getEmpList() {
        return EmpList;
    }

    public void setEmpList(List<EmpListBean> EmpList) {
        this.EmpList = EmpList;
    }

    /**
     * Row of EmpList; its portrait field is separate from the outer portrait, and nothing copies
     * one into the other.
     */
    public static class EmpListBean {

        private String portrait;
        private String creator;

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }
    }
}
