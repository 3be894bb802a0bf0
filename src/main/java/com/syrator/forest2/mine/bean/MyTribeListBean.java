/*
 * Plain holder for one group row: its name, logo, type name, info text and two counts, topicNum
 * and member. Every field is a String with no parsing or defaults, so the counts arrive as text
 * such as "12". They must be parsed, after a null check, before any arithmetic.
 */
package com.syrator.forest2.mine.bean;

/**
 * A tribe (group) the user belongs to, as getGroupsOnPersonal lists it.
 */
public class MyTribeListBean {
    private String name;
    private String logo;
    private String groupTypeName;
    private String info;
    private String topicNum;
    private String member;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getGroupTypeName() {
        return groupTypeName;
    }

    public void setGroupTypeName(String groupTypeName) {
        this.groupTypeName = groupTypeName;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }
}
