/*
 * Hosts five simulated-trading screens (buy, sell, revoke, position and query) as embedded
 * activities in a TabHost, under a header of five text labels with underline views. onCreate reads
 * the starting tab from the "index" extra and an optional stock code from "code", adds one tab per
 * screen in a fixed order, then selects the starting tab. Each label click goes through selectTab,
 * which switches the hosted screen and restyles the header, so label order, tab order and callers'
 * index values must stay aligned.
 */
package com.jalrovel.bailingniao.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.trade.activity.SimulationBuyActivity;
import com.jalrovel.bailingniao.trade.activity.SimulationPositionActivity;
import com.jalrovel.bailingniao.trade.activity.SimulationQueryActivity;
import com.jalrovel.bailingniao.trade.activity.SimulationRevokeActivity;
import com.jalrovel.bailingniao.trade.activity.SimulationSellActivity;

/**
 * Extends ActivityGroup so the TabHost can run whole activities as tab content through the local
 * activity manager.
 */
public class TradeMainActivity extends ActivityGroup implements View.OnClickListener {

    private TabHost tabHost;

    private TextView tabText1, tabText2, tabText3, tabText4, tabText5;

    private View tabLine1, tabLine2, tabLine3, tabLine4, tabLine5;

    /**
     * Tab shown first; it stays 0 when the launching intent has no "index" extra.
     */
    private int selectedIndex = 0;

    /**
     * Given only to the buy tab; it is null when the launching intent carries no "code" extra.
     */
    private String stockCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_main);
        StatusBarUtil.setStatusBarColor(this, 0xffffffff, true);
        selectedIndex = getIntent().getIntExtra("index", 0);
        stockCode = getIntent().getStringExtra("code");

        tabHost = (TabHost) findViewById(R.id.tabhost);
        // setup with the local activity manager has to run before addTab, because these tabs take
        // intents as their content.
        tabHost.setup(this.getLocalActivityManager());

        tabText1 = (TextView) findViewById(R.id.tab_text1);
        tabText2 = (TextView) findViewById(R.id.tab_text2);
        tabText3 = (TextView) findViewById(R.id.tab_text3);
        tabText4 = (TextView) findViewById(R.id.tab_text4);
        tabText5 = (TextView) findViewById(R.id.tab_text5);
        tabText1.setOnClickListener(this);
        tabText2.setOnClickListener(this);
        tabText3.setOnClickListener(this);
        tabText4.setOnClickListener(this);
        tabText5.setOnClickListener(this);

        tabLine1 = findViewById(R.id.tab_line1);
        tabLine2 = findViewById(R.id.tab_line2);
        tabLine3 = findViewById(R.id.tab_line3);
        tabLine4 = findViewById(R.id.tab_line4);
        tabLine5 = findViewById(R.id.tab_line5);

        tabText5.setOnClickListener(this);

        // Only the buy screen's intent carries the stock code; the other four screens start
        // without it.
        Intent buyIntent = new Intent(this, SimulationBuyActivity.class).putExtra("code",stockCode);
        Intent sellIntent = new Intent(this, SimulationSellActivity.class);
        Intent revokeIntent = new Intent(this, SimulationRevokeActivity.class);
        Intent positionIntent = new Intent(this, SimulationPositionActivity.class);
        Intent queryIntent = new Intent(this, SimulationQueryActivity.class);

        // Tabs go in as 0 buy, 1 sell, 2 revoke, 3 position, 4 query; the "index" values sent by
        // callers and the cases in selectTab both depend on this order.
        tabHost.addTab(tabHost.newTabSpec("tab0").setIndicator("tab0").setContent(buyIntent));
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("tab1").setContent(sellIntent));
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("tab2").setContent(revokeIntent));
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("tab3").setContent(positionIntent));
        tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator("tab4").setContent(queryIntent));
        // Runs only after all five tabs exist, so setCurrentTab always has a tab to switch to.
        selectTab(selectedIndex);
    }

    /**
     * Resets every label to the unselected colour and hides every underline, then highlights only
     * the one matching index. An index outside 0..4 leaves every label unselected.
     */
    private void selectTab(int index) {
        tabHost.setCurrentTab(index);
        tabText1.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
        tabText2.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
        tabText3.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
        tabText4.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
        tabText5.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));

        tabLine1.setVisibility(View.INVISIBLE);
        tabLine2.setVisibility(View.INVISIBLE);
        tabLine3.setVisibility(View.INVISIBLE);
        tabLine4.setVisibility(View.INVISIBLE);
        tabLine5.setVisibility(View.INVISIBLE);

        switch (index) {
            case 0:
                tabText1.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                tabLine1.setVisibility(View.VISIBLE);
                break;

            case 1:
                tabText2.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                tabLine2.setVisibility(View.VISIBLE);
                break;

            case 2:
                tabText3.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                tabLine3.setVisibility(View.VISIBLE);
                break;

            case 3:
                tabText4.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                tabLine4.setVisibility(View.VISIBLE);
                break;

            case 4:
                tabText5.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                tabLine5.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_text1:
                selectTab(0);
                break;

            case R.id.tab_text2:
                selectTab(1);
                break;

            case R.id.tab_text3:
                selectTab(2);
                break;

            case R.id.tab_text4:
                selectTab(3);
                break;

            case R.id.tab_text5:
                selectTab(4);
                break;
        }
    }
}
