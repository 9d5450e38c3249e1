/*
 * Mutable holder pairing a stock code with a group code and group name, all Strings with plain
 * getters and setters and no validation, so nulls pass through unchanged.
 */
package com.jalrovel.bailingniao.model;

public class Contact {

    private String stockCode;
    private String groupCode;
    private String groupName;

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
