/*
 * Write-only position row: a name, an int count, and cost price, market value, profit, profit
 * ratio and current price as doubles.
 */
package com.jalrovel.bailingniao.trade.model;

public class PositionItem {
	private String name;
	private int count;
	private double costPrice;
	/**
	 * Market value, profit and profit ratio are stored as given. None is computed from count and
	 * prices in this class.
	 */
	private double marketValue;
	private double profit;
	private double profitRatio;
	private double currentPrice;

	public void setName(String name) {
		this.name = name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCostPrice(double costPrice) {
		this.costPrice = costPrice;
	}

	public void setMarketValue(double marketValue) {
		this.marketValue = marketValue;
	}

	public void setProfit(double profit) {
		this.profit = profit;
	}

	public void setProfitRatio(double profitRatio) {
		this.profitRatio = profitRatio;
	}

	public void setCurrentPrice(double currentPrice) {
		this.currentPrice = currentPrice;
	}
}
