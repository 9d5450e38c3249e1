package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

/**
 * Plain stand-in for Umeng share's WeChat callback activity: no WeChat answer ever arrives, so
 * it closes at once.
 */
public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
