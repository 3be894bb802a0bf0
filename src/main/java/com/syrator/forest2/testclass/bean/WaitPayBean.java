/*
 * Plain holder for one pending-payment group: a cancel flag, a selection flag and its child items.
 */
package com.syrator.forest2.testclass.bean;

import java.util.ArrayList;
import java.util.List;

public class WaitPayBean {

    public boolean isCancel = false;
    public boolean isChoice;
    public List<WaitPayBeanSon> waitPayBeanSons = new ArrayList<>();

}
