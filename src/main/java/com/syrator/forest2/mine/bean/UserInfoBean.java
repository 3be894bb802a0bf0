/*
 * Wraps the user's profile in a one-field envelope. The profile fields sit inside returnValue, so
 * a reader goes through getReturnValue() first and must handle null when no user was set.
 * ReturnValueBean keeps everything as Strings, money, level, sex and birthday included, so none of
 * them is parsed, validated or formatted here.
 */
package com.syrator.forest2.mine.bean;

/**
 * The answer of API.USER_INFO: the logged-in user in returnValue.
 */
public class UserInfoBean {

    private ReturnValueBean returnValue;

    public ReturnValueBean getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(ReturnValueBean returnValue) {
        this.returnValue = returnValue;
    }

    public static class ReturnValueBean {
        /**
         * img and portrait are separate fields, and nothing here copies one into the other or
         * picks between them.
         */
        private String img;
        private String portrait;
        private String nickname;
        private String name;
        /**
         * money is text, so a value such as "10.5" must be parsed before adding or comparing.
         * BigDecimal keeps such amounts free of binary floating-point rounding.
         */
        private String money;
        private String level;
        /**
         * sex and birthday hold whatever coding they were set with; no enum or date type is
         * applied.
         */
        private String sex;
        private String birthday;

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

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }
    }
}
