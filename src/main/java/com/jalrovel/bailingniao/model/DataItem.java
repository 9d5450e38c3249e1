/*
 * Holds a single date String with a getter and setter, unvalidated.
 */
package com.jalrovel.bailingniao.model;

public class DataItem {

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
