/*
 * Holds a response code and message along with addGold, continuousDays, signState and gold as
 * ints, each filled through its setter. The class is Serializable so it can be passed as a whole
 * object.
 */
package com.jalrovel.bailingniao.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or removing a
 * member makes older serialized forms fail to load.
 */
public class AccountInfo implements Serializable {

    private int code;
    private String message;
    private int addGold;
    private int continuousDays;
    /**
     * Stored as given, with no range check.
     */
    private int signState;
    private int gold;

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getAddGold() {
        return addGold;
    }

    public void setAddGold(int addGold) {
        this.addGold = addGold;
    }

    public int getContinuousDays() {
        return continuousDays;
    }

    public void setContinuousDays(int continuousDays) {
        this.continuousDays = continuousDays;
    }

    public int getSignState() {
        return signState;
    }

    public void setSignState(int signState) {
        this.signState = signState;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }
}
