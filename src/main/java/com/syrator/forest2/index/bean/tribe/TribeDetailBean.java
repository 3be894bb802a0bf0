/*
 * Holds the tribe detail answer in three layers: returnValue wraps a ReturnValueBean, which holds
 * one GroupDetailBean and a list of GroupMemberBean entries. The group detail carries the id,
 * name, image, logo and member string, and each member entry carries only an id and a portrait.
 * Every field stays null until set, so a reader goes down getReturnValue, then getGroupDetail or
 * getGroupMember, checking each step for null.
 */
package com.syrator.forest2.index.bean.tribe;

import java.util.List;

/**
 * Tribe detail answer: the tribe and its members.
 */
public class TribeDetailBean {
    private ReturnValueBean returnValue;

    public static class ReturnValueBean {
        private GroupDetailBean groupDetail;
        /**
         * The member list is stored and returned as the same reference, so changes made through
         * getGroupMember alter this object.
         */
        private List<GroupMemberBean> groupMember;

        public static class GroupDetailBean {
            private String ID;
            private String name;
            private String img;
            private String logo;
            /**
             * member is a string on the group, separate from the groupMember list. Nothing here
             * keeps it equal to that list's size.
             */
            private String member;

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

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getMember() {
                return member;
            }

            public void setMember(String member) {
                this.member = member;
            }
        }

        public static class GroupMemberBean {
            private String ID;
            /**
             * Each member entry holds only an id and a portrait string; no name is kept for
             * members.
             */
            private String portrait;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }
        }

        public GroupDetailBean getGroupDetail() {
            return groupDetail;
        }

        public void setGroupDetail(GroupDetailBean groupDetail) {
            this.groupDetail = groupDetail;
        }

        public List<GroupMemberBean> getGroupMember() {
            return groupMember;
        }

        public void setGroupMember(List<GroupMemberBean> groupMember) {
            this.groupMember = groupMember;
        }
    }

    public ReturnValueBean getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(ReturnValueBean returnValue) {
        this.returnValue = returnValue;
    }
}
