/*
 * Mutable record of a name, an int total, a last flag and three counts named up, flat and down,
 * each exposed through a getter and setter with no checks.
 */
package com.jalrovel.bailingniao.model;

public class Comment {

    private String name;
    private int total;
    /**
     * Defaults to false until setLast is called; isLast is its getter.
     */
    private boolean last;
    /**
     * The three counts are stored as Strings, so no numeric parsing or validation happens here and
     * null is accepted.
     */
    private String upCount;
    private String flatCount;
    private String downCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public String getUpCount() {
        return upCount;
    }

    public void setUpCount(String upCount) {
        this.upCount = upCount;
    }

    public String getFlatCount() {
        return flatCount;
    }

    public void setFlatCount(String flatCount) {
        this.flatCount = flatCount;
    }

    public String getDownCount() {
        return downCount;
    }

    public void setDownCount(String downCount) {
        this.downCount = downCount;
    }
}
