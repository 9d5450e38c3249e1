/*
 * Extends ItemBase with one int value exposed through a getter.
 */
package com.jalrovel.bailingniao.trade.model;

public class IntRequest extends ItemBase {
	private int value;

	public int getValue() {
		return value;
	}
}
