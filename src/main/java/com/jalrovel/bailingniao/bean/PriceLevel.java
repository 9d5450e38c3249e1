/*
 * Stores one row of the price-level table. volume is kept apart from buyVolume and sellVolume and
 * is not computed from them, so a row with volume 100, buy 60 and sell 30 is kept exactly as
 * given.
 */
package com.jalrovel.bailingniao.bean;

/**
 * 分价表的一行
 */
public class PriceLevel {

	private float price;
	private float volume;
	private float buyVolume;
	private float sellVolume;

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getVolume() {
		return volume;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public float getBuyVolume() {
		return buyVolume;
	}

	public void setBuyVolume(float buyVolume) {
		this.buyVolume = buyVolume;
	}

	public float getSellVolume() {
		return sellVolume;
	}

	public void setSellVolume(float sellVolume) {
		this.sellVolume = sellVolume;
	}

}
