/*
 * Holds one stock's quote together with account limit and daily money figures, filled in one
 * setter call at a time. The class does no checking or derivation, so each double or string keeps
 * exactly the value it was given. Until a setter runs, numbers read 0 and strings read null. The
 * prices cover the open, high, low, close and current values plus five bid and five ask levels.
 */
package com.jalrovel.bailingniao.bean;

/**
 * 个股行情与账户额度详情
 */
public class StockDetail {

	private String accountBank;
	/**
	 * Kept as a plain int rather than a Date, so its layout is whatever the caller passes in.
	 */
	private int accountDate;
	/**
	 * availableLimit, platformLimit and usedLimit are stored independently. Setting usedLimit does
	 * not recompute availableLimit, so the caller must keep the three consistent.
	 */
	private double availableLimit;
	private String bankCode;
	private double close;
	private String currency;
	/**
	 * The daily loan, deposit, income and expense amounts are separate inputs, and nothing here
	 * adds them up or nets them against each other.
	 */
	private double dayDownLoan;
	private double dayExpectExpense;
	private double dayExpectIncome;
	private double dayRealExpense;
	private double dayRealIncome;
	private double dayUpDeposit;
	private double high;
	private double low;
	private double ltime;
	private String name;
	private double now;
	private double open;
	private double platformLimit;
	private int setcode;
	private String symbol;
	private double usedLimit;
	/**
	 * The five bid levels are separate fields rather than an array, so code that fills them must
	 * call each numbered setter by name, from setBuyPrice1 to setBuyPrice5.
	 */
	private double buyPrice1;
	private double buyPrice2;
	private double buyPrice3;
	private double buyPrice4;
	private double buyPrice5;
	/**
	 * The ask side mirrors the bid side, with one field per level from 1 to 5.
	 */
	private double sellPrice1;
	private double sellPrice2;
	private double sellPrice3;
	private double sellPrice4;
	private double sellPrice5;

	public void setAccountBank(String accountBank) {
		this.accountBank = accountBank;
	}

	public void setAccountDate(int accountDate) {
		this.accountDate = accountDate;
	}

	public void setAvailableLimit(double availableLimit) {
		this.availableLimit = availableLimit;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public void setClose(double close) {
		this.close = close;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setDayDownLoan(double dayDownLoan) {
		this.dayDownLoan = dayDownLoan;
	}

	public void setDayExpectExpense(double dayExpectExpense) {
		this.dayExpectExpense = dayExpectExpense;
	}

	public void setDayExpectIncome(double dayExpectIncome) {
		this.dayExpectIncome = dayExpectIncome;
	}

	public void setDayRealExpense(double dayRealExpense) {
		this.dayRealExpense = dayRealExpense;
	}

	public void setDayRealIncome(double dayRealIncome) {
		this.dayRealIncome = dayRealIncome;
	}

	public void setDayUpDeposit(double dayUpDeposit) {
		this.dayUpDeposit = dayUpDeposit;
	}

	public void setHigh(double high) {
		this.high = high;
	}

	public void setLow(double low) {
		this.low = low;
	}

	public void setLtime(double ltime) {
		this.ltime = ltime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNow(double now) {
		this.now = now;
	}

	public void setOpen(double open) {
		this.open = open;
	}

	public void setPlatformLimit(double platformLimit) {
		this.platformLimit = platformLimit;
	}

	public void setSetcode(int setcode) {
		this.setcode = setcode;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public void setUsedLimit(double usedLimit) {
		this.usedLimit = usedLimit;
	}

	public void setBuyPrice1(double buyPrice1) {
		this.buyPrice1 = buyPrice1;
	}

	public void setBuyPrice2(double buyPrice2) {
		this.buyPrice2 = buyPrice2;
	}

	public void setBuyPrice3(double buyPrice3) {
		this.buyPrice3 = buyPrice3;
	}

	public void setBuyPrice4(double buyPrice4) {
		this.buyPrice4 = buyPrice4;
	}

	public void setBuyPrice5(double buyPrice5) {
		this.buyPrice5 = buyPrice5;
	}

	public void setSellPrice1(double sellPrice1) {
		this.sellPrice1 = sellPrice1;
	}

	public void setSellPrice2(double sellPrice2) {
		this.sellPrice2 = sellPrice2;
	}

	public void setSellPrice3(double sellPrice3) {
		this.sellPrice3 = sellPrice3;
	}

	public void setSellPrice4(double sellPrice4) {
		this.sellPrice4 = sellPrice4;
	}

	public void setSellPrice5(double sellPrice5) {
		this.sellPrice5 = sellPrice5;
	}

}
