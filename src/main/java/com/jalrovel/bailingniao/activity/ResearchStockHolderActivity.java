/*
 * Research-report shareholder tab page whose setup and click handlers do nothing.
 */
package com.jalrovel.bailingniao.activity;

import android.view.View;

/**
 * 研报 - 股东
 */
public class ResearchStockHolderActivity extends BaseActivity {

	@Override
	public void initView() {
	}

	@Override
	public void viewOnClick(View target) {
	}
}
