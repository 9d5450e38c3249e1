/*
 * Lists the stocks of the day group passed under the "stockPoolData" extra, and opens a stock's
 * detail screen by its code when tapped. The items are copied into details before the adapter is
 * built, so adapter positions and the click lookup index the same list. A missing group or an
 * empty item list gives an empty screen.
 */
package com.jalrovel.bailingniao.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.StockQuoteAdapter;
import com.jalrovel.bailingniao.model.DayGroup;
import com.jalrovel.bailingniao.model.DayResultItem;
import com.jalrovel.bailingniao.util.StockNavigator;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中历史股票池详情
 */
public class SelectStockPoolHisDetailActivity extends BaseActivity {
	private StockQuoteAdapter detailAdapter;

	private DayGroup stockPoolData;
	private List<DayResultItem> details = new ArrayList<DayResultItem>();

	@Override
	public void initView() {
		setContentView(R.layout.activity_select_stock_pool_his_detail);
		StatusBarUtil.setStatusBarColor(this, -0x1, true);
		AppUtils.activitiesTwo.add(this);

		stockPoolData = (DayGroup) getIntent().getSerializableExtra("stockPoolData");
		if (stockPoolData != null && stockPoolData.getItems() != null && stockPoolData.getItems().size() > 0) {
			details.addAll(stockPoolData.getItems());
		}
		((TextView) findViewById(R.id.stock_price)).setText("入选价格");
		listView = (ListView) findViewById(R.id.pull_refresh_list);
		detailAdapter = new StockQuoteAdapter(activity, details);
		listView.setAdapter(detailAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DayResultItem item = details.get(position);
				if (item != null) {
					StockNavigator.openStockDetail(item.getCode(), activity);
				}
			}
		});
	}

	@Override
	public void viewOnClick(View v) {

	}
}
