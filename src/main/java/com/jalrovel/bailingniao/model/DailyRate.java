/*
 * Pairs an int date with a double rate; IncomeStatsResult holds a list of these in its data field.
 */
package com.jalrovel.bailingniao.model;

public class DailyRate {

    private int date;
    private double rate;

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
