package com.vellatec.model;

import java.util.ArrayList;

/**
 * One area of raw/city: a province, a city or a district, with the areas under it.
 */
public class Area {
    private String name;
    private ArrayList<Area> children;
    private Area parent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Area> getChildren() {
        return children;
    }

    /**
     * Also links each child back to this area, so a chosen district knows its city and province.
     */
    public void setChildren(ArrayList<Area> children) {
        this.children = children;
        if (children != null) {
            for (Area child : children) {
                // The link is set only here, so children added to the list later have no parent.
                child.parent = this;
            }
        }
    }

    public boolean hasChildren() {
        // A null list and an empty list both count as no children.
        return children != null && !children.isEmpty();
    }

    /**
     * The names from the province down to this area, e.g. 浙江杭州西湖区.
     */
    public String getFullName() {
        // Names are joined with no separator; an area without a parent gives just its own name.
        return parent == null ? name : parent.getFullName() + name;
    }
}
