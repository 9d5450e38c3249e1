/*
 * Groups one market's stock list under a market type. Java serialization of an instance succeeds
 * only if the stocks list and every StockInfo in it are serializable too. Keeping serialVersionUID
 * at 1L lets saved copies load as long as the class shape stays compatible.
 */
package com.jalrovel.bailingniao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个市场的全部代码表
 */
public class QuoteQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<StockInfo> stocks;
	private int marketType;

	public List<StockInfo> getStocks() {
		return stocks;
	}

	public void setStocks(List<StockInfo> stocks) {
		this.stocks = stocks;
	}

	public int getMarketType() {
		return marketType;
	}

	public void setMarketType(int marketType) {
		this.marketType = marketType;
	}

}
