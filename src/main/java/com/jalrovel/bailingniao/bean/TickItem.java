/*
 * One trade tick: a time as text, a float price, an int volume and an int bsType, all set by their
 * setters.
 */
package com.jalrovel.bailingniao.bean;

/**
 * 一笔分笔成交
 */
public class TickItem {

	private String time;
	/**
	 * A float keeps about seven significant digits, so repeated arithmetic on tick prices collects
	 * rounding error.
	 */
	private float price;
	/**
	 * An int caps volume at 2,147,483,647.
	 */
	private int volume;
	private int bsType;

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

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public int getBsType() {
		return bsType;
	}

	public void setBsType(int bsType) {
		this.bsType = bsType;
	}

}
