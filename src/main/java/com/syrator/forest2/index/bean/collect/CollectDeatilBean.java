/*
 * Has the same status and message fields as ReturnValueBean but carries a single
 * CollectDetailReturnValueBean instead of a list, so a detail answer needs no generic type.
 */
package com.syrator.forest2.index.bean.collect;

/**
 * The crowdfunding detail answer: the envelope with one detail as its payload.
 */
public class CollectDeatilBean {
    /**
     * This defaults to 0 until it is set, which is not the success value 1.
     */
    private int msgState;
    private String msgContent;
    private CollectDetailReturnValueBean returnValue;

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public CollectDetailReturnValueBean getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(CollectDetailReturnValueBean returnValue) {
        this.returnValue = returnValue;
    }

}
