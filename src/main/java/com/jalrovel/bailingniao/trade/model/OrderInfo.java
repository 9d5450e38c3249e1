/*
 * Holds order values all as strings: channel, price, quantity, account id, exchange id and status.
 * Only channel, quantity and exchange id have getters.
 */
package com.jalrovel.bailingniao.trade.model;

public class OrderInfo {
	private String channel;
	/**
	 * Price and quantity are strings, so any numeric parsing or validation has to happen outside
	 * this class.
	 */
	private String price;
	private String quantity;
	private String accountId;
	private String exchangeId;
	private String status;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getExchangeId() {
		return exchangeId;
	}

	public void setExchangeId(String exchangeId) {
		this.exchangeId = exchangeId;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
