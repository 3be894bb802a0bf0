/*
 * Wraps a server answer as a status code, a message and a row list, with T chosen per use to match
 * the row bean.
 */
package com.syrator.forest2.index.bean;

import java.util.List;

/**
 * The server's list envelope: msgState 1 on success, msgContent a message, returnValue the rows.
 */
public class ReturnValueBean<T> {
    /**
     * An int field starts at 0 until it is set, so an envelope that is never filled reads as not
     * successful.
     */
    private int msgState;
    private String msgContent;
    private List<T> returnValue;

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

    public List<T> getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(List<T> returnValue) {
        this.returnValue = returnValue;
    }
}
