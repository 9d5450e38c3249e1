/*
 * Holds one stock holding: its code, name, block name, exchange type, current and available
 * volumes, hold days, cost price, last price, position and profit. Each value is stored and
 * returned unchanged, and no field is derived from another.
 */
package com.jalrovel.bailingniao.model;

public class PositionItem {

    private String blockName;
    /**
     * currentVol is an int while enableVol is a double, so comparing the two widens currentVol to
     * double.
     */
    private int currentVol;
    private int exchangeType;
    private int holdDays;
    /**
     * profit is whatever setProfit last received and is not recalculated when keepCostPrice or
     * lastPrice change. After setLastPrice(12.5), getProfit still returns the earlier value.
     */
    private double profit;
    private double keepCostPrice;
    private double lastPrice;
    private double position;
    private String stockCode;
    private String stockName;
    private double enableVol;

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public int getCurrentVol() {
        return currentVol;
    }

    public void setCurrentVol(int currentVol) {
        this.currentVol = currentVol;
    }

    public int getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(int exchangeType) {
        this.exchangeType = exchangeType;
    }

    public void setHoldDays(int holdDays) {
        this.holdDays = holdDays;
    }

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public double getKeepCostPrice() {
        return keepCostPrice;
    }

    public void setKeepCostPrice(double keepCostPrice) {
        this.keepCostPrice = keepCostPrice;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(double lastPrice) {
        this.lastPrice = lastPrice;
    }

    public double getPosition() {
        return position;
    }

    public void setPosition(double position) {
        this.position = position;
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

    public double getEnableVol() {
        return enableVol;
    }

    public void setEnableVol(double enableVol) {
        this.enableVol = enableVol;
    }
}
