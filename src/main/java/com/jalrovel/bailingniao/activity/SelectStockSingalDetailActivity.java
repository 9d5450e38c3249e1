/*
 * Shows the stocks that match one condition (type 1, extra "item") or two conditions combined
 * (type 2, extras "item1" and "item2"). initView reads the extras and fills the title, date and
 * description. loadStockData then sends the condition ids as gsone and, for two conditions,
 * gsother. Handler case 10000 parses the reply into a DayGroup, whose items and count fill the
 * list. The more button forwards the same extras to SelectStockSingalHisActivity, and
 * startRefresh, when called, posts message 100 every five seconds so the handler reruns
 * loadStockData.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.StockListAdapter2;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.model.Formula;
import com.jalrovel.bailingniao.model.DayGroup;
import com.jalrovel.bailingniao.model.DayResultItem;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.util.StockNavigator;
import com.jalrovel.bailingniao.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.http.AjaxParams;

/**
 * 单条件选股
 */

public class SelectStockSingalDetailActivity extends BaseActivity implements StatusCallback {
	private ListView listView12;
	private TextView nameText, timeText, infoText, countText;
	private StockListAdapter2 detailAdapter;

	private Formula condition, condition1, condition2;
	private List<DayResultItem> stockList = new ArrayList<DayResultItem>();
	private ScheduledExecutorService scheduler;
	/**
	 * Defaults to 1 when the intent has no "type" extra. Any value other than 1 or 2 sends no
	 * request and leaves the layout's own texts.
	 */
	private int type = 1;
	/**
	 * Pattern yyyy-MM-dd: a four-digit year, month and day joined by hyphens, shown in timeText.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		// Closes the dialog that loadStockData opens, for every message type.
		progressDialog.dismiss();
			switch (msg.what) {
			case 100:
				loadStockData();
				break;
			case 10000:
				String result = (String) msg.obj;
				DayGroup dayGroup = StockDataParser.getInstance().parseDayGroup(result);
				// A null group, or one with no items, empties the list and shows 0. Otherwise the
				// count comes from the group itself, not from the list size.
				if (dayGroup != null) {
					if (dayGroup.getItems() != null && dayGroup.getItems().size() > 0) {
						countText.setText(dayGroup.getCount() + "");
						stockList.clear();
						stockList.addAll(dayGroup.getItems());
						detailAdapter.notifyDataSetChanged();
					} else {
						stockList.clear();
						detailAdapter.notifyDataSetChanged();
						countText.setText("0");
					}
				} else {
					stockList.clear();
					detailAdapter.notifyDataSetChanged();
					countText.setText("0");
				}
				break;
			default:
				break;
			}
		};
	};
	private int sortType = 1;
	private short colType = 14;

	@Override
	public void initView() {
		setContentView(R.layout.activity_select_stock_condition_detail);
		StatusBarUtil.setStatusBarColor(this, -0x1, true);
		AppUtils.activitiesTwo.add(this);

		type = getIntent().getIntExtra("type", 1);
		if (type == 1) {
			condition = (Formula) getIntent().getSerializableExtra("item");
		} else if (type == 2) {
			condition1 = (Formula) getIntent().getSerializableExtra("item1");
			condition2 = (Formula) getIntent().getSerializableExtra("item2");
		}
		nameText = (TextView) findViewById(R.id.name_text);
		timeText = (TextView) findViewById(R.id.time_text);
		infoText = (TextView) findViewById(R.id.info_text);
		countText = (TextView) findViewById(R.id.count_text);
		timeText.setText(dateFormat.format(MyApplication.getInstance().getDate()));
		if (type == 1 && condition != null) {
			nameText.setText(condition.getName());
			infoText.setText(condition.getInfo());
		} else if (type == 2 && condition1 != null && condition2 != null) {
			nameText.setText(condition1.getName() + "+" + condition2.getName());
			// For names A and B this reads "A"和"B"的条件同时满足, meaning both conditions must hold at
			// once.
			infoText.setText("\"" + condition1.getName() + "\"和\"" + condition2.getName() + "\"的条件同时满足");
		}
		listView12 = (ListView) findViewById(R.id.listview);
		detailAdapter = new StockListAdapter2(activity, stockList);
		listView12.setAdapter(detailAdapter);
		findViewById(R.id.more_btn).setOnClickListener(this);

		listView12.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DayResultItem item = stockList.get(position);
				if (item != null) {
					StockNavigator.openStockDetail(item.getCode(), activity);
				}
			}
		});
		// The first load runs straight from initView; no onResume override reloads it.
		loadStockData();
	}

	private void loadStockData() {
		if (type == 1 && condition != null) {
			AjaxParams params = new AjaxParams();
			// Ids are sent as strings. A two-condition request adds gsother beside gsone.
			params.put("gsone", "" + condition.getId());
			ApiRequests.getInstance().sendHandlerItem(handler, params);
		} else if (type == 2 && condition1 != null && condition2 != null) {
			AjaxParams params = new AjaxParams();
			params.put("gsone", "" + condition1.getId());
			params.put("gsother", "" + condition2.getId());
			ApiRequests.getInstance().sendHandlerItem(handler, params);
		}
		// Shown after the request is sent; the handler closes it when the reply message arrives.
		progressDialog.show();
	}

	/**
	 * Requests sorted quotes for the records with this activity as callback, using the same fixed
	 * sortid list and sorttype and coltype values as the pool screen. Null or empty input returns
	 * early, which also keeps the trim below from calling substring with -1.
	 */
	private void requestSortedData(int type, int synid, List<DayResultItem> records) {
		if (records == null || records.size() == 0) {
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("sorttype", sortType + "");
		params.put("coltype", colType + "");
		params.put("synid", synid + "");
		StringBuffer symbols = new StringBuffer();
		for (int i = 0; i < records.size(); i++) {
			symbols.append(records.get(i).getCode() + "*");
		}
		// Drops the trailing '*', so "A*B*" becomes "A*B".
		params.put("symbol", symbols.toString().substring(0, symbols.length() - 1));
		StringBuffer sortids = new StringBuffer();
		sortids.append(1).append("*");
		sortids.append(0).append("*");
		sortids.append(6).append("*");
		sortids.append(9).append("*");
		sortids.append(3).append("*");
		sortids.append(2).append("*");
		sortids.append(4).append("*");
		sortids.append(5).append("*");
		sortids.append(36).append("*");
		sortids.append(10).append("*");
		sortids.append(146);
		params.put("sortid", sortids.toString());
		ApiRequests.getInstance().requestSelfSortHq(this, params);
	}

	@Override
	public void viewOnClick(View v) {
		switch (v.getId()) {
		case R.id.more_btn:
			// 查看更多历史数据
			Bundle bundle = new Bundle();
			// The extras mirror the keys initView reads, so the history screen gets the same one-
			// or two-condition form. If neither branch matches, the bundle is sent empty.
			if (type == 1 && condition != null) {
				bundle.putSerializable("item", condition);
				bundle.putInt("type", type);
			} else if (type == 2 && condition1 != null && condition2 != null) {
				bundle.putSerializable("item1", condition1);
				bundle.putSerializable("item2", condition2);
				bundle.putInt("type", type);
			}
			startActivity(new Intent(activity, SelectStockSingalHisActivity.class).putExtras(bundle));
			break;
		default:
			break;
		}
	}

	@Override
	public void onStatus(Object... args) {
		int status = (Integer) args[0];
		if (status == 0) {
			String reply = (String) args[1];
			int cmd = StockDataParser.getInstance().parseSynIdText(reply);
			switch (cmd) {
			default:
				break;
			}
		}
	}

	public void startRefresh() {
		// Stopping first keeps only one scheduler running at a time.
		stopRefresh();
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// The first tick comes after five seconds, then one every five seconds, each posting
		// message 100 to the handler.
		scheduler.scheduleAtFixedRate(new RefreshTask(), 5, 5, TimeUnit.SECONDS);
	}

	public void stopRefresh() {
		if (scheduler != null) {
			// shutdownNow interrupts a running tick. Clearing the field lets startRefresh build a
			// new executor.
			scheduler.shutdownNow();
			scheduler = null;
		}
	}

	private class RefreshTask implements Runnable {
		@Override
		public void run() {
			synchronized (scheduler) {
				Message mMessage = new Message();
				mMessage.what = 100;
				handler.sendMessage(mMessage);
			}
		}
	}
}
