/*
 * Research-report home screen that hosts four child activities in a TabHost and switches between
 * them with four custom text labels. onCreate adds tabs tab0 to tab3 in the order limit-up, cow,
 * bid and holder. Each label click calls selectTab with the matching index, which restyles the
 * labels and shows that tab.
 */
package com.jalrovel.bailingniao.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;

/**
 * 研报主页面
 */
public class ResearchStockActivity extends ActivityGroup implements View.OnClickListener {
	
	/**
	 * Tab indices 0 to 3 follow the order of the addTab calls in onCreate, and selectTab relies on
	 * that order.
	 */
	private TabHost tabHost;
	
	private TextView tabText1,tabText2,tabText3,tabText4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_research_stock_main);
		StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);
		
		tabText1 = (TextView)findViewById(R.id.tab_text1);
		tabText2 = (TextView)findViewById(R.id.tab_text2);
		tabText3 = (TextView)findViewById(R.id.tab_text3);
		tabText4 = (TextView)findViewById(R.id.tab_text4);
		
		tabText1.setOnClickListener(this);
		tabText2.setOnClickListener(this);
		tabText3.setOnClickListener(this);
		tabText4.setOnClickListener(this);
		
		tabHost = (TabHost)findViewById(R.id.tabhost);  
		// Tabs whose content is an Intent need setup with the group's LocalActivityManager so the
		// child activities can be started inside this screen.
		tabHost.setup(this.getLocalActivityManager()); 
		
		Intent limitUpIntent = new Intent(ResearchStockActivity.this, ResearchLimitUpActivity.class); 
		Intent cowIntent = new Intent(ResearchStockActivity.this, ResearchCowActivity.class);
		Intent bidIntent = new Intent(ResearchStockActivity.this, ResearchBidActivity.class);
		Intent holderIntent = new Intent(ResearchStockActivity.this, ResearchStockHolderActivity.class);
		
		tabHost.addTab(tabHost.newTabSpec("tab0").setIndicator("tab0").setContent(limitUpIntent));
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("tab1").setContent(cowIntent));
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("tab2").setContent(bidIntent));
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("tab3").setContent(holderIntent));
	}
	
	/**
	 * Resets all four labels to unselected, switches the TabHost to the given index and then
	 * restyles the matching label. An index outside 0 to 3 still goes to setCurrentTab but
	 * highlights no label.
	 */
	private void selectTab(int position) { 
		
		tabText1.setTextColor(this.getResources().getColor(R.color.tab_change_unselect_color));
		tabText2.setTextColor(this.getResources().getColor(R.color.tab_change_unselect_color));
		tabText3.setTextColor(this.getResources().getColor(R.color.tab_change_unselect_color));
		tabText4.setTextColor(this.getResources().getColor(R.color.tab_change_unselect_color));
		
		tabText1.setBackgroundResource(R.drawable.research_bg_nor);
		tabText2.setBackgroundResource(R.drawable.research_bg_nor);
		tabText3.setBackgroundResource(R.drawable.research_bg_nor);
		tabText4.setBackgroundResource(R.drawable.research_bg_nor);
		
		tabHost.setCurrentTab(position);
		switch (position) {
		
			case 0:
				tabText1.setTextColor(this.getResources().getColor(R.color.tab_change_select_color));
				tabText1.setBackgroundResource(R.drawable.research_bg);
				break;
				
			case 1:
				tabText2.setTextColor(this.getResources().getColor(R.color.tab_change_select_color));
				tabText2.setBackgroundResource(R.drawable.research_bg);
				break;
				
			case 2:
				tabText3.setTextColor(this.getResources().getColor(R.color.tab_change_select_color));
				tabText3.setBackgroundResource(R.drawable.research_bg);
				break;
				
			case 3:
				tabText4.setTextColor(this.getResources().getColor(R.color.tab_change_select_color));
				tabText4.setBackgroundResource(R.drawable.research_bg);
				break;
		}
	}

	@Override
	public void onClick(View target) {
		
		// Maps each label id to its tab index; the mapping must stay aligned with the addTab
		// order.
		switch(target.getId()) {
		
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
		}
	}
}
