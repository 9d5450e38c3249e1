/*
 * Carries an account's balance and return figures as doubles: three balances, a floating profit
 * and two rates, each 0.0 until its setter is called.
 */
package com.jalrovel.bailingniao.trade.model.account;

import com.jalrovel.bailingniao.trade.data.model.BaseResponse;

public class EarningsResponse extends BaseResponse {
	/**
	 * Setters store each value as given, with no range or NaN check, so a rate of any size, or
	 * NaN, is kept unchanged.
	 */
	private double dayRate;
	private double enableBalance;
	private double fundBalance;
	private double marketBalance;
	private double totalFloatProfit;
	private double totalRate;

	public void setDayRate(double dayRate) {
		this.dayRate = dayRate;
	}

	public double getEnableBalance() {
		return enableBalance;
	}

	public void setEnableBalance(double enableBalance) {
		this.enableBalance = enableBalance;
	}

	public double getFundBalance() {
		return fundBalance;
	}

	public void setFundBalance(double fundBalance) {
		this.fundBalance = fundBalance;
	}

	public double getMarketBalance() {
		return marketBalance;
	}

	public void setMarketBalance(double marketBalance) {
		this.marketBalance = marketBalance;
	}

	public double getTotalFloatProfit() {
		return totalFloatProfit;
	}

	public void setTotalFloatProfit(double totalFloatProfit) {
		this.totalFloatProfit = totalFloatProfit;
	}

	public double getTotalRate() {
		return totalRate;
	}

	public void setTotalRate(double totalRate) {
		this.totalRate = totalRate;
	}
}
