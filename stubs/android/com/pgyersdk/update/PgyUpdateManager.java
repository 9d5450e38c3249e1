package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for the Pgyer SDK's update check: there is no Pgyer service here, so every
 * check answers onNoUpdateAvailable() on the main thread.
 */
public class PgyUpdateManager {

	public static void register(Activity activity, String appId, final UpdateManagerListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onNoUpdateAvailable();
			}
		});
	}
}
