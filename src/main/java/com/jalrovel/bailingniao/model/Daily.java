/*
 * Mutable per-stock row holding a stock name and code, a time string, an int continue count, an
 * int status and several double measures, among them price, market value and rise values. Every
 * field has a plain getter and setter, so the class does no arithmetic: values such as
 * threeDayRise or changePercent are stored exactly as supplied, and unset numeric fields read 0 or
 * 0.0.
 */
package com.jalrovel.bailingniao.model;

public class Daily {

    /**
     * An int, so an unset count reads 0 rather than null.
     */
    private int continueNum;
    private double marketValue;
    /**
     * Stored as a raw int; the class defines no constants for its values, so callers decide what
     * each number means.
     */
    private int jingjiStatus;
    private String stockName;
    private double price;
    private double szRate;
    /**
     * ljzf and szRate are opaque doubles; nothing here derives them from price or the other
     * fields, as each setter stores only its own argument.
     */
    private double ljzf;
    private double threeDayRise;
    private double fiveDayRise;
    private double ssPrice;
    private String stockCode;
    /**
     * time is free text with no enforced format, so sorting or comparing rows by it is
     * string-based unless the caller parses it.
     */
    private String time;
    private double changePercent;

    public int getContinueNum() {
        return continueNum;
    }

    public void setContinueNum(int continueNum) {
        this.continueNum = continueNum;
    }

    public double getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(double marketValue) {
        this.marketValue = marketValue;
    }

    public int getJingjiStatus() {
        return jingjiStatus;
    }

    public void setJingjiStatus(int jingjiStatus) {
        this.jingjiStatus = jingjiStatus;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getSzRate() {
        return szRate;
    }

    public void setSzRate(double szRate) {
        this.szRate = szRate;
    }

    public double getLjzf() {
        return ljzf;
    }

    public void setLjzf(double ljzf) {
        this.ljzf = ljzf;
    }

    public double getThreeDayRise() {
        return threeDayRise;
    }

    public void setThreeDayRise(double threeDayRise) {
        this.threeDayRise = threeDayRise;
    }

    public double getFiveDayRise() {
        return fiveDayRise;
    }

    public void setFiveDayRise(double fiveDayRise) {
        this.fiveDayRise = fiveDayRise;
    }

    public double getSsPrice() {
        return ssPrice;
    }

    public void setSsPrice(double ssPrice) {
        this.ssPrice = ssPrice;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getChangePercent() {
        return changePercent;
    }

    public void setChangePercent(double changePercent) {
        this.changePercent = changePercent;
    }
}
