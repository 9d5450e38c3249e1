/*
 * Plain mutable request holding four values that identify one entrust: a client id, an exchange
 * type, a stock code and an entrust number.
 */
package com.jalrovel.bailingniao.trade.data.model;

public class CancelOrderRequest {
	/**
	 * Client id is a String here, unlike the int clientId read by BinaryRequest.
	 */
	private String clientId;
	private int exchangeType;
	private String stockCode;
	/**
	 * The entrust number is an int, while EntrustResponse carries its entrust number as a String.
	 */
	private int entrustNo;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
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

	public int getEntrustNo() {
		return entrustNo;
	}

	public void setEntrustNo(int entrustNo) {
		this.entrustNo = entrustNo;
	}
}
