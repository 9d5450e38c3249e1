/*
 * Describes one trade or order record for a stock: its business date, price, time and volume,
 * order fields, exchange type, and the position before and after. It is a plain holder with no
 * derived values. Each getter returns the field as last set, and fields never set keep the Java
 * defaults of 0, 0.0 or null.
 */
package com.jalrovel.bailingniao.model;

public class OptionalStock {

    /**
     * businessDate is an int while businessTime is a String, so the caller must combine the two to
     * get a full timestamp.
     */
    private int businessDate;
    /**
     * businessPrice and businessVol are doubles, so arithmetic on them carries binary
     * floating-point rounding; for example, 0.1 plus 0.2 gives 0.30000000000000004.
     */
    private double businessPrice;
    private String businessTime;
    private double businessVol;
    private int businessTimes;
    private String entrustBs;
    private int entrustNo;
    private String entrustProp;
    private String entrustType;
    private int exchangeType;
    /**
     * newPosition and oldPosition are stored independently, and nothing here computes the change
     * between them. A caller subtracts the two itself; for example, 1500.0 minus 1000.0 gives
     * 500.0.
     */
    private double newPosition;
    private double oldPosition;
    private String realStatus;
    private String reportNo;
    private String serialNo;
    private String stockCode;
    private String stockName;

    public int getBusinessDate() {
        return businessDate;
    }

    public void setBusinessDate(int businessDate) {
        this.businessDate = businessDate;
    }

    public double getBusinessPrice() {
        return businessPrice;
    }

    public void setBusinessPrice(double businessPrice) {
        this.businessPrice = businessPrice;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    public void setBusinessVol(double businessVol) {
        this.businessVol = businessVol;
    }

    public void setBusinessTimes(int businessTimes) {
        this.businessTimes = businessTimes;
    }

    public String getEntrustBs() {
        return entrustBs;
    }

    public void setEntrustBs(String entrustBs) {
        this.entrustBs = entrustBs;
    }

    public void setEntrustNo(int entrustNo) {
        this.entrustNo = entrustNo;
    }

    public void setEntrustProp(String entrustProp) {
        this.entrustProp = entrustProp;
    }

    public void setEntrustType(String entrustType) {
        this.entrustType = entrustType;
    }

    public void setExchangeType(int exchangeType) {
        this.exchangeType = exchangeType;
    }

    public double getNewPosition() {
        return newPosition;
    }

    public void setNewPosition(double newPosition) {
        this.newPosition = newPosition;
    }

    public double getOldPosition() {
        return oldPosition;
    }

    public void setOldPosition(double oldPosition) {
        this.oldPosition = oldPosition;
    }

    public void setRealStatus(String realStatus) {
        this.realStatus = realStatus;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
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
}
