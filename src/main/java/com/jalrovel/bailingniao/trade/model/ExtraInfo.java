/*
 * Extends ItemBase with a memo string readable through a getter.
 */
package com.jalrovel.bailingniao.trade.model;

public class ExtraInfo extends ItemBase {
	private String memo;

	public String getMemo() {
		return memo;
	}
}
