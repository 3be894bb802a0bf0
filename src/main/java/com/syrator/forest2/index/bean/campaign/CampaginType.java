/*
 * Pairs a type's ID with its display name, both Strings, each set and read through its own
 * accessor.
 */
package com.syrator.forest2.index.bean.campaign;

/**
 * One campaign type, for the type filter.
 */
public class CampaginType {
    private String ID;
    private String name;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
