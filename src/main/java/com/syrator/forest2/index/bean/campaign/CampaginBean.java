/*
 * Describes one campaign as ten String properties, from trainID and title through to trainHall and
 * useRoom, each with its own getter and setter and no checks between them.
 */
package com.syrator.forest2.index.bean.campaign;

/**
 * One campaign (train) in the campaign lists.
 */
public class CampaginBean {
    private String trainID;
    private String title;
    private String poster;
    private String locationCity;
    private String follow;
    /**
     * trainkeys is stored as one String exactly as given, and nothing here splits it.
     */
    private String trainkeys;
    /**
     * startTime and endTime are plain Strings. Nothing here parses them or checks that the start
     * comes before the end, so any formatting or ordering is left to the caller.
     */
    private String startTime;
    private String endTime;
    /**
     * The field is named trainHall here but train_hall in CampaginInfoBean, so code that copies
     * between the two beans must map the names itself.
     */
    private String trainHall;
    private String useRoom;

    public String getTrainID() {
        return trainID;
    }

    public void setTrainID(String trainID) {
        this.trainID = trainID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getTrainkeys() {
        return trainkeys;
    }

    public void setTrainkeys(String trainkeys) {
        this.trainkeys = trainkeys;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTrainHall() {
        return trainHall;
    }

    public void setTrainHall(String trainHall) {
        this.trainHall = trainHall;
    }

    public String getUseRoom() {
        return useRoom;
    }

    public void setUseRoom(String useRoom) {
        this.useRoom = useRoom;
    }

}
