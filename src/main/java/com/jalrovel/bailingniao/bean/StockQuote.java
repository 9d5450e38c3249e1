/*
 * Carries one real-time quote in which every figure is kept as text, exactly as received. Nothing
 * is parsed, rounded or derived here, so a caller that compares or computes must parse each value
 * and handle null or empty strings itself. StockQuote2 extends this class with sector-level
 * fields. Fields read null until their setter runs.
 */
package com.jalrovel.bailingniao.bean;

/**
 * 实时行情（字段均为文本）
 */
public class StockQuote {

	/**
	 * The code and name identify the stock, and the remaining fields are its figures for the
	 * current session.
	 */
	private String code;
	private String name;
	/**
	 * price and preClose are stored as given. change and changePercent are separate inputs and are
	 * not computed from them, so price "10.50" with preClose "10.00" does not yield "0.50" here,
	 * and the four fields may disagree if they were filled from different sources.
	 */
	private String price;
	private String preClose;
	private String open;
	private String high;
	private String low;
	/**
	 * Volume and amount are text, so their units and formatting are whatever the source supplies.
	 * Sorting them as strings would put "9" after "10".
	 */
	private String volume;
	private String amount;
	private String avgPrice;
	private String peRatio;
	private String change;
	private String changePercent;
	private String turnoverRate;
	private String amplitude;
	private String time;
	/**
	 * innerVolume and outerVolume are kept apart from volume, and nothing checks that their sum
	 * equals it.
	 */
	private String innerVolume;
	private String outerVolume;
	/**
	 * Stored as received, with no parsing into a number.
	 */
	private String volumeRatio;
	/**
	 * Share counts and float value are text, so large numbers keep any formatting the source used.
	 */
	private String floatShares;
	private String floatValue;
	private String totalShares;
	/**
	 * limitUp and limitDown are not derived from preClose here; they are taken as given.
	 */
	private String limitUp;
	private String limitDown;
	private String level;
	/**
	 * These four fields, bidRatio, bidDiff, pb and precision, have getters but no setters. Nothing
	 * in the class assigns them, so they read null unless filled by reflection.
	 */
	private String bidRatio;
	private String bidDiff;
	private String pb;
	private String precision;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPreClose() {
		return preClose;
	}

	public void setPreClose(String preClose) {
		this.preClose = preClose;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getHigh() {
		return high;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public String getLow() {
		return low;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAvgPrice() {
		return avgPrice;
	}

	public void setAvgPrice(String avgPrice) {
		this.avgPrice = avgPrice;
	}

	public String getPeRatio() {
		return peRatio;
	}

	public void setPeRatio(String peRatio) {
		this.peRatio = peRatio;
	}

	public String getChange() {
		return change;
	}

	public void setChange(String change) {
		this.change = change;
	}

	public String getChangePercent() {
		return changePercent;
	}

	public void setChangePercent(String changePercent) {
		this.changePercent = changePercent;
	}

	public String getTurnoverRate() {
		return turnoverRate;
	}

	public void setTurnoverRate(String turnoverRate) {
		this.turnoverRate = turnoverRate;
	}

	public String getAmplitude() {
		return amplitude;
	}

	public void setAmplitude(String amplitude) {
		this.amplitude = amplitude;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getInnerVolume() {
		return innerVolume;
	}

	public void setInnerVolume(String innerVolume) {
		this.innerVolume = innerVolume;
	}

	public String getOuterVolume() {
		return outerVolume;
	}

	public void setOuterVolume(String outerVolume) {
		this.outerVolume = outerVolume;
	}

	public String getVolumeRatio() {
		return volumeRatio;
	}

	public void setVolumeRatio(String volumeRatio) {
		this.volumeRatio = volumeRatio;
	}

	public String getFloatShares() {
		return floatShares;
	}

	public void setFloatShares(String floatShares) {
		this.floatShares = floatShares;
	}

	public String getFloatValue() {
		return floatValue;
	}

	public void setFloatValue(String floatValue) {
		this.floatValue = floatValue;
	}

	public String getTotalShares() {
		return totalShares;
	}

	public void setTotalShares(String totalShares) {
		this.totalShares = totalShares;
	}

	public String getLimitUp() {
		return limitUp;
	}

	public void setLimitUp(String limitUp) {
		this.limitUp = limitUp;
	}

	public String getLimitDown() {
		return limitDown;
	}

	public void setLimitDown(String limitDown) {
		this.limitDown = limitDown;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getBidRatio() {
		return bidRatio;
	}

	public String getBidDiff() {
		return bidDiff;
	}

	public String getPb() {
		return pb;
	}

	public String getPrecision() {
		return precision;
	}

}
