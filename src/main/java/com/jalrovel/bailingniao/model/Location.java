/*
 * Holds one row of stock data as text fields plus one int id. Values go in through setters and
 * come back out through getters. Every amount, percentage and date is kept as a String, so a
 * caller must parse it before any arithmetic or numeric sorting. The class is Serializable, and
 * all its fields are Strings or an int, so Java serialization can write it out as is.
 */
package com.jalrovel.bailingniao.model;

import java.io.Serializable;

/**
 * Nothing here checks or converts input: a setter given null stores null, and the matching getter
 * returns null. Fields never set stay null, or 0 for stockId.
 */
public class Location implements Serializable {

    private String amount;
    /**
     * amountBuyNet and amountNetBuy are separate fields with separate setters, so writing one
     * leaves the other unchanged.
     */
    private String amountBuyNet;
    private String changePercent;
    private String close;
    private String date;
    private String probabilityRise3day;
    private String reason;
    private String market;
    private String stockCode;
    private String stockName;
    /**
     * This is the only non-String field, and it stays 0 until setStockId is called.
     */
    private int stockId;
    private String type;
    private String volume;
    private String cp;
    private String times;
    private String amountNetBuy;
    private String companyId;
    private String companyName;
    private String timesBuy;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmountBuyNet() {
        return amountBuyNet;
    }

    public void setAmountBuyNet(String amountBuyNet) {
        this.amountBuyNet = amountBuyNet;
    }

    /**
     * Returns the text exactly as it was set, because the class adds no formatting; any sign or
     * percent character comes from the caller.
     */
    public String getChangePercent() {
        return changePercent;
    }

    public void setChangePercent(String changePercent) {
        this.changePercent = changePercent;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setProbabilityRise3day(String probabilityRise3day) {
        this.probabilityRise3day = probabilityRise3day;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setStockId(int stockId) {
        this.stockId = stockId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setAmountNetBuy(String amountNetBuy) {
        this.amountNetBuy = amountNetBuy;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setTimesBuy(String timesBuy) {
        this.timesBuy = timesBuy;
    }
}
