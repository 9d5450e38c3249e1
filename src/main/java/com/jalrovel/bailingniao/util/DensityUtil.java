package com.jalrovel.bailingniao.util;

import android.content.res.Resources;

/**
 * Screen-density helpers for views that size their drawing in dp.
 */
public class DensityUtil {

	/**
	 * Pixels per dp of the device screen; views use it as a 1-dp stroke width.
	 */
	public static float density = Resources.getSystem().getDisplayMetrics().density;

	public static int dpToPx(int dp) {
		return (int) (dp * density + 0.5f);
	}
}
