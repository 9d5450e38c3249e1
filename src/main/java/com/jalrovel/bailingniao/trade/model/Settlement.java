/*
 * Write-only settlement row: a number, status, amount, fee, tax, discount, net value, count and
 * level. OrderListResponse holds separate buy and sell lists of these.
 */
package com.jalrovel.bailingniao.trade.model;

public class Settlement {
	private String settleNo;
	private int settleStatus;
	private double settleAmount;
	private double settleFee;
	private double settleTax;
	private double settleDiscount;
	/**
	 * Net is stored as given, not computed from amount, fee, tax and discount here. Any
	 * consistency among them rests on the caller that sets them.
	 */
	private double settleNet;
	private int settleCount;
	private int settleLevel;

	public void setSettleNo(String settleNo) {
		this.settleNo = settleNo;
	}

	public void setSettleStatus(int settleStatus) {
		this.settleStatus = settleStatus;
	}

	public void setSettleAmount(double settleAmount) {
		this.settleAmount = settleAmount;
	}

	public void setSettleFee(double settleFee) {
		this.settleFee = settleFee;
	}

	public void setSettleTax(double settleTax) {
		this.settleTax = settleTax;
	}

	public void setSettleDiscount(double settleDiscount) {
		this.settleDiscount = settleDiscount;
	}

	public void setSettleNet(double settleNet) {
		this.settleNet = settleNet;
	}

	public void setSettleCount(int settleCount) {
		this.settleCount = settleCount;
	}

	public void setSettleLevel(int settleLevel) {
		this.settleLevel = settleLevel;
	}
}
