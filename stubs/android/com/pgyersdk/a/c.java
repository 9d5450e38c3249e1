package com.pgyersdk.a;

import android.content.Context;

import com.pgyersdk.i.i;

/**
 * Stand-in for a Pgyer SDK internal task (launch report) that com/pgyersdk/a/a_2.java starts:
 * there is no Pgyer service, so it only counts the launch locally.
 */
public class c implements Runnable {

	private final Context context;

	public c(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		String count = i.a(context, "launches");
		i.a(context, "launches", String.valueOf(count.length() == 0 ? 1 : Integer.parseInt(count) + 1));
	}
}
