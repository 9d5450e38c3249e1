/*
 * Extends ItemBase with a start index and a count, available only through getters.
 */
package com.jalrovel.bailingniao.trade.model;

public class CountRangeRequest extends ItemBase {
	private int startIndex;
	private int count;

	public int getStartIndex() {
		return startIndex;
	}

	public int getCount() {
		return count;
	}
}
