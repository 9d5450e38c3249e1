/*
 * Wraps a single notice string with a getter and setter.
 */
package com.jalrovel.bailingniao.trade.model;

public class NoticeBean {
	private String notice;

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}
}
