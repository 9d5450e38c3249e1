package com.pgyersdk.e;

import android.content.Context;

/**
 * Stand-in for a Pgyer SDK internal that the first commit's com/pgyersdk/a/a_2.java calls: the
 * app description, taken from the package name once.
 */
public class a_2 {

	public static String b;

	public void e(Context ctx) {
		b = ctx.getPackageName();
	}
}
