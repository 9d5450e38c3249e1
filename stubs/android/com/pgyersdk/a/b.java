package com.pgyersdk.a;

import android.content.Context;

import com.pgyersdk.i.i;

/**
 * Stand-in for a Pgyer SDK internal task (install report) that com/pgyersdk/a/a_2.java starts:
 * there is no Pgyer service, so it only records that the install was seen.
 */
public class b implements Runnable {

	private final Context context;

	public b(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		i.a(context, "install", "1");
	}
}
