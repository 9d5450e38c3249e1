/*
 * Extends ItemBase with a start and end index, readable only through getters.
 */
package com.jalrovel.bailingniao.trade.model;

public class StartEndRequest extends ItemBase {
	private int startIndex;
	private int endIndex;

	public int getStartIndex() {
		return startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}
}
