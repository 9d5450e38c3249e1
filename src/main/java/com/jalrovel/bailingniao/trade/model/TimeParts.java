/*
 * Holds hour, minute and second as ints behind getters, with no range checks.
 */
package com.jalrovel.bailingniao.trade.model;

public class TimeParts {
	private int hour;
	private int minute;
	private int second;

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public int getSecond() {
		return second;
	}
}
