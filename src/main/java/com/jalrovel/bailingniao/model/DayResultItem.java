/*
 * Serializable row holding a code, a name, a price and a preClose value, plus an int setcode, all
 * with plain getters and setters; DayGroup keeps a list of these.
 */
package com.jalrovel.bailingniao.model;

import java.io.Serializable;

public class DayResultItem implements Serializable {

    /**
     * preClose and price are Strings, so comparing them numerically needs parsing by the caller;
     * this class neither parses nor validates them.
     */
    private String preClose;
    private String code;
    private String price;
    /**
     * An int left at 0 until set; its meaning is not defined here.
     */
    private int setcode;
    private String name;

    public String getPreClose() {
        return preClose;
    }

    public void setPreClose(String preClose) {
        this.preClose = preClose;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getSetcode() {
        return setcode;
    }

    public void setSetcode(int setcode) {
        this.setcode = setcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
