/*
 * Write-only transaction row: a double amount, int channel, type and status codes, and string id
 * and reference.
 */
package com.jalrovel.bailingniao.trade.model;

public class Transaction {
	/**
	 * A double, so it carries binary floating-point rounding, and no sign or range is checked.
	 */
	private double txnAmount;
	private int txnChannel;
	private String txnId;
	private String txnRef;
	private int txnType;
	private int txnStatus;

	public void setTxnAmount(double txnAmount) {
		this.txnAmount = txnAmount;
	}

	public void setTxnChannel(int txnChannel) {
		this.txnChannel = txnChannel;
	}

	public void setTxnId(String txnId) {
		this.txnId = txnId;
	}

	public void setTxnRef(String txnRef) {
		this.txnRef = txnRef;
	}

	public void setTxnType(int txnType) {
		this.txnType = txnType;
	}

	public void setTxnStatus(int txnStatus) {
		this.txnStatus = txnStatus;
	}
}
