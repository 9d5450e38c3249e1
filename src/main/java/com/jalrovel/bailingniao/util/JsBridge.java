package com.jalrovel.bailingniao.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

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

	/**
	 * Keeps this bridge to the site of the page shown: a link or redirect to another host opens in
	 * the browser, and true is returned. A link on the same host returns false.
	 */
	public static boolean openOffSite(WebView view, String url) {
		Uri uri = Uri.parse(url);
		if (uri.getHost() != null && uri.getHost().equals(Uri.parse(view.getUrl()).getHost())) {
			return false;
		}
		view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
		return true;
	}
}
