/*
 * Write-only fee description: a name, an int type code, and amount, rate, minimum, maximum and
 * base as doubles. EntrustListResponse holds a list of these.
 */
package com.jalrovel.bailingniao.trade.model;

public class Fee {
	private String feeName;
	private int feeType;
	private double feeAmount;
	/**
	 * Rate, minimum, maximum and base are stored independently. No amount is calculated or clamped
	 * between feeMin and feeMax in this class.
	 */
	private double feeRate;
	private double feeMin;
	private double feeMax;
	private double feeBase;

	public void setFeeName(String feeName) {
		this.feeName = feeName;
	}

	public void setFeeType(int feeType) {
		this.feeType = feeType;
	}

	public void setFeeAmount(double feeAmount) {
		this.feeAmount = feeAmount;
	}

	public void setFeeRate(double feeRate) {
		this.feeRate = feeRate;
	}

	public void setFeeMin(double feeMin) {
		this.feeMin = feeMin;
	}

	public void setFeeMax(double feeMax) {
		this.feeMax = feeMax;
	}

	public void setFeeBase(double feeBase) {
		this.feeBase = feeBase;
	}
}
