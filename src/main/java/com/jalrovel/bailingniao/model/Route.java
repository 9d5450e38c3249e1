/*
 * Gathers the detail for one stock entry: a result code and message, reason, dt, three-day change
 * and rise probability, times1year, buy and sell totals with proportions, the buyer and seller
 * lists as Place entries, and max and min values. Totals and lists are stored independently, so
 * buyTotal is not recomputed from buyers and sellTotal is not recomputed from sellers.
 */
package com.jalrovel.bailingniao.model;

import java.util.List;

public class Route {

    private int code;
    private String message;
    private String changePercent3day;
    private String times1year;
    private String reason;
    private String dt;
    private String probabilityRise3day;
    /**
     * buyNetTotal is separate from buyTotal and sellTotal. With buyTotal 900 and sellTotal 400, it
     * holds 500 only if the caller sets it.
     */
    private double buyNetTotal;
    private double buyProportionTotal;
    private double buyTotal;
    private double sellProportionTotal;
    private double sellTotal;
    /**
     * getSellers and getBuyers return the stored list itself, so adding or removing entries
     * through the returned list changes this Route. Both lists are null until their setters run.
     */
    private List<Place> sellers;
    private List<Place> buyers;
    /**
     * maxValue and minValue are only stored; they are not derived from the lists, and nothing here
     * checks that minValue is at most maxValue.
     */
    private double maxValue;
    private double minValue;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getChangePercent3day() {
        return changePercent3day;
    }

    public void setChangePercent3day(String changePercent3day) {
        this.changePercent3day = changePercent3day;
    }

    public String getTimes1year() {
        return times1year;
    }

    public void setTimes1year(String times1year) {
        this.times1year = times1year;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getProbabilityRise3day() {
        return probabilityRise3day;
    }

    public void setProbabilityRise3day(String probabilityRise3day) {
        this.probabilityRise3day = probabilityRise3day;
    }

    public void setBuyNetTotal(double buyNetTotal) {
        this.buyNetTotal = buyNetTotal;
    }

    public void setBuyProportionTotal(double buyProportionTotal) {
        this.buyProportionTotal = buyProportionTotal;
    }

    public double getBuyTotal() {
        return buyTotal;
    }

    public void setBuyTotal(double buyTotal) {
        this.buyTotal = buyTotal;
    }

    public void setSellProportionTotal(double sellProportionTotal) {
        this.sellProportionTotal = sellProportionTotal;
    }

    public double getSellTotal() {
        return sellTotal;
    }

    public void setSellTotal(double sellTotal) {
        this.sellTotal = sellTotal;
    }

    public List<Place> getSellers() {
        return sellers;
    }

    public void setSellers(List<Place> sellers) {
        this.sellers = sellers;
    }

    public List<Place> getBuyers() {
        return buyers;
    }

    public void setBuyers(List<Place> buyers) {
        this.buyers = buyers;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }
}
