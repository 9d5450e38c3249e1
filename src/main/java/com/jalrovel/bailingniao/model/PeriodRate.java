/*
 * Holds one stock's record for a trade date: a result code and message, reason and role, total
 * buy, sell and net amounts, a change percent, change percents over 1, 3, 5 and 10 days, a close
 * price and a type. All amounts and percents are Strings stored as given, so comparing periods
 * means parsing them first.
 */
package com.jalrovel.bailingniao.model;

public class PeriodRate {

    private int code;
    private String message;
    private String reason;
    private String role;
    /**
     * amountAllNet is set on its own and is not computed from amountAllBuy and amountAllSell. With
     * 500 bought and 300 sold, the caller must supply 200 itself.
     */
    private String amountAllBuy;
    private String amountAllNet;
    private String amountAllSell;
    private String changePercent;
    /**
     * The four period fields are independent; for example, changePercent3Day is not built from
     * changePercent1Day, and changePercent stays separate from all four.
     */
    private String changePercent1Day;
    private String changePercent3Day;
    private String changePercent5Day;
    private String changePercent10Day;
    private String close;
    private String stockCode;
    private String tradeDate;
    private String type;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setAmountAllBuy(String amountAllBuy) {
        this.amountAllBuy = amountAllBuy;
    }

    public void setAmountAllNet(String amountAllNet) {
        this.amountAllNet = amountAllNet;
    }

    public void setAmountAllSell(String amountAllSell) {
        this.amountAllSell = amountAllSell;
    }

    public void setChangePercent(String changePercent) {
        this.changePercent = changePercent;
    }

    public String getChangePercent1Day() {
        return changePercent1Day;
    }

    public void setChangePercent1Day(String changePercent1Day) {
        this.changePercent1Day = changePercent1Day;
    }

    public String getChangePercent3Day() {
        return changePercent3Day;
    }

    public void setChangePercent3Day(String changePercent3Day) {
        this.changePercent3Day = changePercent3Day;
    }

    public String getChangePercent5Day() {
        return changePercent5Day;
    }

    public void setChangePercent5Day(String changePercent5Day) {
        this.changePercent5Day = changePercent5Day;
    }

    public String getChangePercent10Day() {
        return changePercent10Day;
    }

    public void setChangePercent10Day(String changePercent10Day) {
        this.changePercent10Day = changePercent10Day;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public void setType(String type) {
        this.type = type;
    }
}
