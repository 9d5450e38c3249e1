package com.tencent.qcloud.presentation.business;

import android.content.Context;

/**
 * Stand-in for the Tencent IM demo's InitBusiness: there is no IM service to initialise; it
 * keeps the log level asked for.
 */
public class InitBusiness {

	private static int logLevel;

	public static void start(Context context, int logLevel) {
		InitBusiness.logLevel = logLevel;
	}
}
