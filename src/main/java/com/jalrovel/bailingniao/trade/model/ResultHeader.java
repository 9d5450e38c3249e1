/*
 * Pairs an int header code with a header message string; both are mutable and unchecked.
 */
package com.jalrovel.bailingniao.trade.model;

public class ResultHeader {
	private int headerCode;
	private String headerMessage;

	public int getHeaderCode() {
		return headerCode;
	}

	public void setHeaderCode(int headerCode) {
		this.headerCode = headerCode;
	}

	public String getHeaderMessage() {
		return headerMessage;
	}

	public void setHeaderMessage(String headerMessage) {
		this.headerMessage = headerMessage;
	}
}
