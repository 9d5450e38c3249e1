/*
 * Holds one client's rank for the day, week, month and overall, as ints that stay 0 until set; the
 * client id can be set but has no getter here.
 */
package com.jalrovel.bailingniao.trade.model.rank;

import com.jalrovel.bailingniao.trade.data.model.BaseResponse;

public class ClientSortInfo extends BaseResponse {
	private String clientId;
	/**
	 * Setters store ranks as given; no check keeps them positive or ordered.
	 */
	private int dayRank;
	private int weekRank;
	private int monthRank;
	private int totalRank;

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public int getDayRank() {
		return dayRank;
	}

	public void setDayRank(int dayRank) {
		this.dayRank = dayRank;
	}

	public int getWeekRank() {
		return weekRank;
	}

	public void setWeekRank(int weekRank) {
		this.weekRank = weekRank;
	}

	public int getMonthRank() {
		return monthRank;
	}

	public void setMonthRank(int monthRank) {
		this.monthRank = monthRank;
	}

	public int getTotalRank() {
		return totalRank;
	}

	public void setTotalRank(int totalRank) {
		this.totalRank = totalRank;
	}
}
