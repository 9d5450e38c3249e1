/*
 * Mutable row with an entrust number, exchange type, stock code and name, a side code, volume and
 * price as doubles, time and date as ints, and old and new position values. It is the element type
 * of BusinessListResponse and so of DayDealResponse.
 */
package com.jalrovel.bailingniao.trade.data.model;

public class BusinessRecord {
	/**
	 * The entrust number, old position and new position have setters but no getters in this class.
	 */
	private int entrustNo;
	private int exchangeType;
	private String stockCode;
	private String stockName;
	/**
	 * Side is a raw int code; this class defines no meaning for its values and accepts any int.
	 */
	private int entrustBs;
	/**
	 * Volume is a double, so fractional quantities can be stored, and nothing here rejects zero or
	 * negative values.
	 */
	private double businessVol;
	private double businessPrice;
	/**
	 * Time and date are plain ints; no format or range is enforced, so any int is accepted.
	 */
	private int businessTime;
	private double oldPosition;
	private double newPosition;
	private int businessDate;

	public void setEntrustNo(int entrustNo) {
		this.entrustNo = entrustNo;
	}

	public int getExchangeType() {
		return exchangeType;
	}

	public void setExchangeType(int exchangeType) {
		this.exchangeType = exchangeType;
	}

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

	public int getEntrustBs() {
		return entrustBs;
	}

	public void setEntrustBs(int entrustBs) {
		this.entrustBs = entrustBs;
	}

	public double getBusinessVol() {
		return businessVol;
	}

	public void setBusinessVol(double businessVol) {
		this.businessVol = businessVol;
	}

	public double getBusinessPrice() {
		return businessPrice;
	}

	public void setBusinessPrice(double businessPrice) {
		this.businessPrice = businessPrice;
	}

	public int getBusinessTime() {
		return businessTime;
	}

	public void setBusinessTime(int businessTime) {
		this.businessTime = businessTime;
	}

	public void setOldPosition(double oldPosition) {
		this.oldPosition = oldPosition;
	}

	public void setNewPosition(double newPosition) {
		this.newPosition = newPosition;
	}

	public int getBusinessDate() {
		return businessDate;
	}

	public void setBusinessDate(int businessDate) {
		this.businessDate = businessDate;
	}
}
