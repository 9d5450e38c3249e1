/*
 * Carries the price-level rows together with a max and a min bound. All three are set separately,
 * so replacing levels does not recompute max or min; the caller must keep them consistent.
 */
package com.jalrovel.bailingniao.bean;

import java.util.List;

/**
 * 分价表：各价位的成交量及买卖量之和的上下限
 */
public class ChartRange {

	private List<PriceLevel> levels;
	private float max;
	private float min;

	public List<PriceLevel> getLevels() {
		return levels;
	}

	public void setLevels(List<PriceLevel> levels) {
		this.levels = levels;
	}

	public float getMax() {
		return max;
	}

	public void setMax(float max) {
		this.max = max;
	}

	public float getMin() {
		return min;
	}

	public void setMin(float min) {
		this.min = min;
	}

}
