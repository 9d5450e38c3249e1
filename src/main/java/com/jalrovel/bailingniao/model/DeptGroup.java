/*
 * Attaches a title to a list of StockQuote objects; the list is kept by reference and is null
 * until setStocks is called.
 */
package com.jalrovel.bailingniao.model;

import com.jalrovel.bailingniao.bean.StockQuote;

import java.util.List;

public class DeptGroup {

    private String title;
    private List<StockQuote> stocks;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<StockQuote> getStocks() {
        return stocks;
    }

    public void setStocks(List<StockQuote> stocks) {
        this.stocks = stocks;
    }
}
