/*
 * Extends ItemBase with start and end dates plus page size and offset, all ints readable only
 * through getters.
 */
package com.jalrovel.bailingniao.trade.model;

public class QueryRange extends ItemBase {
	private int startDate;
	private int endDate;
	private int pageSize;
	private int pageOffset;

	public int getStartDate() {
		return startDate;
	}

	public int getEndDate() {
		return endDate;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPageOffset() {
		return pageOffset;
	}
}
