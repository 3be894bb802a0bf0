/*
 * Holds a category id and name together with its children. The children are kept as the angmarch
 * multi-view library's DataWrap items rather than as nested beans of this class.
 */
package com.syrator.forest2.bean;

import org.angmarch.views.multi.DataWrap;
import java.util.List;

/**
 * A product category with its sub-categories (MALL_PRODUCT_TYPE).
 */
public class ProductTypeBean {
    private String categoryId;
    private String categoryName;
    /**
     * Null when the input has no children, so callers must check before iterating.
     */
    private List<DataWrap> children;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<DataWrap> getChildren() {
        return children;
    }

    public void setChildren(List<DataWrap> children) {
        this.children = children;
    }
}
