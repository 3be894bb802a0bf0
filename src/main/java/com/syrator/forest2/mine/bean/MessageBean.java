/*
 * Plain holder for one message group: its display name, the unread count as a String, and the
 * group's messages, each a DataBean with content and sendTime. Nothing is parsed or defaulted, so
 * data is null until set.
 */
package com.syrator.forest2.mine.bean;

import java.util.List;

/**
 * A group of messages (USER_MESSAGE): its name, the unread count and the messages.
 */
public class MessageBean {
    private String name;
    /**
     * This is text, not a number. Showing a badge or comparing it to zero needs Integer.parseInt,
     * which throws on null or non-digits.
     */
    private String unread;
    private List<DataBean> data;

    /**
     * One message of the group.
     */
    public static class DataBean {
        private String content;
        private String sendTime;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }
}
