/*
 * Gathers the fields of one campaign-detail record: scheduling strings, counts, prices, a master's
 * name and id, and a list of participant rows held as JoinListBean. All values, including counts
 * and prices, are stored as strings and returned exactly as set, so numeric work such as comparing
 * joinNum with allJoinNum needs parsing by the caller. The joinList field starts null rather than
 * empty, and its getter returns the stored list itself, so callers should null-check it, and edits
 * through the returned list change this object.
 */
package com.syrator.forest2.index.bean.campaign;

import java.util.List;

public class CampaginDetailBean {

    private String useRom;
    private String startTime;
    private String times;
    /**
     * allJoinNum and joinNum are separate strings with no link enforced between them, so an object
     * can hold joinNum "12" and allJoinNum "10" without any error.
     */
    private String allJoinNum;
    private String poster;
    private String industry;
    private String train_hall;
    private String trainID;
    private String endTime;
    private String toaPrice;
    private String detail;
    private String masterName;
    private String masterId;
    private String joinNum;
    private List<JoinListBean> joinList;

    public String getUseRom() {
        return useRom;
    }

    public void setUseRom(String useRom) {
        this.useRom = useRom;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getToaPrice() {
        return toaPrice;
    }

    public void setToaPrice(String toaPrice) {
        this.toaPrice = toaPrice;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getTrain_hall() {
        return train_hall;
    }

    public void setTrain_hall(String train_hall) {
        this.train_hall = train_hall;
    }

    public String getTrainID() {
        return trainID;
    }

    public void setTrainID(String trainID) {
        this.trainID = trainID;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public String getAllJoinNum() {
        return allJoinNum;
    }

    public void setAllJoinNum(String allJoinNum) {
        this.allJoinNum = allJoinNum;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public List<JoinListBean> getJoinList() {
        return joinList;
    }

    /**
     * Stores the given reference directly, so later changes to the caller's list show up here;
     * passing null is accepted and puts the field back in its initial state.
     */
    public void setJoinList(List<JoinListBean> joinList) {
        this.joinList = joinList;
    }

    /**
     * One participant row in joinList, pairing activerId with activerName; both start null.
     */
    public static class JoinListBean {

        private String activerId;
        private String activerName;

        public String getActiverId() {
            return activerId;
        }

        public void setActiverId(String activerId) {
            this.activerId = activerId;
        }

        public String getActiverName() {
            return activerName;
        }

        public void setActiverName(String activerName) {
            this.activerName = activerName;
        }
    }
}
