/*
 * Holds one campaign's poster, price, start and end time, and hall as Strings, with one getter and
 * one setter per field.
 */
package com.syrator.forest2.index.bean.campaign;

/**
 * A campaign as its attend screen shows it.
 */
public class CampaginInfoBean {
    private String poster;
    /**
     * price is text and needs parsing before any arithmetic.
     */
    private String price;
    private String startTime;
    private String endTime;
    /**
     * The underscore carries into getTrain_hall and setTrain_hall, so these accessors differ from
     * getTrainHall in CampaginBean.
     */
    private String train_hall;

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getTrain_hall() {
        return train_hall;
    }

    public void setTrain_hall(String train_hall) {
        this.train_hall = train_hall;
    }
}
