/*
 * Plain holder for one child item: its parent's id and a selection flag.
 */
package com.syrator.forest2.testclass.bean;

public class WaitPayBeanSon {

    public int fatherId;
    public boolean isChoice;
}
