/*
 * Records a code table's version number, a time version and a date, each stored as given, with no
 * comparison or check between them.
 */
package com.jalrovel.bailingniao.bean;

import java.util.Date;

/**
 * 代码表的版本信息
 */
public class MarketDate {

	private int version;
	private int timeVersion;
	private Date date;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getTimeVersion() {
		return timeVersion;
	}

	public void setTimeVersion(int timeVersion) {
		this.timeVersion = timeVersion;
	}

	public void setDate(Date date) {
		this.date = date;
	}

}
