package com.jalrovel.bailingniao.util;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The object that web pages reach as "javatojs". Like HotTrackBankMapActivity's map bridge, a page
 * hands it a stock code to open that stock's detail screen.
 */
public class JsBridge {

	private Activity activity;

	public JsBridge(Activity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void mapchangeActivity(String code) {
		if (code != null) {
			StockNavigator.openStockDetail(code, activity);
		}
	}
}
