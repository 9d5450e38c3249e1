/*
 * Mutable base request holding a client id, exchange type, stock code, a double price, int side
 * and type codes, and a game id string. EntrustOrder extends it with volume and follow fields.
 */
package com.jalrovel.bailingniao.trade.data.model;

public class EntrustRequest {
	private String clientId;
	private int exchangeType;
	private String stockCode;
	/**
	 * Price is a double, so it carries binary floating-point rounding, and no tick size, range or
	 * sign is checked here.
	 */
	private double entrustPrice;
	/**
	 * Side and type are raw int codes with no validation in this class.
	 */
	private int entrustBs;
	private int entrustType;
	/**
	 * Same field name as the game id read by BinaryStringRequest, but the two classes are not
	 * related by inheritance.
	 */
	private String gameId;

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

	public double getEntrustPrice() {
		return entrustPrice;
	}

	public void setEntrustPrice(double entrustPrice) {
		this.entrustPrice = entrustPrice;
	}

	public int getEntrustBs() {
		return entrustBs;
	}

	public void setEntrustBs(int entrustBs) {
		this.entrustBs = entrustBs;
	}

	public int getEntrustType() {
		return entrustType;
	}

	public void setEntrustType(int entrustType) {
		this.entrustType = entrustType;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
}
