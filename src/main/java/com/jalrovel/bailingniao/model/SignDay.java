/*
 * Describes one day of a sign-in schedule: the day number, the gold it grants and a sign id. All
 * three are ints that read 0 until set.
 */
package com.jalrovel.bailingniao.model;

public class SignDay {

    private int day;
    private int gold;
    private int signId;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setSignId(int signId) {
        this.signId = signId;
    }
}
