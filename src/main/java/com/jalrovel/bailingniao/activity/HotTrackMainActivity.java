/*
 * Hosts the hot-track list and the bank map as two embedded activities in a TabHost, and switches
 * between them with two radio buttons instead of the tab indicators. Each button's check listener
 * calls selectTab, which shows the tab and sets both buttons so that only the matching one stays
 * checked. The back button finishes this activity, which closes both embedded tabs with it.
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
 * ActivityGroup hosts HotTrackActivity and HotTrackBankMapActivity as embedded tabs. The two radio
 * buttons act as the tab switcher.
 */
public class HotTrackMainActivity extends ActivityGroup {

    private TabHost tabHost;
    private RadioButton hotBtn, mapBtn;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hottrack_main);
        StatusBarUtil.setStatusBarColor(this, -1, true);
        tabHost = (TabHost) findViewById(R.id.tabhost);
        // setup must receive the group's LocalActivityManager before addTab, because these tabs
        // take intents as content.
        tabHost.setup(getLocalActivityManager());
        Intent intent1 = new Intent(this, HotTrackActivity.class);
        // Neither intent carries extras, so the map tab starts with setdomain 100 and no "code"
        // extra.
        Intent intent2 = new Intent(this, HotTrackBankMapActivity.class);
        tabHost.addTab(tabHost.newTabSpec("tab0").setIndicator("tab0").setContent(intent1));
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("tab1").setContent(intent2));
        hotBtn = (RadioButton) findViewById(R.id.hot_btn);
        mapBtn = (RadioButton) findViewById(R.id.map_btn);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hotBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    selectTab(0);
                }
            }
        });
        mapBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    selectTab(1);
                }
            }
        });
        // Starts on the list tab and checks its button.
        selectTab(0);
    }

    /**
     * setChecked fires a listener only when the state changes, so a selectTab call made from a
     * listener ends after one round. A pos other than 0 or 1 leaves both buttons untouched.
     */
    private void selectTab(int pos){
        tabHost.setCurrentTab(pos);
        switch (pos){
            case 0:
                hotBtn.setChecked(true);
                mapBtn.setChecked(false);
                break;
            case 1:
                hotBtn.setChecked(false);
                mapBtn.setChecked(true);
                break;
        }
    }
}
