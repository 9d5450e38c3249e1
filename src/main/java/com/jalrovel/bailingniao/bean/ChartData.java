/*
 * Holds one set of time-share chart data: a base price, a point list and two counts, all set by
 * the caller. items is stored by reference and count is kept apart from it, so nothing here makes
 * count equal items.size().
 */
package com.jalrovel.bailingniao.bean;

import java.util.List;

/**
 * 分时图数据
 */
public class ChartData {

	private int maxCount;
	private float basePrice;
	private int count;
	private List<DataPoint> items;

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public float getBasePrice() {
		return basePrice;
	}

	public void setBasePrice(float basePrice) {
		this.basePrice = basePrice;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<DataPoint> getItems() {
		return items;
	}

	public void setItems(List<DataPoint> items) {
		this.items = items;
	}

}
