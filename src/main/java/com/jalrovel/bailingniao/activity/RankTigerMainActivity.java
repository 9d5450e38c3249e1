/*
 * Hosts the daily, stock and department ranking screens as child activities in a TabHost and
 * switches between them with three radio buttons. selectTab is the one place that changes the
 * visible tab and keeps the buttons in step. Each button's listener calls selectTab only when that
 * button becomes checked. The search and back buttons open SearchActivity and close this screen.
 */
package com.jalrovel.bailingniao.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;

/**
 * 龙虎榜
 */
public class RankTigerMainActivity extends ActivityGroup {

	private RadioButton dayButton;
	private RadioButton stockButton;
	private RadioButton deptButton;
	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranktiger_main);
		// 设置状态栏颜色
		StatusBarUtil.setStatusBarColor(this, -1, true);
		tabHost = (TabHost) findViewById(R.id.tabhost);
		// Calling setup with the group's LocalActivityManager lets the TabHost start and embed
		// child activities as tab content.
		tabHost.setup(getLocalActivityManager());
		findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RankTigerMainActivity.this, SearchActivity.class));
			}
		});

		Intent intent0 = new Intent(this, RankTigerDateActivity.class);
		Intent intent1 = new Intent(this, RankTigerStockActivity.class);
		Intent intent2 = new Intent(this, RankTigerDeptActivity.class);

		// The tab order 0, 1, 2 must match the indexes used by selectTab and the button listeners.
		tabHost.addTab(tabHost.newTabSpec("tab0").setIndicator("tab0").setContent(intent0));
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("tab1").setContent(intent1));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("tab2").setContent(intent2));

		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		dayButton = (RadioButton) findViewById(R.id.day_btn);
		stockButton = (RadioButton) findViewById(R.id.stock_btn);
		deptButton = (RadioButton) findViewById(R.id.dept_btn);

		dayButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The isChecked guard ignores the unchecks that selectTab makes on the other
				// buttons, so a switch does not bounce back.
				if (isChecked) {
					selectTab(0);
				}
			}
		});
		stockButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					selectTab(1);
				}
			}
		});
		deptButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					selectTab(2);
				}
			}
		});

		// Opens on the daily tab. If this checks dayButton, its listener calls selectTab(0) again,
		// which sets the same tab.
		selectTab(0);
	}

	/**
	 * 选中tab
	 */
	private void selectTab(int index) {
		// The buttons are set to match even when a button triggered the call, so a tab change from
		// code also updates the radio buttons.
		tabHost.setCurrentTab(index);
		switch (index) {
		case 0:
			dayButton.setChecked(true);
			stockButton.setChecked(false);
			deptButton.setChecked(false);
			break;
		case 1:
			dayButton.setChecked(false);
			stockButton.setChecked(true);
			deptButton.setChecked(false);
			break;
		case 2:
			dayButton.setChecked(false);
			stockButton.setChecked(false);
			deptButton.setChecked(true);
			break;
		}
	}


}
