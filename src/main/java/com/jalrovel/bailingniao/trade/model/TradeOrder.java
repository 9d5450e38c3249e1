/*
 * Write-only order row. It holds an order number, stock name, double price, direction and status
 * strings, int quantity and filled quantity, and filled amount, average price and fee as doubles.
 * TradeOrderResponse carries a list of these.
 */
package com.jalrovel.bailingniao.trade.model;

public class TradeOrder {
	private String orderNo;
	private String stockName;
	private double price;
	/**
	 * Direction and status are strings here, while EntrustRecord uses int codes for side and
	 * status.
	 */
	private String direction;
	private String status;
	private int quantity;
	/**
	 * Stored apart from quantity. Nothing here keeps it at or below quantity or derives avgPrice
	 * from filledAmount.
	 */
	private int filledQuantity;
	private double filledAmount;
	private double avgPrice;
	private double fee;

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setFilledQuantity(int filledQuantity) {
		this.filledQuantity = filledQuantity;
	}

	public void setFilledAmount(double filledAmount) {
		this.filledAmount = filledAmount;
	}

	public void setAvgPrice(double avgPrice) {
		this.avgPrice = avgPrice;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}
}
