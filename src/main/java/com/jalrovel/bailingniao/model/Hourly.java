/*
 * Holds a name with today and previous int counts, plus an int type that has a setter but no
 * getter; Forecast stores a list of these as categories.
 */
package com.jalrovel.bailingniao.model;

public class Hourly {

    /**
     * The two counts are independent; any difference between them is left for callers to compute.
     */
    private int todayCount;
    private int previousCount;
    private String name;
    private int type;

    public int getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(int todayCount) {
        this.todayCount = todayCount;
    }

    public int getPreviousCount() {
        return previousCount;
    }

    public void setPreviousCount(int previousCount) {
        this.previousCount = previousCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
