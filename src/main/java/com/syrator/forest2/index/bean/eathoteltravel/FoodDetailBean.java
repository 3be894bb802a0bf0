/*
 * Describes one restaurant as String fields plus a list of CateListBean dishes. A caller reads the
 * top-level fields and walks getCateList to reach each dish's cateId, cateName, cateImg, preprice,
 * payinfo and info. The list is null until it is set and is returned as the same object it was
 * given, so edits through either reference are shared.
 */
package com.syrator.forest2.index.bean.eathoteltravel;

import java.util.List;

/**
 * Restaurant detail with its dishes.
 */
public class FoodDetailBean {
    private String name;
    private String img;
    private String entitydetail;
    /**
     * entityphone is stored as text, so leading zeros or a plus sign survive unchanged.
     */
    private String entityphone;
    private String foodtype;
    private String opentime;
    /**
     * commentNum and minprice are Strings, so counting or comparing needs parsing: "25" through
     * Integer.parseInt gives 25. A null value makes that parse throw NumberFormatException.
     */
    private String commentNum;
    private String minprice;
    /**
     * This is null until setCateList is called, so iterate only after a null check.
     */
    private List<CateListBean> cateList;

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

    public String getEntitydetail() {
        return entitydetail;
    }

    public void setEntitydetail(String entitydetail) {
        this.entitydetail = entitydetail;
    }

    public String getEntityphone() {
        return entityphone;
    }

    public void setEntityphone(String entityphone) {
        this.entityphone = entityphone;
    }

    public String getFoodtype() {
        return foodtype;
    }

    public void setFoodtype(String foodtype) {
        this.foodtype = foodtype;
    }

    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getMinprice() {
        return minprice;
    }

    public void setMinprice(String minprice) {
        this.minprice = minprice;
    }

    public List<CateListBean> getCateList() {
        return cateList;
    }

    public void setCateList(List<CateListBean> cateList) {
        this.cateList = cateList;
    }

    /**
     * The class is static, so a dish can be built without an enclosing FoodDetailBean and then
     * added to cateList.
     */
    public static class CateListBean {
        private String cateId;
        private String cateName;
        private String cateImg;
        private String preprice;
        /**
         * preprice and payinfo are separate Strings. Nothing here relates the two or checks
         * preprice against the outer minprice.
         */
        private String payinfo;
        private String info;

        public String getCateId() {
            return cateId;
        }

        public void setCateId(String cateId) {
            this.cateId = cateId;
        }

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public String getCateImg() {
            return cateImg;
        }

        public void setCateImg(String cateImg) {
            this.cateImg = cateImg;
        }

        public String getPreprice() {
            return preprice;
        }

        public void setPreprice(String preprice) {
            this.preprice = preprice;
        }

        public String getPayinfo() {
            return payinfo;
        }

        public void setPayinfo(String payinfo) {
            this.payinfo = payinfo;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
