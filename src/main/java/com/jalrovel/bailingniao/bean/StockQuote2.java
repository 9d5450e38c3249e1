/*
 * Extends the text quote with sector figures. These are fund amount, rise, flat and fall counts,
 * the leading stock's name, code, price and previous close, and a date, all kept as strings.
 */
package com.jalrovel.bailingniao.bean;

/**
 * 板块行情（含领涨股），字段均为文本
 */
public class StockQuote2 extends StockQuote {

	private String fundAmount;
	/**
	 * The counts arrive as text such as "12". Adding riseCount + flatCount + fallCount as strings
	 * would concatenate them, so the caller must parse each one first.
	 */
	private String riseCount;
	private String flatCount;
	private String fallCount;
	private String leaderName;
	private String leaderCode;
	/**
	 * No change value is stored for the leader. A caller derives it, for example "11.00" and
	 * "10.00" give +1.00, or 10%.
	 */
	private String leaderPrice;
	private String leaderPreClose;
	/**
	 * Held as text with no format check.
	 */
	private String date;

	public String getFundAmount() {
		return fundAmount;
	}

	public void setFundAmount(String fundAmount) {
		this.fundAmount = fundAmount;
	}

	public String getRiseCount() {
		return riseCount;
	}

	public void setRiseCount(String riseCount) {
		this.riseCount = riseCount;
	}

	public String getFlatCount() {
		return flatCount;
	}

	public void setFlatCount(String flatCount) {
		this.flatCount = flatCount;
	}

	public String getFallCount() {
		return fallCount;
	}

	public void setFallCount(String fallCount) {
		this.fallCount = fallCount;
	}

	public String getLeaderName() {
		return leaderName;
	}

	public void setLeaderName(String leaderName) {
		this.leaderName = leaderName;
	}

	public void setLeaderCode(String leaderCode) {
		this.leaderCode = leaderCode;
	}

	public String getLeaderPrice() {
		return leaderPrice;
	}

	public void setLeaderPrice(String leaderPrice) {
		this.leaderPrice = leaderPrice;
	}

	public String getLeaderPreClose() {
		return leaderPreClose;
	}

	public void setLeaderPreClose(String leaderPreClose) {
		this.leaderPreClose = leaderPreClose;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
