package com.pgyersdk.i;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for a Pgyer SDK internal: runs the SDK's tasks on a background thread.
 */
public class b {

	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	public static void a(Runnable task) {
		EXECUTOR.execute(task);
	}
}
