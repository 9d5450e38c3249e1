package com.jalrovel.bailingniao.trade.data.model;

public class EntrustDetailRecord {
	private int entrustNo;
	private int exchangeType;
	private String stockCode;
	private String stockName;
	private int entrustBs;
	private double entrustPrice;
	private double entrustVol;
	private double businessVol;
	private double businessPrice;
	private int entrustStatus;
	private int entrustTime;
	private int entrustDate;
	private int entrustType;
	private String entrustTypeId;
	private int createDate;
	private int createTime;
	private String groupName;
	private String reason1;
	private String reason2;
	private String reason3;

	public int getEntrustNo() {
		return entrustNo;
	}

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

	public double getEntrustPrice() {
		return entrustPrice;
	}

	public void setEntrustPrice(double entrustPrice) {
		this.entrustPrice = entrustPrice;
	}

	public double getEntrustVol() {
		return entrustVol;
	}

	public void setEntrustVol(double entrustVol) {
		this.entrustVol = entrustVol;
	}

	public void setBusinessVol(double businessVol) {
		this.businessVol = businessVol;
	}

	public void setBusinessPrice(double businessPrice) {
		this.businessPrice = businessPrice;
	}

	public void setEntrustStatus(int entrustStatus) {
		this.entrustStatus = entrustStatus;
	}

	public int getEntrustTime() {
		return entrustTime;
	}

	public void setEntrustTime(int entrustTime) {
		this.entrustTime = entrustTime;
	}

	public int getEntrustDate() {
		return entrustDate;
	}

	public void setEntrustDate(int entrustDate) {
		this.entrustDate = entrustDate;
	}

	public void setEntrustType(int entrustType) {
		this.entrustType = entrustType;
	}

	public void setEntrustTypeId(String entrustTypeId) {
		this.entrustTypeId = entrustTypeId;
	}

	public void setCreateDate(int createDate) {
		this.createDate = createDate;
	}

	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setReason1(String reason1) {
		this.reason1 = reason1;
	}

	public void setReason2(String reason2) {
		this.reason2 = reason2;
	}

	public void setReason3(String reason3) {
		this.reason3 = reason3;
	}
}
