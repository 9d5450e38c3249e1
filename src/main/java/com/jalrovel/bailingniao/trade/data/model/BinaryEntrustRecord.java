/*
 * One order record: security code, exchange type and stock name, order and fill price and size,
 * order and fill time and date, status, index numbers, flags, a rate and two result ids. Every
 * field has a setter and none has a getter, so values go in but cannot be read back through this
 * class.
 */
package com.jalrovel.bailingniao.trade.data.model;

public class BinaryEntrustRecord {
	private String securityCode;
	private int exchangeType;
	private String stockName;
	private double entrustPrice;
	/**
	 * Sizes, times, dates, status and flags are doubles. Whole numbers up to 2^53 are held
	 * exactly, so integer values pass through unchanged.
	 */
	private double entrustNum;
	private double businessNum;
	private double businessPrice;
	private double entrustTime;
	private double entrustDate;
	private double businessTime;
	private double businessDate;
	private double entrustStatus;
	/**
	 * indexNo is text, while exchangeEntrustNo is an int that starts at 0.
	 */
	private String indexNo;
	private int exchangeEntrustNo;
	private double historyFlag;
	private double securityType;
	private double avoidFlag;
	private double positionFlag;
	private double rate;
	/**
	 * resultId1 and resultId2 are independent doubles that default to 0.0.
	 */
	private double resultId1;
	private double resultId2;

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	public void setExchangeType(int exchangeType) {
		this.exchangeType = exchangeType;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setEntrustPrice(double entrustPrice) {
		this.entrustPrice = entrustPrice;
	}

	public void setEntrustNum(double entrustNum) {
		this.entrustNum = entrustNum;
	}

	public void setBusinessNum(double businessNum) {
		this.businessNum = businessNum;
	}

	public void setBusinessPrice(double businessPrice) {
		this.businessPrice = businessPrice;
	}

	public void setEntrustTime(double entrustTime) {
		this.entrustTime = entrustTime;
	}

	public void setEntrustDate(double entrustDate) {
		this.entrustDate = entrustDate;
	}

	public void setBusinessTime(double businessTime) {
		this.businessTime = businessTime;
	}

	public void setBusinessDate(double businessDate) {
		this.businessDate = businessDate;
	}

	public void setEntrustStatus(double entrustStatus) {
		this.entrustStatus = entrustStatus;
	}

	public void setIndexNo(String indexNo) {
		this.indexNo = indexNo;
	}

	public void setExchangeEntrustNo(int exchangeEntrustNo) {
		this.exchangeEntrustNo = exchangeEntrustNo;
	}

	public void setHistoryFlag(double historyFlag) {
		this.historyFlag = historyFlag;
	}

	public void setSecurityType(double securityType) {
		this.securityType = securityType;
	}

	public void setAvoidFlag(double avoidFlag) {
		this.avoidFlag = avoidFlag;
	}

	public void setPositionFlag(double positionFlag) {
		this.positionFlag = positionFlag;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public void setResultId1(double resultId1) {
		this.resultId1 = resultId1;
	}

	public void setResultId2(double resultId2) {
		this.resultId2 = resultId2;
	}
}
