/*
 * Four int limits, single, daily, monthly and yearly, each readable through a getter. No ordering
 * between them is enforced.
 */
package com.jalrovel.bailingniao.trade.model;

public class Limit {
	private int singleLimit;
	private int dailyLimit;
	private int monthlyLimit;
	private int yearlyLimit;

	public int getSingleLimit() {
		return singleLimit;
	}

	public int getDailyLimit() {
		return dailyLimit;
	}

	public int getMonthlyLimit() {
		return monthlyLimit;
	}

	public int getYearlyLimit() {
		return yearlyLimit;
	}
}
