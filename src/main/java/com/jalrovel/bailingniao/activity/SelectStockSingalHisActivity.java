/*
 * Shows the history for one formula or a pair of formulas as a list of day groups. initView reads
 * the "type" extra to decide which formula extras to load, binds the adapter to historyList, shows
 * the progress dialog and calls loadHistory. loadHistory sends the formula ids through ApiRequests
 * with the handler as the reply target. The handler parses the reply string into historyList,
 * which the adapter also holds, and refreshes the list. Tapping a row opens
 * SelectStockPoolHisDetailActivity with that DayGroup under "stockPoolData".
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.StockPoolHistoryAdapter;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.model.DayGroup;
import com.jalrovel.bailingniao.model.Formula;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.TitleView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * @description 选股历史
 * */
public class SelectStockSingalHisActivity extends BaseActivity{

	/**
	 * 1 means read a single formula from "item", 2 means read a pair from "item1" and "item2"; any
	 * other value leaves all three formula fields null.
	 */
	private int type;
	
	private Formula singleItem;
	
	private Formula firstItem;
	private Formula secondItem;
	
	private TitleView titleView;
	private StockPoolHistoryAdapter historyAdapter;
	/**
	 * This is the same list object the adapter was given, so it is changed in place with clear and
	 * addAll and never reassigned.
	 */
	private List<DayGroup> historyList = new ArrayList<DayGroup>();
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Runs for every incoming message, including codes that the switch does not handle.
			progressDialog.dismissSafely();
			
			switch (msg.what) {
			case 10000:
				String result = (String) msg.obj;
				
				List<DayGroup> list = StockDataParser.getInstance().parseDayGroupsByResult(result);
				
				// Each reply replaces the previous contents rather than adding to them.
				historyList.clear();
				historyList.addAll(list);
				
				historyAdapter.notifyDataSetChanged();
				
				break;
			}
		}
	};
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_select_stock_pool_his);
		StatusBarUtil.setStatusBarColor(this, 0xffffffff, true);
		AppUtils.activitiesTwo.add(this);

		// Falls back to 1 when the extra is absent, so the single-formula path is the default.
		type = getIntent().getIntExtra("type", 1);
		
		if(type == 1){
			singleItem = (Formula) getIntent().getSerializableExtra("item");
		}else if(type == 2){
			firstItem = (Formula) getIntent().getSerializableExtra("item1");
			secondItem = (Formula) getIntent().getSerializableExtra("item2");
		}
		
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setTitleContent("");
		
		listView = (ListView) findViewById(R.id.pull_refresh_list);
		
		historyAdapter = new StockPoolHistoryAdapter(activity, historyList);
		
		listView.setAdapter(historyAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes historyList directly because the adapter draws from that
				// same list.
				DayGroup item = historyList.get(position);
				
				if(item != null){
					Bundle bundle = new Bundle();
					bundle.putSerializable("stockPoolData", item);
					startActivity(new Intent(activity, SelectStockPoolHisDetailActivity.class)
						.putExtras(bundle));
				}
			}
		});
		
		// The dialog stays up until the handler receives the reply.
		progressDialog.showSafely();
		
		loadHistory();

	}

	@Override
	public void viewOnClick(View v) {
		
	}
	
	private void loadHistory(){
		AjaxParams params = new AjaxParams();
		
		// When the expected formula is null, no id is added, but the request is still sent with
		// only "today". Example: type 2 with ids 5 and 9 sends gsone="5", gsother="9" and
		// today="0".
		if(type == 1){
			if(singleItem != null){
				params.put("gsone", singleItem.getId() + "");
			}
		}else if(type == 2){
			if(firstItem != null && secondItem != null){
				params.put("gsone", firstItem.getId() + "");
				params.put("gsother", secondItem.getId() + "");
			}
		}
		
		params.put("today", "0");

		ApiRequests.getInstance().sendHandlerRecord(handler, params);
	}
}
