package com.pgyersdk.i;

/**
 * Stand-in for a Pgyer SDK internal: tidies a key given by the app (null becomes "").
 */
public class l {

	public static String a(String s) {
		return s == null ? "" : s.trim();
	}
}
