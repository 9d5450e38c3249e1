/*
 * Hosts the two quote sub-screens as embedded activities in a TabHost and keeps a pair of radio
 * buttons in step with the visible tab. onCreate builds both tabs, wires each button so that
 * turning it on calls selectTab, then opens tab 0. selectTab is the one place that changes the tab
 * and both buttons together.
 */
package com.jalrovel.bailingniao.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.jalrovel.bailingniao.R;

/**
 * 行情: the quotes tab of MainActivity. An ActivityGroup hosting HqFragment (行情) and
 * CapitalFragment (资金) as embedded tabs, switched by two radio buttons.
 */
public class HqActivity extends ActivityGroup {

	private TabHost tabHost;
	private RadioButton quoteButton;
	private RadioButton capitalButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hq);
		tabHost = (TabHost) findViewById(R.id.tabhost);
		// Setup with the local activity manager is required before addTab when tab contents are
		// Intents; without it the intent tabs cannot start their activities.
		tabHost.setup(getLocalActivityManager());

		Intent intent0 = new Intent(this, HqFragment.class);
		Intent intent1 = new Intent(this, CapitalFragment.class);
		// The order of these two calls fixes the indices selectTab uses: index 0 is HqFragment and
		// index 1 is CapitalFragment.
		tabHost.addTab(tabHost.newTabSpec("tab0").setIndicator("tab0").setContent(intent0));
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("tab1").setContent(intent1));

		quoteButton = (RadioButton) findViewById(R.id.quote_btn);
		capitalButton = (RadioButton) findViewById(R.id.capital_btn);
		quoteButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					selectTab(0);
				}
			}
		});
		capitalButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					selectTab(1);
				}
			}
		});

		selectTab(0);
	}

	/**
	 * Switches the tab, then checks one button and unchecks the other. Checking a button fires its
	 * listener, which calls back here with the same index. On that second pass the button is
	 * already checked, and CompoundButton only notifies on a real change, so the loop stops after
	 * one extra round.
	 */
	private void selectTab(int index) {
		tabHost.setCurrentTab(index);
		quoteButton.setChecked(index == 0);
		capitalButton.setChecked(index == 1);
	}
}
