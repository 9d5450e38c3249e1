/*
 * Carries one message entry: a title, a sender, a numeric id, a read state, a long time value and
 * contact details, each stored and returned unchanged. It is Serializable, so these primitive and
 * String fields can pass through Java serialization.
 */
package com.jalrovel.bailingniao.model;

import java.io.Serializable;

public class Message2 implements Serializable {

    /**
     * readState is a plain int with default 0, and the class gives no meaning to particular
     * values.
     */
    private int readState;
    private String title;
    private int id;
    private String sendPeople;
    /**
     * time is a long with no unit conversion, so getTime returns exactly what setTime stored.
     */
    private long time;
    private String stateCode;
    private String telephone;

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSendPeople(String sendPeople) {
        this.sendPeople = sendPeople;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
