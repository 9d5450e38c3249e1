/*
 * Result envelope for a strategy list: an int status code, three rate figures and the list of
 * Strategy entries, each with a plain getter and setter.
 */
package com.jalrovel.bailingniao.model;

import java.util.List;

public class StrategyListResult {

    private int code;
    /**
     * The three rates are kept as text and never parsed here, so any formatting comes from whoever
     * sets them.
     */
    private String avgRate;
    private String selRate;
    private String sucRate;
    private List<Strategy> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getAvgRate() {
        return avgRate;
    }

    public void setAvgRate(String avgRate) {
        this.avgRate = avgRate;
    }

    public String getSelRate() {
        return selRate;
    }

    public void setSelRate(String selRate) {
        this.selRate = selRate;
    }

    public String getSucRate() {
        return sucRate;
    }

    public void setSucRate(String sucRate) {
        this.sucRate = sucRate;
    }

    public List<Strategy> getList() {
        return list;
    }

    public void setList(List<Strategy> list) {
        this.list = list;
    }
}
