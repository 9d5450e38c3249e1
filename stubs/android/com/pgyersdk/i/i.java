package com.pgyersdk.i;

import android.content.Context;

/**
 * Stand-in for a Pgyer SDK internal: values the SDK keeps in its own preferences.
 */
public class i {

	private static final String PREFS = "pgyer_sdk";

	public static String a(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void a(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
