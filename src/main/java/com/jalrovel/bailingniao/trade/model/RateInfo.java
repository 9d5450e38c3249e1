/*
 * BaseResponse carrying rate settings. Base rate, value, offset, minimum, maximum and cap are
 * doubles; type, order, level and step are ints. Every field has a setter and none has a getter.
 */
package com.jalrovel.bailingniao.trade.model;

import com.jalrovel.bailingniao.trade.data.model.BaseResponse;

public class RateInfo extends BaseResponse {
	/**
	 * rateMin, rateMax and rateCap are kept apart from rateValue. Nothing here clamps the value
	 * into that range or checks that the minimum is below the maximum.
	 */
	private double rateMin;
	private int rateType;
	private double baseRate;
	private double rateCap;
	private int rateOrder;
	private int rateLevel;
	private double rateValue;
	private double rateMax;
	private int rateStep;
	private double rateOffset;

	public void setRateMin(double rateMin) {
		this.rateMin = rateMin;
	}

	public void setRateType(int rateType) {
		this.rateType = rateType;
	}

	public void setBaseRate(double baseRate) {
		this.baseRate = baseRate;
	}

	public void setRateCap(double rateCap) {
		this.rateCap = rateCap;
	}

	public void setRateOrder(int rateOrder) {
		this.rateOrder = rateOrder;
	}

	public void setRateLevel(int rateLevel) {
		this.rateLevel = rateLevel;
	}

	public void setRateValue(double rateValue) {
		this.rateValue = rateValue;
	}

	public void setRateMax(double rateMax) {
		this.rateMax = rateMax;
	}

	public void setRateStep(int rateStep) {
		this.rateStep = rateStep;
	}

	public void setRateOffset(double rateOffset) {
		this.rateOffset = rateOffset;
	}
}
