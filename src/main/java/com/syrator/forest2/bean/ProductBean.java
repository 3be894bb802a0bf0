/*
 * Holds one product's data as nested JavaBeans: the outer object wraps one ReturnValueBean, which
 * groups the detail record, the image list, the shop, the spec groups, the priced combinations of
 * their choices, the comments, the allsee entries and the spec table rows. Every value, numbers
 * included, is kept as a String, and every collection as a java.util.List. The getters and setters
 * only store and return references, with no checks, defaults or copies, so any part the data did
 * not fill stays null.
 */
package com.syrator.forest2.bean;

import com.syrator.forest2.index.bean.BestSellerBean;
import java.util.List;

/**
 * Product detail answer (MALL_PRODUCT_DETAIL).
 */
public class ProductBean {
    /**
     * The single way into everything else; it is null until setReturnValue is called, and every
     * getter below has to be reached through it.
     */
    private ReturnValueBean returnValue;

    /**
     * Static nested, so it can be created without an enclosing ProductBean; the same holds for
     * each bean nested inside it.
     */
    public static class ReturnValueBean {
        private ProductDetailBean productDetail;
        /**
         * Image entries are plain strings whose form is never checked here, and an absent list is
         * null rather than empty.
         */
        private List<String> productImg;
        private ShopBean shop;
        /**
         * Works alongside productSalePrice: productSale lists the groups and their choices, while
         * productSalePrice lists one row per combination; no code in this class checks that the
         * two agree.
         */
        private List<ProductSaleBean> productSale;
        private List<ProductSalePriceBean> productSalePrice;
        private List<ProductCommentBean> productComment;
        /**
         * Typed with BestSellerBean from the index package, so a change to that class changes what
         * this list can hold.
         */
        private List<BestSellerBean> allsee;
        private List<ProductBasicParameterBean> productBasicParameter;

        /**
         * Flat record of the product's own fields; unlike the other nested beans it holds no
         * lists.
         */
        public static class ProductDetailBean {
            private String productId;
            private String name;
            private String categoryId;
            private String summary;
            private String content;
            private String typical;
            /**
             * price, favorablePrice and presaledeposit are text, so a caller that compares or adds
             * them has to parse them first; an unparsable or null value is not caught here.
             */
            private String price;
            private String favorablePrice;
            private String presaledeposit;
            /**
             * Stock is text as well, so a check such as stock greater than zero needs a parse, and
             * a null stock is not the same as "0".
             */
            private String stock;
            private String unit;
            private String info;
            private String saleinfo;

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTypical() {
                return typical;
            }

            public void setTypical(String typical) {
                this.typical = typical;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getFavorablePrice() {
                return favorablePrice;
            }

            public void setFavorablePrice(String favorablePrice) {
                this.favorablePrice = favorablePrice;
            }

            public String getPresaledeposit() {
                return presaledeposit;
            }

            public void setPresaledeposit(String presaledeposit) {
                this.presaledeposit = presaledeposit;
            }

            public String getStock() {
                return stock;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getSaleinfo() {
                return saleinfo;
            }

            public void setSaleinfo(String saleinfo) {
                this.saleinfo = saleinfo;
            }
        }

        /**
         * Shop fields, the counts productnum, salescount and userfollownum included, are strings
         * with no defaults, so a missing count reads as null, not zero.
         */
        public static class ShopBean {
            private String shopId;
            private String name;
            private String logo;
            private String entityphone;
            private String entitydetail;
            private String registtype;
            private String productnum;
            private String salescount;
            private String userfollownum;

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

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

            public String getEntityphone() {
                return entityphone;
            }

            public void setEntityphone(String entityphone) {
                this.entityphone = entityphone;
            }

            public String getEntitydetail() {
                return entitydetail;
            }

            public void setEntitydetail(String entitydetail) {
                this.entitydetail = entitydetail;
            }

            public String getRegisttype() {
                return registtype;
            }

            public void setRegisttype(String registtype) {
                this.registtype = registtype;
            }

            public String getProductnum() {
                return productnum;
            }

            public void setProductnum(String productnum) {
                this.productnum = productnum;
            }

            public String getSalescount() {
                return salescount;
            }

            public void setSalescount(String salescount) {
                this.salescount = salescount;
            }

            public String getUserfollownum() {
                return userfollownum;
            }

            public void setUserfollownum(String userfollownum) {
                this.userfollownum = userfollownum;
            }
        }

        /**
         * A spec group (sellKey) and its choices.
         */
        public static class ProductSaleBean {
            /**
             * A group's key as text; nothing in this class makes keys unique across the
             * productSale list, so duplicates are kept as given.
             */
            private String sellKey;
            /**
             * Choices of this group in list order; a null list is not replaced by an empty one.
             */
            private List<ChildrenBean> children;

            /**
             * One choice of a spec group.
             */
            public static class ChildrenBean {
                /**
                 * Ties a choice to price rows: by the comment on ProductSalePriceBean each row's
                 * dictionaryIds carries one id per group, so with two groups a row holds two ids,
                 * one taken from each group's children.
                 */
                private String dictionaryId;
                /**
                 * The choice's text; two children may share a value yet differ in dictionaryId,
                 * and only the id appears in a price row.
                 */
                private String value;

                public String getDictionaryId() {
                    return dictionaryId;
                }

                public void setDictionaryId(String dictionaryId) {
                    this.dictionaryId = dictionaryId;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            public String getSellKey() {
                return sellKey;
            }

            public void setSellKey(String sellKey) {
                this.sellKey = sellKey;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public void setChildren(List<ChildrenBean> children) {
                this.children = children;
            }
        }

        /**
         * Price and stock of one combination of choices, one dictionary id per spec group.
         */
        public static class ProductSalePriceBean {
            /**
             * Order of the ids is kept as given and never sorted here, so an order-sensitive
             * List.equals against a picked list fails when the orders differ, e.g. [a, b] versus
             * [b, a].
             */
            private List<String> dictionaryIds;
            /**
             * saleId, price and number are the row's own values, separate from ProductDetailBean's
             * price and stock fields; number is text just like stock.
             */
            private String saleId;
            private String price;
            private String number;

            public List<String> getDictionaryIds() {
                return dictionaryIds;
            }

            public void setDictionaryIds(List<String> dictionaryIds) {
                this.dictionaryIds = dictionaryIds;
            }

            public String getSaleId() {
                return saleId;
            }

            public void setSaleId(String saleId) {
                this.saleId = saleId;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }
        }

        /**
         * A comment; evanum and havaImgEvaNum are the product's comment totals (all, with pictures).
         */
        public static class ProductCommentBean {
            /**
             * Every field is a string, createdate and level included; this class never parses
             * them.
             */
            private String commentUserName;
            private String portrait;
            private String info;
            private String buyinfoName;
            private String createdate;
            private String level;
            /**
             * Because these totals sit on each comment row and not on ReturnValueBean, an empty or
             * null productComment list leaves nowhere to read them from.
             */
            private String evanum;
            private String havaImgEvaNum;

            public String getCommentUserName() {
                return commentUserName;
            }

            public void setCommentUserName(String commentUserName) {
                this.commentUserName = commentUserName;
            }

            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getBuyinfoName() {
                return buyinfoName;
            }

            public void setBuyinfoName(String buyinfoName) {
                this.buyinfoName = buyinfoName;
            }

            public String getCreatedate() {
                return createdate;
            }

            public void setCreatedate(String createdate) {
                this.createdate = createdate;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getEvanum() {
                return evanum;
            }

            public void setEvanum(String evanum) {
                this.evanum = evanum;
            }

            public String getHavaImgEvaNum() {
                return havaImgEvaNum;
            }

            public void setHavaImgEvaNum(String havaImgEvaNum) {
                this.havaImgEvaNum = havaImgEvaNum;
            }
        }

        /**
         * One row of the spec table.
         */
        public static class ProductBasicParameterBean {
            /**
             * Rows keep list order and may repeat a name; nothing here turns them into a map.
             */
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Null when no detail record was set; the other getters of this class behave the same way
         * for their parts.
         */
        public ProductDetailBean getProductDetail() {
            return productDetail;
        }

        public void setProductDetail(ProductDetailBean productDetail) {
            this.productDetail = productDetail;
        }

        /**
         * Returns the stored list itself, so adding to or clearing the result changes this bean;
         * the setters likewise keep the caller's list, not a copy.
         */
        public List<String> getProductImg() {
            return productImg;
        }

        public void setProductImg(List<String> productImg) {
            this.productImg = productImg;
        }

        public ShopBean getShop() {
            return shop;
        }

        public void setShop(ShopBean shop) {
            this.shop = shop;
        }

        public List<ProductSaleBean> getProductSale() {
            return productSale;
        }

        public void setProductSale(List<ProductSaleBean> productSale) {
            this.productSale = productSale;
        }

        public List<ProductSalePriceBean> getProductSalePrice() {
            return productSalePrice;
        }

        public void setProductSalePrice(List<ProductSalePriceBean> productSalePrice) {
            this.productSalePrice = productSalePrice;
        }

        public List<ProductCommentBean> getProductComment() {
            return productComment;
        }

        public void setProductComment(List<ProductCommentBean> productComment) {
            this.productComment = productComment;
        }

        public List<BestSellerBean> getAllsee() {
            return allsee;
        }

        public void setAllsee(List<BestSellerBean> allsee) {
            this.allsee = allsee;
        }

        public List<ProductBasicParameterBean> getProductBasicParameter() {
            return productBasicParameter;
        }

        public void setProductBasicParameter(List<ProductBasicParameterBean> productBasicParameter) {
            this.productBasicParameter = productBasicParameter;
        }
    }

    /**
     * Null until set; code that walks down to productDetail or shop should check each level, since
     * any of them can be null.
     */
    public ReturnValueBean getReturnValue() {
        return returnValue;
    }

    /**
     * Replaces the whole nested tree at once; the previous ReturnValueBean is no longer reachable
     * from this object.
     */
    public void setReturnValue(ReturnValueBean returnValue) {
        this.returnValue = returnValue;
    }
}
