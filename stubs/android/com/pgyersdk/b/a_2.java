package com.pgyersdk.b;

import android.content.Context;

/**
 * Stand-in for a Pgyer SDK internal that the first commit's com/pgyersdk/a_2.java calls: holds
 * the API key and the application context.
 */
public class a_2 {

	public static String l;
	public static Context context;

	public static void a(Context ctx) {
		context = ctx.getApplicationContext();
	}
}
