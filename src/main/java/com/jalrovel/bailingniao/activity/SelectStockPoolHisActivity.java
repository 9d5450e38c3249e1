/*
 * Lists the older day groups of the pool passed under the "stockPool" extra, and opens the detail
 * screen for a tapped group. The groups are copied into records, the first is dropped, and records
 * backs both the adapter and the click lookup, so list positions line up.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.StockPoolHistoryAdapter;
import com.jalrovel.bailingniao.model.DayGroup;
import com.jalrovel.bailingniao.model.StockPool;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中历史股票池
 */
public class SelectStockPoolHisActivity extends BaseActivity {
	private StockPoolHistoryAdapter hisAdapter;

	private StockPool stockPool;
	private List<DayGroup> records = new ArrayList<DayGroup>();

	@Override
	public void initView() {
		setContentView(R.layout.activity_select_stock_pool_his);
		StatusBarUtil.setStatusBarColor(this, -0x1, true);
		AppUtils.activitiesTwo.add(this);

		stockPool = (StockPool) getIntent().getSerializableExtra("stockPool");
		// A missing pool or an empty record list leaves the list empty.
		if (stockPool != null && stockPool.getRecords() != null && stockPool.getRecords().size() > 0) {
			records.addAll(stockPool.getRecords());
			// The first group is the one SelectStockPoolActivity already shows, so five groups
			// give four rows here.
			records.remove(0);
		}
		listView = (ListView) findViewById(R.id.pull_refresh_list);
		hisAdapter = new StockPoolHistoryAdapter(activity, records);
		listView.setAdapter(hisAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DayGroup record = records.get(position);
				if (record != null) {
					Bundle bundle = new Bundle();
					// The key must match the one SelectStockPoolHisDetailActivity reads.
					bundle.putSerializable("stockPoolData", record);
					startActivity(new Intent(activity, SelectStockPoolHisDetailActivity.class).putExtras(bundle));
				}
			}
		});
	}

	@Override
	public void viewOnClick(View v) {

	}
}
