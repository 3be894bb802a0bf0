package com.syrator.forest2.index.bean.plantdetail;

/**
 * The answer to a plant order: its code and amount to pay.
 */
public class PlantOrderBean {
    /**
     * Both are Strings; amount is text and must be parsed by the reader before any arithmetic.
     */
    private String code;
    private String amount;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
