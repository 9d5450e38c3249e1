/*
 * BaseResponse holding bank name, code and logo, a card number, cycle and period, and int values
 * for a limit, minimum, maximum and daily limit. All fields are write-only in this class.
 */
package com.jalrovel.bailingniao.trade.model;

import com.jalrovel.bailingniao.trade.data.model.BaseResponse;

public class PaymentDetail extends BaseResponse {
	private String bankName;
	private String cardNo;
	private int cycle;
	private int period;
	private int limit;
	private String bankCode;
	/**
	 * A plain string; nothing is fetched or decoded here.
	 */
	private String bankLogo;
	/**
	 * Amounts are ints, so fractional values cannot be held. Nothing checks that minAmount is at
	 * most maxAmount or that either fits within dailyLimit.
	 */
	private int minAmount;
	private int maxAmount;
	private int dailyLimit;

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCycle(int cycle) {
		this.cycle = cycle;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public void setBankLogo(String bankLogo) {
		this.bankLogo = bankLogo;
	}

	public void setMinAmount(int minAmount) {
		this.minAmount = minAmount;
	}

	public void setMaxAmount(int maxAmount) {
		this.maxAmount = maxAmount;
	}

	public void setDailyLimit(int dailyLimit) {
		this.dailyLimit = dailyLimit;
	}
}
