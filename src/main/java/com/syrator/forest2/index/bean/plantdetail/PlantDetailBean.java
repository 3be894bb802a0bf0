/*
 * Wraps one PlantInfoBean as returnValue, which stays null until setReturnValue is called; nothing
 * else is held.
 */
package com.syrator.forest2.index.bean.plantdetail;

/**
 * Envelope of the plant detail answer.
 */
public class PlantDetailBean {
    private PlantInfoBean returnValue;

    public PlantInfoBean getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(PlantInfoBean returnValue) {
        this.returnValue = returnValue;
    }
}
