package com.syrator.forest2.testclass.bean;

/**
 * A sample item of AdapterEat's horizontal lists: its title.
 */
public class ModelBean {
    /**
     * Null until set; the row then shows empty text.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
