package com.pgyersdk.i;

/**
 * Stand-in for a Pgyer SDK internal: the debug flag.
 */
public class g {
	public static boolean a;
}
