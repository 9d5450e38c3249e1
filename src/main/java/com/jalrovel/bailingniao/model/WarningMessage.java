/*
 * Alert message about one stock: its code and market, the target user, a status, the message time,
 * a title and content.
 */
package com.jalrovel.bailingniao.model;

public class WarningMessage {

    private String stockCode;
    private int market;
    private int userId;
    private int status;
    private String msgTime;
    private String title;
    private String content;

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public int getMarket() {
        return market;
    }

    public void setMarket(int market) {
        this.market = market;
    }

    /**
     * userId, status and msgTime can be set but have no getters; userId and market are ints that
     * default to 0.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
