/*
 * Write-only order row: order number, stock code, fee, int status, amount, price, average price,
 * an int quantity and a time kept as a string. OrderDetailResponse carries a list of these.
 */
package com.jalrovel.bailingniao.trade.model;

public class OrderDetail {
	private String orderNo;
	private String stockCode;
	private double fee;
	private int status;
	private double amount;
	/**
	 * Price and average price are separate fields. Nothing here derives either from amount and
	 * quantity.
	 */
	private double price;
	private double avgPrice;
	private int quantity;
	/**
	 * Time is a String, unlike the int times in EntrustRecord, so its format is set by whoever
	 * fills it.
	 */
	private String time;

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setAvgPrice(double avgPrice) {
		this.avgPrice = avgPrice;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
