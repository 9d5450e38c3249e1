/*
 * Shows a count summary for four index codes, today's pool entries split across two grids, and
 * quotes for the newest pool group. Loading is a chain. fetchIndexQuotes asks for quotes tagged
 * 10011, and onStatus turns them into stockItems and stockTotal before calling requestPoolData.
 * The pool reply reaches the handler as message 10000, which splits the entries into the two
 * grids, stores every day group in stockPool and asks for sorted quotes of the first group. Those
 * return to onStatus as 10029 and fill stockList. While the screen is resumed, a scheduler posts
 * message 100 every five seconds, and that restarts the whole chain.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.PoolDetailAdapter;
import com.jalrovel.bailingniao.adapter.PoolSummaryAdapter;
import com.jalrovel.bailingniao.adapter.StockListAdapter2;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.model.Comment;
import com.jalrovel.bailingniao.model.DayGroup;
import com.jalrovel.bailingniao.model.DayResultItem;
import com.jalrovel.bailingniao.model.StockPool;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.http.AjaxParams;

/**
 * 选中股票池
 */
public class SelectStockPoolActivity extends BaseActivity implements StatusCallback {
	private TextView countText;
	private GridView stockGrid, selectGrid, rspGrid;
	private ListView listView11;
	private ImageView selectIndicator, rspIndicator;
	private PoolSummaryAdapter stockGridAdapter;
	private PoolDetailAdapter selectGridAdapter, rspGridAdapter;
	private StockListAdapter2 stockAdapter;

	private List<DayResultItem> stockList = new ArrayList<DayResultItem>();
	/**
	 * Holds every day group from the last pool reply. The first group drives this screen, and the
	 * whole object is passed to the history screen by more_btn.
	 */
	private StockPool stockPool = new StockPool();
	private List<Comment> stockItems = new ArrayList<Comment>();
	/**
	 * Order matters: fetchIndexQuotes sends these codes by position 0 to 3, and onStatus names
	 * each summary cell by matching the same positions.
	 */
	private List<String> indexCodes = new ArrayList<String>();
	/**
	 * Pool entries split by isLast: entries where it is false go to the wider select grid, and the
	 * rest go to the narrower rsp grid.
	 */
	private List<Comment> selectItems = new ArrayList<Comment>(), rspItems = new ArrayList<Comment>();
	private ScheduledExecutorService scheduler;
	/**
	 * Sum of all summary cell totals, rebuilt on each 10011 reply and given to both pool adapters
	 * through setTotal.
	 */
	private int stockTotal;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		// Runs for every message, refresh ticks included, so the dialog from initView closes on
		// whichever message comes first.
		progressDialog.dismiss();
			switch (msg.what) {
			case 100:
				loadStockData();
				break;
			case 10000:
				String poolData = (String) msg.obj;
				List<DayGroup> stockPoolData = StockDataParser.getInstance().parseDayGroups(poolData);
				List<Comment> poolList = StockDataParser.getInstance().parseGsInfoList(poolData);
				selectItems.clear();
				rspItems.clear();
				for (int i = 0; i < poolList.size(); i++) {
					if (!poolList.get(i).isLast()) {
						selectItems.add(poolList.get(i));
					} else {
						rspItems.add(poolList.get(i));
					}
				}
				// The indicators are only ever made visible here. A later reply with no entries
				// does not hide them again.
				if (selectItems.size() > 0) {
					selectIndicator.setVisibility(View.VISIBLE);
				}
				selectGridAdapter.setTotal(stockTotal);
				selectGridAdapter.notifyDataSetChanged();
				if (rspItems.size() > 0) {
					rspIndicator.setVisibility(View.VISIBLE);
				}
				rspGridAdapter.setTotal(stockTotal);
				rspGridAdapter.notifyDataSetChanged();
				stockPool.setRecords(stockPoolData);
				// Only the first day group is shown: its count goes to countText and its items are
				// sent for sorted quotes. With no groups, the list is emptied and the count reads
				// 0.
				if (stockPoolData.size() > 0) {
					countText.setText("" + stockPoolData.get(0).getCount());
					requestSortedData(6, 10029, stockPoolData.get(0).getItems());
				} else {
					stockList.clear();
					stockAdapter.notifyDataSetChanged();
					countText.setText("0");
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Sent as sorttype and coltype, so every sorted-quote request carries "1" and "14".
	 */
	private int sortType = 1;
	private short colType = 14;

	@Override
	public void initView() {
		setContentView(R.layout.activity_select_stock_pool_detail);
		StatusBarUtil.setStatusBarColor(this, -0x1, true);
		AppUtils.activitiesTwo.add(this);
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = manager.getDefaultDisplay().getWidth();
		// A quarter of the screen width: the select grid gets three quarters and the rsp grid one
		// quarter. For example, 1080 pixels gives 270, so the widths are 810 and 270.
		width = width / 4;

		indexCodes.add("SH000001");
		indexCodes.add("SZ399001");
		indexCodes.add("SZ399005");
		indexCodes.add("SZ399006");

		selectIndicator = (ImageView) findViewById(R.id.image1);
		rspIndicator = (ImageView) findViewById(R.id.image2);
		stockGrid = (GridView) findViewById(R.id.stock_view);
		stockGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		stockGridAdapter = new PoolSummaryAdapter(activity, stockItems);
		stockGrid.setAdapter(stockGridAdapter);
		countText = (TextView) findViewById(R.id.count_text);
		listView11 = (ListView) findViewById(R.id.listview);
		stockAdapter = new StockListAdapter2(activity, stockList);
		listView11.setAdapter(stockAdapter);
		listView11.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		selectGrid = (GridView) findViewById(R.id.select_view);
		selectGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		selectGridAdapter = new PoolDetailAdapter(activity, selectItems);
		selectGrid.setAdapter(selectGridAdapter);
		LinearLayout.LayoutParams selectParams = (LinearLayout.LayoutParams) selectGrid.getLayoutParams();
		selectParams.gravity = Gravity.CENTER;
		selectParams.width = width * 3;
		selectGrid.setLayoutParams(selectParams);

		rspGrid = (GridView) findViewById(R.id.rsp_view);
		rspGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		rspGridAdapter = new PoolDetailAdapter(activity, rspItems);
		rspGrid.setAdapter(rspGridAdapter);
		LinearLayout.LayoutParams rspParams = (LinearLayout.LayoutParams) rspGrid.getLayoutParams();
		rspParams.gravity = Gravity.CENTER;
		rspParams.width = width;
		rspGrid.setLayoutParams(rspParams);

		findViewById(R.id.more_btn).setOnClickListener(this);
		progressDialog.show();
		loadStockData();
	}

	private void loadStockData() {
		fetchIndexQuotes();
	}

	private void requestPoolData() {
		AjaxParams params = new AjaxParams();
		ApiRequests.getInstance().requestCloudCalcSort(handler, params);
	}

	private void fetchIndexQuotes() {
		// Repeats the symbol key once per index code and ends with synid=10011, which is how
		// onStatus routes the reply to its 10011 branch.
		StringBuffer mStringBuffer = new StringBuffer();
		mStringBuffer.append("symbol=" + indexCodes.get(0));
		mStringBuffer.append("&symbol=" + indexCodes.get(1));
		mStringBuffer.append("&symbol=" + indexCodes.get(2));
		mStringBuffer.append("&symbol=" + indexCodes.get(3));
		mStringBuffer.append("&synid=10011");
		ApiRequests.getInstance().requestReportQuery(this, mStringBuffer.toString());
	}

	@Override
	protected void onResume() {
		super.onResume();
		startRefresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopRefresh();
	}

	/**
	 * Requests sorted quotes for the records with this activity as callback, so the reply arrives
	 * in onStatus under the given synid (10029 from the handler). It returns early on null or
	 * empty input, which also keeps the trim below from calling substring with an end of -1.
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
		// Drops the trailing '*': codes A and B build "A*B*", which becomes "A*B".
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
			// The history screen removes the first group, which is the one already shown here.
			bundle.putSerializable("stockPool", stockPool);
			startActivity(new Intent(activity, SelectStockPoolHisActivity.class).putExtras(bundle));
			break;
		default:
			break;
		}
	}

	@Override
	public void onStatus(Object... args) {
		// Only status 0 is handled; args[1] is then the reply string, whose synid picks the
		// branch.
		int status = (Integer) args[0];
		if (status == 0) {
			String reply = (String) args[1];
			int cmd = StockDataParser.getInstance().parseSynIdText(reply);
			switch (cmd) {
			case 10011:
				List<StockQuote> indexList = StockDataParser.getInstance().parseLevelQuotes(reply);
				// An empty quote list keeps the previous cells and stockTotal, but requestPoolData
				// still runs below.
				if (indexList.size() > 0) {
					stockItems.clear();
					stockTotal = 0;
					for (int i = 0; i < indexList.size(); i++) {
						StockQuote quote = indexList.get(i);
						if (quote != null) {
							Comment comment = new Comment();
							// endsWith also matches quote codes that have extra leading
							// characters. A quote matching none of the four codes still adds a
							// Comment with none of these fields set.
							if (quote.getCode().endsWith(indexCodes.get(0))) {
								// 上证主板
								comment.setName("沪A主板");
								comment.setUpCount(quote.getLimitUp());
								comment.setFlatCount(quote.getLimitDown());
								comment.setDownCount(quote.getLevel());
								int total2 = Integer.valueOf(quote.getLevel()) + Integer.valueOf(quote.getLimitDown());
								// The cell total is limitUp + limitDown + level. For example, 10,
								// 5 and 3 give 18; each branch repeats this formula.
								comment.setTotal(Integer.valueOf(quote.getLimitUp()) + total2);
							} else if (quote.getCode().endsWith(indexCodes.get(1))) {
								// 深圳主板
								comment.setName("深A主板");
								comment.setUpCount(quote.getLimitUp());
								comment.setFlatCount(quote.getLimitDown());
								comment.setDownCount(quote.getLevel());
								int total2 = Integer.valueOf(quote.getLevel()) + Integer.valueOf(quote.getLimitDown());
								comment.setTotal(Integer.valueOf(quote.getLimitUp()) + total2);
							} else if (quote.getCode().endsWith(indexCodes.get(2))) {
								// 中小板
								comment.setName("中小板");
								comment.setUpCount(quote.getLimitUp());
								comment.setFlatCount(quote.getLimitDown());
								comment.setDownCount(quote.getLevel());
								int total2 = Integer.valueOf(quote.getLevel()) + Integer.valueOf(quote.getLimitDown());
								comment.setTotal(Integer.valueOf(quote.getLimitUp()) + total2);
							} else if (quote.getCode().endsWith(indexCodes.get(3))) {
								// 创业板
								comment.setName("创业板");
								comment.setUpCount(quote.getLimitUp());
								comment.setFlatCount(quote.getLimitDown());
								comment.setDownCount(quote.getLevel());
								int total2 = Integer.valueOf(quote.getLevel()) + Integer.valueOf(quote.getLimitDown());
								comment.setTotal(Integer.valueOf(quote.getLimitUp()) + total2);
							}
							stockItems.add(comment);
							stockTotal += comment.getTotal();
						}
					}
					stockGridAdapter.notifyDataSetChanged();
				}
				// Runs after stockTotal is rebuilt, so the setTotal calls on the pool reply use
				// this cycle's sum.
				requestPoolData();
				break;
			case 10029:
				// Replaces the quote list with one row per returned quote, copying code, name,
				// price and previous close.
				List<StockQuote> quotes = StockDataParser.getInstance().parseQuoteSummaries(reply);
				stockList.clear();
				for (StockQuote quote : quotes) {
					DayResultItem item = new DayResultItem();
					item.setCode(quote.getCode());
					item.setName(quote.getName());
					item.setPrice(quote.getPrice());
					item.setPreClose(quote.getPreClose());
					stockList.add(item);
				}
				stockAdapter.notifyDataSetChanged();

				break;
			default:
				break;
			}
		}
	}

	public void startRefresh() {
		// Stopping first keeps a single scheduler, so repeated calls never double the ticks.
		stopRefresh();
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// The first tick comes after five seconds, then one every five seconds. Each tick only
		// posts message 100, so loadStockData runs on the handler's thread.
		scheduler.scheduleAtFixedRate(new RefreshTask(), 5, 5, TimeUnit.SECONDS);
	}

	public void stopRefresh() {
		if (scheduler != null) {
			// shutdownNow also interrupts a running tick. Clearing the field lets the next
			// startRefresh create a fresh executor.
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
