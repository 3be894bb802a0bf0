/*
 * Holds one comment's nickname, portrait, level, creation time and text as Strings, read and
 * written through plain accessors with no checks.
 */
package com.syrator.forest2.index.bean.eathoteltravel;

/**
 * One comment on a spot, hotel or restaurant, as the comment lists return it.
 */
public class EatHotelCommentListBean {
    private String nickname;
    private String portrait;
    private String level;
    /**
     * createtime is a String and nothing here parses it. Sorting by it compares text, which gives
     * time order only if every value shares one fixed-width format.
     */
    private String createtime;
    private String commentContext;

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

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCommentContext() {
        return commentContext;
    }

    public void setCommentContext(String commentContext) {
        this.commentContext = commentContext;
    }
}
