/*
 * Bundles one detail result into four parts: a single CrowfundingDetailBean, a single
 * CrowfundingLauchDetailBean, and lists of CrowfundingInandoutBean and CrowfundingDynamicBean
 * rows. The outer class only stores and returns these references, and each nested static class is
 * a flat set of string fields with pass-through accessors. Because money, counts and dates are all
 * strings, any arithmetic, such as comparing yetmoney with targetmoey, must parse them first. Both
 * lists start null until set. Getters hand back the stored objects and lists directly, so changes
 * made through them are seen by every holder of this object.
 */
package com.syrator.forest2.index.bean.collect;

import java.util.List;

public class CollectDetailReturnValueBean {

    /**
     * Null until setCrowfundingDetail runs; no default object is created.
     */
    private CrowfundingDetailBean crowfundingDetail;
    private CrowfundingLauchDetailBean crowfundingLauchDetail;
    /**
     * Both list fields start null, not empty, so a caller that iterates them without a null check
     * throws NullPointerException when the setters were never called.
     */
    private List<CrowfundingInandoutBean> crowfundingInandout;
    private List<CrowfundingDynamicBean> crowfundingDynamic;

    public CrowfundingDetailBean getCrowfundingDetail() {
        return crowfundingDetail;
    }

    public void setCrowfundingDetail(CrowfundingDetailBean crowfundingDetail) {
        this.crowfundingDetail = crowfundingDetail;
    }

    public CrowfundingLauchDetailBean getCrowfundingLauchDetail() {
        return crowfundingLauchDetail;
    }

    public void setCrowfundingLauchDetail(CrowfundingLauchDetailBean crowfundingLauchDetail) {
        this.crowfundingLauchDetail = crowfundingLauchDetail;
    }

    /**
     * Returns the stored list itself, so adding or removing rows through it changes the content of
     * this object.
     */
    public List<CrowfundingInandoutBean> getCrowfundingInandout() {
        return crowfundingInandout;
    }

    public void setCrowfundingInandout(List<CrowfundingInandoutBean> crowfundingInandout) {
        this.crowfundingInandout = crowfundingInandout;
    }

    public List<CrowfundingDynamicBean> getCrowfundingDynamic() {
        return crowfundingDynamic;
    }

    /**
     * Keeps the caller's list reference as it is; a null argument is stored and later returned by
     * getCrowfundingDynamic.
     */
    public void setCrowfundingDynamic(List<CrowfundingDynamicBean> crowfundingDynamic) {
        this.crowfundingDynamic = crowfundingDynamic;
    }

    /**
     * Main record of the bundle. targetmoey and yetmoney keep the raw text they were set with, so
     * a caller working out the gap between "500" and "120" must parse both before getting 380.
     */
    public static class CrowfundingDetailBean {

        private String ID;
        private String title;
        private String img;
        private String characteristic;
        private String target;
        private String dic;
        private String startdate;
        private String enddate;
        private String targetmoey;
        private String yetmoney;
        private String finish;
        private String support;
        private String location;
        /**
         * lanchtype also appears in CrowfundingLauchDetailBean; the two are separate fields and
         * nothing keeps them equal.
         */
        private String lanchtype;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getCharacteristic() {
            return characteristic;
        }

        public void setCharacteristic(String characteristic) {
            this.characteristic = characteristic;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getDic() {
            return dic;
        }

        public void setDic(String dic) {
            this.dic = dic;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public String getEnddate() {
            return enddate;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public String getTargetmoey() {
            return targetmoey;
        }

        public void setTargetmoey(String targetmoey) {
            this.targetmoey = targetmoey;
        }

        public String getYetmoney() {
            return yetmoney;
        }

        public void setYetmoney(String yetmoney) {
            this.yetmoney = yetmoney;
        }

        public String getFinish() {
            return finish;
        }

        public void setFinish(String finish) {
            this.finish = finish;
        }

        public String getSupport() {
            return support;
        }

        public void setSupport(String support) {
            this.support = support;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getLanchtype() {
            return lanchtype;
        }

        public void setLanchtype(String lanchtype) {
            this.lanchtype = lanchtype;
        }
    }

    /**
     * Small record of four strings. Its ID is independent of the ID in CrowfundingDetailBean, and
     * no code here checks that the two refer to each other.
     */
    public static class CrowfundingLauchDetailBean {

        private String name;
        private String realflag;
        private String lanchtype;
        private String ID;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRealflag() {
            return realflag;
        }

        public void setRealflag(String realflag) {
            this.realflag = realflag;
        }

        public String getLanchtype() {
            return lanchtype;
        }

        public void setLanchtype(String lanchtype) {
            this.lanchtype = lanchtype;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }
    }

    /**
     * One row of the crowfundingInandout list. inmoney, outmoney, count and already are kept as
     * text, with no check that, for example, already stays within count.
     */
    public static class CrowfundingInandoutBean {

        private String inmoney;
        private String count;
        private String productid;
        private String productname;
        private String already;
        private String outmoney;
        private String info;
        private String ID;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getInmoney() {
            return inmoney;
        }

        public void setInmoney(String inmoney) {
            this.inmoney = inmoney;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getProductid() {
            return productid;
        }

        public void setProductid(String productid) {
            this.productid = productid;
        }

        public String getProductname() {
            return productname;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public String getOutmoney() {
            return outmoney;
        }

        public void setOutmoney(String outmoney) {
            this.outmoney = outmoney;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getAlready() {
            return already;
        }

        public void setAlready(String already) {
            this.already = already;
        }

    }

    /**
     * One row of the crowfundingDynamic list. It repeats support, yetmoney and finish from
     * CrowfundingDetailBean as separate strings, and createtime stays unparsed, so no ordering of
     * rows by time is applied here.
     */
    public static class CrowfundingDynamicBean {

        private String support;
        private String yetmoney;
        private String finish;
        private String createtime;
        private String ID;

        public String getSupport() {
            return support;
        }

        public void setSupport(String support) {
            this.support = support;
        }

        public String getYetmoney() {
            return yetmoney;
        }

        public void setYetmoney(String yetmoney) {
            this.yetmoney = yetmoney;
        }

        public String getFinish() {
            return finish;
        }

        public void setFinish(String finish) {
            this.finish = finish;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }
    }
}
