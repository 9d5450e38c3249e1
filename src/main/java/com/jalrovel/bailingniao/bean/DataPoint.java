/*
 * Stores one point of the time-share chart as plain values. time stays a string and is never
 * parsed here. volume is a long, so large whole counts stay exact, while price, average and amount
 * are floats with about seven significant digits.
 */
package com.jalrovel.bailingniao.bean;

/**
 * 分时图上的一个点
 */
public class DataPoint {

	private String time;
	private float price;
	private float avgPrice;
	private long volume;
	private float amount;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getAvgPrice() {
		return avgPrice;
	}

	public void setAvgPrice(float avgPrice) {
		this.avgPrice = avgPrice;
	}

	public long getVolume() {
		return volume;
	}

	public void setVolume(long volume) {
		this.volume = volume;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

}
