/*
 * Read-only counts of total, successful and failed items, plus a remark. Total need not equal
 * success plus failed here.
 */
package com.jalrovel.bailingniao.trade.model;

public class TradeSummary {
	private int total;
	private int success;
	private int failed;
	private String remark;

	public int getTotal() {
		return total;
	}

	public int getSuccess() {
		return success;
	}

	public int getFailed() {
		return failed;
	}

	public String getRemark() {
		return remark;
	}
}
