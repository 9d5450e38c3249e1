package com.pgyersdk.i;

/**
 * Stand-in for a Pgyer SDK internal: the empty-text test.
 */
public class k {

	public static boolean a(String s) {
		return s == null || s.trim().length() == 0;
	}
}
