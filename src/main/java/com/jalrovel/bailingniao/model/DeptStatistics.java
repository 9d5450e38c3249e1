/*
 * Holds values and ratios over four windows of 1, 3, 5 and 10 days, a timesBuy string and an int
 * status. Each window field is a String with its own getter and setter, so nothing here computes a
 * ratio from a value or checks that the windows agree.
 */
package com.jalrovel.bailingniao.model;

public class DeptStatistics {

    /**
     * The eight window fields are independent; setting value1Day does not touch ratio1Day, so
     * callers must set each pair themselves.
     */
    private String value1Day;
    private String value3Days;
    private String value5Days;
    private String value10Days;
    private String ratio1Day;
    private String ratio3Days;
    private String ratio5Days;
    private String ratio10Days;
    /**
     * A String like the window fields, returned exactly as set.
     */
    private String timesBuy;
    /**
     * status has a getter but no setter, so it stays 0 unless assigned from outside the class, for
     * example reflectively.
     */
    private int status;

    public String getValue1Day() {
        return value1Day;
    }

    public void setValue1Day(String value1Day) {
        this.value1Day = value1Day;
    }

    public String getValue3Days() {
        return value3Days;
    }

    public void setValue3Days(String value3Days) {
        this.value3Days = value3Days;
    }

    public String getValue5Days() {
        return value5Days;
    }

    public void setValue5Days(String value5Days) {
        this.value5Days = value5Days;
    }

    public String getValue10Days() {
        return value10Days;
    }

    public void setValue10Days(String value10Days) {
        this.value10Days = value10Days;
    }

    public String getRatio1Day() {
        return ratio1Day;
    }

    public void setRatio1Day(String ratio1Day) {
        this.ratio1Day = ratio1Day;
    }

    public String getRatio3Days() {
        return ratio3Days;
    }

    public void setRatio3Days(String ratio3Days) {
        this.ratio3Days = ratio3Days;
    }

    public String getRatio5Days() {
        return ratio5Days;
    }

    public void setRatio5Days(String ratio5Days) {
        this.ratio5Days = ratio5Days;
    }

    public String getRatio10Days() {
        return ratio10Days;
    }

    public void setRatio10Days(String ratio10Days) {
        this.ratio10Days = ratio10Days;
    }

    public String getTimesBuy() {
        return timesBuy;
    }

    public void setTimesBuy(String timesBuy) {
        this.timesBuy = timesBuy;
    }

    public int getStatus() {
        return status;
    }
}
