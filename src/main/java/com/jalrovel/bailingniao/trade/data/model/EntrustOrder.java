package com.jalrovel.bailingniao.trade.data.model;

public class EntrustOrder {
	private String clientId;
	private int entrustType;
	private int entrustBs;
	private int exchangeType;
	private String stockCode;
	private double entrustPrice;
	private int entrustVol;
	private String entrustTypeId;
	private int bfollow;
	private String followClient;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public int getEntrustType() {
		return entrustType;
	}

	public void setEntrustType(int entrustType) {
		this.entrustType = entrustType;
	}

	public int getEntrustBs() {
		return entrustBs;
	}

	public void setEntrustBs(int entrustBs) {
		this.entrustBs = entrustBs;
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

	public double getEntrustPrice() {
		return entrustPrice;
	}

	public void setEntrustPrice(double entrustPrice) {
		this.entrustPrice = entrustPrice;
	}

	public int getEntrustVol() {
		return entrustVol;
	}

	public void setEntrustVol(int entrustVol) {
		this.entrustVol = entrustVol;
	}

	public String getEntrustTypeId() {
		return entrustTypeId;
	}

	public void setEntrustTypeId(String entrustTypeId) {
		this.entrustTypeId = entrustTypeId;
	}

	public int getBfollow() {
		return bfollow;
	}

	public void setBfollow(int bfollow) {
		this.bfollow = bfollow;
	}

	public String getFollowClient() {
		return followClient;
	}

	public void setFollowClient(String followClient) {
		this.followClient = followClient;
	}
}
