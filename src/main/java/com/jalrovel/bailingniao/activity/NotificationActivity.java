/*
 * Opens the stock detail for the notification's code when the list AppUtils.activitiesThree is not
 * empty; otherwise it saves the code as "WARN_RECEIVER_CODE" and starts StartActivity in a new
 * task. In both cases this activity finishes at once.
 */
package com.jalrovel.bailingniao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.PrefsUtil;
import com.jalrovel.bailingniao.util.StockNavigator;

public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra("code");
        if (AppUtils.activitiesThree != null
                && AppUtils.activitiesThree.size() > 0 && code != null
                && code.length() > 0) {
            AppUtils.activitiesThree.add(this);
            StockNavigator.openStockDetail(code, this);
            finish();
        } else {
            PrefsUtil.putString("WARN_RECEIVER_CODE", code);
            Intent intent = new Intent();
            // The flag lets StartActivity start as a new task when no activity of the app is in
            // the list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(this, StartActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
