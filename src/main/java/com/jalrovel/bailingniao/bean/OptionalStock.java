package com.jalrovel.bailingniao.bean;

/**
 * 本地自选股记录
 */
public class OptionalStock {

	public boolean checked;
	private String stockCode;
	private String stockName;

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
