/*
 * Aggregates one result set: an int status, synId and subIndex, a list of Hourly category rows, a
 * list of Daily stock rows, up, flat and down counts, a Tag distribution list, a list of averages
 * and limit-up and limit-down count lists with totals. The class only stores what it is given; it
 * neither fills the lists nor derives the counts from them.
 */
package com.jalrovel.bailingniao.model;

import java.util.List;

public class Forecast {

    private int status;
    private int synId;
    private int subIndex;
    private List<Hourly> categories;
    private List<Daily> list;
    /**
     * upCount, flatCount and downCount are ints here, while Comment keeps fields of the same names
     * as Strings, so moving values between the two needs conversion.
     */
    private int flatCount;
    private int upCount;
    private int downCount;
    private List<Tag> distribution;
    /**
     * A List of boxed Doubles, so entries may be null and unboxing a null entry throws
     * NullPointerException.
     */
    private List<Double> avgList;
    /**
     * Boxed Integers with the same null caveat as avgList; limitUpTotal is set separately and
     * nothing here checks it against the sum of this list.
     */
    private List<Integer> limitUpList;
    /**
     * limitUpTotal and limitDownTotal have setters only, so their values cannot be read back
     * through this class.
     */
    private int limitUpTotal;
    private List<Integer> limitDownList;
    private int limitDownTotal;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSynId() {
        return synId;
    }

    public void setSynId(int synId) {
        this.synId = synId;
    }

    public int getSubIndex() {
        return subIndex;
    }

    public void setSubIndex(int subIndex) {
        this.subIndex = subIndex;
    }

    public List<Hourly> getCategories() {
        return categories;
    }

    public void setCategories(List<Hourly> categories) {
        this.categories = categories;
    }

    public List<Daily> getList() {
        return list;
    }

    public void setList(List<Daily> list) {
        this.list = list;
    }

    public int getFlatCount() {
        return flatCount;
    }

    public void setFlatCount(int flatCount) {
        this.flatCount = flatCount;
    }

    public int getUpCount() {
        return upCount;
    }

    public void setUpCount(int upCount) {
        this.upCount = upCount;
    }

    public int getDownCount() {
        return downCount;
    }

    public void setDownCount(int downCount) {
        this.downCount = downCount;
    }

    public List<Tag> getDistribution() {
        return distribution;
    }

    public void setDistribution(List<Tag> distribution) {
        this.distribution = distribution;
    }

    public List<Double> getAvgList() {
        return avgList;
    }

    public void setAvgList(List<Double> avgList) {
        this.avgList = avgList;
    }

    public List<Integer> getLimitUpList() {
        return limitUpList;
    }

    public void setLimitUpList(List<Integer> limitUpList) {
        this.limitUpList = limitUpList;
    }

    public void setLimitUpTotal(int limitUpTotal) {
        this.limitUpTotal = limitUpTotal;
    }

    public List<Integer> getLimitDownList() {
        return limitDownList;
    }

    public void setLimitDownList(List<Integer> limitDownList) {
        this.limitDownList = limitDownList;
    }

    public void setLimitDownTotal(int limitDownTotal) {
        this.limitDownTotal = limitDownTotal;
    }
}
