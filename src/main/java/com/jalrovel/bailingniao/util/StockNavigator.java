package com.jalrovel.bailingniao.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalrovel.bailingniao.activity.StockDetailActivity;
import com.jalrovel.bailingniao.activity.ZSStockDetailActivity;

/**
 * Opens the detail screen of a code such as "SZ000001": ZSStockDetailActivity for an index,
 * StockDetailActivity for any other security. Both screens read the code from the "code" extra.
 */
public class StockNavigator {

	public static void openStockDetail(String code, Context context) {
		Class<?> screen = StockUtils.isSpecialStock(code) ? ZSStockDetailActivity.class : StockDetailActivity.class;
		Intent intent = new Intent(context, screen);
		intent.putExtra("code", code);
		// Views and adapters may hand in a non-activity context, which needs a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
