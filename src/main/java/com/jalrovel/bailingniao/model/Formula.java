/*
 * Serializable holder for one formula entry: int id, name, int number, info text and an int
 * selectState, each with getter and setter, plus a fee flag that can only be set.
 */
package com.jalrovel.bailingniao.model;

import java.io.Serializable;

public class Formula implements Serializable {

    private boolean fee;
    private int id;
    private String name;
    private int number;
    private String info;
    /**
     * A plain int with no defined constants, so it starts at 0 and accepts any value the caller
     * passes.
     */
    private int selectState;

    public void setFee(boolean fee) {
        this.fee = fee;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getSelectState() {
        return selectState;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }
}
