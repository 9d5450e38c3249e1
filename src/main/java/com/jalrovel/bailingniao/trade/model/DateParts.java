/*
 * Holds a page size, an offset and an int type as plain mutable fields. Nothing checks for zero or
 * negative values.
 */
package com.jalrovel.bailingniao.trade.model;

public class DateParts {
	private int pageSize;
	private int offset;
	private int type;

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
