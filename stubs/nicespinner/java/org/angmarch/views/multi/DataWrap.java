// Small stand-in for the unserved org.angmarch NiceSpinner library, written from its callers.
package org.angmarch.views.multi;

/**
 * One entry of a MultiGridSpinner: an id and the name shown.
 */
public class DataWrap {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
