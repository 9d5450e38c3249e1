/*
 * Write-only card data: number, holder, expiry month and year as separate ints, a CVV length and a
 * card type code. PagedListResponse uses it as its item type.
 */
package com.jalrovel.bailingniao.trade.model;

public class Card {
	private String cardNo;
	private String cardHolder;
	/**
	 * Month and year are separate ints with no range check, so a month of 13 is accepted.
	 */
	private int expireMonth;
	private int expireYear;
	private int cvvLength;
	private int cardType;

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCardHolder(String cardHolder) {
		this.cardHolder = cardHolder;
	}

	public void setExpireMonth(int expireMonth) {
		this.expireMonth = expireMonth;
	}

	public void setExpireYear(int expireYear) {
		this.expireYear = expireYear;
	}

	public void setCvvLength(int cvvLength) {
		this.cvvLength = cvvLength;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}
}
