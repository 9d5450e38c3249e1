/*
 * Holds one level of the five-level order book: a display label, a float price and an int volume,
 * all stored as given.
 */
package com.jalrovel.bailingniao.bean;

/**
 * 五档盘口的一档
 */
public class PriceLevel2 {

	private String label;
	private float price;
	private int volume;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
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

}
