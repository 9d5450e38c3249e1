/*
 * One row of statistics with a name plus amount, net buy, proportion, stock count and stocks
 * values, all Strings; DeptData keeps lists of these.
 */
package com.jalrovel.bailingniao.model;

public class DeptStatItem {

    private String amount;
    private String netBuy;
    private String proportion;
    /**
     * stockCount has only a setter, so it cannot be read back through this class.
     */
    private String stockCount;
    /**
     * A single String; nothing here splits it or checks it against stockCount.
     */
    private String stocks;
    private String name;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNetBuy() {
        return netBuy;
    }

    public void setNetBuy(String netBuy) {
        this.netBuy = netBuy;
    }

    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public void setStockCount(String stockCount) {
        this.stockCount = stockCount;
    }

    public String getStocks() {
        return stocks;
    }

    public void setStocks(String stocks) {
        this.stocks = stocks;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
