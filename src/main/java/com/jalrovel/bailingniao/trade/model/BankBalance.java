/*
 * Pairs a currency string with a double balance. Both fields have getters and setters, and no
 * validation.
 */
package com.jalrovel.bailingniao.trade.model;

public class BankBalance {
	private String currency;
	private double balance;

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}
}
