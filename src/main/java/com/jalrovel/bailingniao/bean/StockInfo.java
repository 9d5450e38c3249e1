/*
 * Serializable entry in a stock code list, holding market, code, full code, name, index, type and
 * pinyin. getMarketPrefix turns the market number into an exchange prefix for display or lookup.
 */
package com.jalrovel.bailingniao.bean;

import java.io.Serializable;

/**
 * 代码表中的一只股票
 */
public class StockInfo implements Serializable {

	/**
	 * Java serialization compares this value on read, so keeping it fixed lets stored instances
	 * load after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private int market;
	private String code;
	/**
	 * Set separately from market and code, so nothing keeps it equal to getMarketPrefix() +
	 * getCode().
	 */
	private String fullCode;
	private String name;
	private int index;
	private int type;
	private String pinyin;

	public int getMarket() {
		return market;
	}

	public void setMarket(int market) {
		this.market = market;
	}

	// 市场前缀：0 深市，1 沪市
	public String getMarketPrefix() {
		// For example, market 0 gives "SZ", 1 gives "SH", and any other value such as 2 gives "".
		// The method never returns null, so a caller can concatenate the prefix directly.
		if (market == 0) {
			return "SZ";
		} else if (market == 1) {
			return "SH";
		}
		return "";
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setFullCode(String fullCode) {
		this.fullCode = fullCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

}
