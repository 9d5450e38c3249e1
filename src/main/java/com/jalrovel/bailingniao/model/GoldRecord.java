/*
 * Holds one gold record: a time, a name and an int gold amount are readable, while username,
 * goldSpendId and type have setters only. Nothing restricts gold's sign or size, so it is stored
 * as given.
 */
package com.jalrovel.bailingniao.model;

public class GoldRecord {

    private String username;
    private String time;
    private String name;
    private int gold;
    private int goldSpendId;
    private String type;

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setGoldSpendId(int goldSpendId) {
        this.goldSpendId = goldSpendId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
