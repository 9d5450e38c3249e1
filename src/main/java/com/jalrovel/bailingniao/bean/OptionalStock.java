/*
 * Holds one watch-list entry. checked is a public field that callers toggle directly without a
 * setter. The stockCode/stockName pair and the code/name pair are stored separately, so setting
 * one pair never changes the other.
 */
package com.jalrovel.bailingniao.bean;

/**
 * 自选股记录：股票代码、名称及所在分组
 */
public class OptionalStock {

	public boolean checked;
	private String stockCode;
	private String stockName;
	private String code;
	private String name;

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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
