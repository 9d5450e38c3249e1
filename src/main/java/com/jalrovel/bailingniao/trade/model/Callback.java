/*
 * Single-method callback taking any number of untyped arguments; TaskEntry stores one.
 */
package com.jalrovel.bailingniao.trade.model;

public interface Callback {
	/**
	 * Because the arguments are Object varargs, callers and implementers must agree on their
	 * count, order and types with no compile-time check.
	 */
	void onResult(Object... args);
}
