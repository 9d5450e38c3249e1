/*
 * Extends EntrustQueryRequest with a start date and an end date stored as ints.
 */
package com.jalrovel.bailingniao.trade.data.model;

public class EntrustHisRequest extends EntrustQueryRequest {
	/**
	 * Nothing here checks that startDate is at or before endDate, or that either is a valid date.
	 */
	private int startDate;
	private int endDate;

	public int getStartDate() {
		return startDate;
	}

	public void setStartDate(int startDate) {
		this.startDate = startDate;
	}

	public int getEndDate() {
		return endDate;
	}

	public void setEndDate(int endDate) {
		this.endDate = endDate;
	}
}
