/*
 * Holds one candle: a code, a time string and a Date, and float open, high, low, close, volume,
 * amount, previous close and turnover rate. No value is derived or checked, and time and date are
 * stored independently.
 */
package com.jalrovel.bailingniao.bean;

import java.util.Date;

/**
 * 一根K线的原始数据
 */
public class TradeRecord {

	private String code;
	private String time;
	/**
	 * setDate keeps the caller's Date object itself and getDate hands back that same object, so
	 * mutating either one changes the record.
	 */
	private Date date;
	private float open;
	private float high;
	private float low;
	private float close;
	/**
	 * A float holds whole numbers exactly only up to 16,777,216, so a volume of 16,777,217 is
	 * stored as 16,777,216.
	 */
	private float volume;
	private float amount;
	/**
	 * Change is left to the caller, for example close 10.5 minus preClose 10.0 gives 0.5.
	 */
	private float preClose;
	private float turnoverRate;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public float getOpen() {
		return open;
	}

	public void setOpen(float open) {
		this.open = open;
	}

	public float getHigh() {
		return high;
	}

	public void setHigh(float high) {
		this.high = high;
	}

	public float getLow() {
		return low;
	}

	public void setLow(float low) {
		this.low = low;
	}

	public float getClose() {
		return close;
	}

	public void setClose(float close) {
		this.close = close;
	}

	public float getVolume() {
		return volume;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public float getPreClose() {
		return preClose;
	}

	public void setPreClose(float preClose) {
		this.preClose = preClose;
	}

	public float getTurnoverRate() {
		return turnoverRate;
	}

	public void setTurnoverRate(float turnoverRate) {
		this.turnoverRate = turnoverRate;
	}

}
