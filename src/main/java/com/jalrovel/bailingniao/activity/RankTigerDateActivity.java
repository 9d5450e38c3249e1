/*
 * Shows one day's ranking list, filtered by market tab and paged by pull-to-refresh. initView
 * wires the tabs, date box and list, then requests page 1 for the application's current date.
 * loadRankList sends the query, and handler receives the reply and fills the shared items list
 * that the adapter displays. The action that starts a request sets date, marketCode, pageNo and
 * reloading, and handler reads them again when the reply arrives. A successful reply also
 * overwrites the queried date with the date the data carries.
 */
package com.jalrovel.bailingniao.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.RankDateAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.callback.EventCallback;
import com.jalrovel.bailingniao.model.Location;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.StockNavigator;
import com.jalrovel.bailingniao.views.DateTimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 龙虎榜 - 每日
 */
public class RankTigerDateActivity extends BaseActivity {

	private TextView allTab;
	private TextView shTab;
	private TextView szTab;
	private EditText dateText;

	private View allTabLine;
	private View shTabLine;
	private View szTabLine;

	private PullToRefreshListView refreshListView;
	private ListView listView8;
	private RankDateAdapter adapter;

	/**
	 * 列表数据
	 */
	private List<Location> items = new ArrayList<Location>();

	/**
	 * 每次加载的数量
	 */
	private int pageSize = 30;
	/**
	 * 加载页数
	 */
	private int pageNo = 1;
	/**
	 * 是否重新加载（收到数据时清空列表）
	 */
	private boolean reloading = true;
	/**
	 * 查询日期
	 */
	private String date;
	/**
	 * 查询的市场
	 */
	private String marketCode;
	/**
	 * dateFormat turns the query date into text and back again for the picker. parseDateFormat
	 * normalizes dates taken from replies, and displayDateFormat only builds the text handed to
	 * the picker.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat parseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

	/**
	 * A new dialog is created on each tap of the date box.
	 */
	DateTimePickerDialog datePicker;

	@Override
	public void initView() {
		setContentView(R.layout.activity_ranktiger_date);
		linearLayout = (LinearLayout) findViewById(R.id.nodata_layout);
		allTab = (TextView) findViewById(R.id.tab_text1);
		shTab = (TextView) findViewById(R.id.tab_text2);
		szTab = (TextView) findViewById(R.id.tab_text3);
		dateText = (EditText) findViewById(R.id.tab_text4);
		allTab.setOnClickListener(this);
		shTab.setOnClickListener(this);
		szTab.setOnClickListener(this);
		dateText.setOnClickListener(this);
		allTabLine = findViewById(R.id.tab_line1);
		shTabLine = findViewById(R.id.tab_line2);
		szTabLine = findViewById(R.id.tab_line3);

		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView8 = refreshListView.getRefreshableView();
		// The adapter is given items itself, so handler updates the rows by changing that list and
		// then calling notifyDataSetChanged.
		adapter = new RankDateAdapter(activity, items, 0);
		listView8.setAdapter(adapter);

		// 设置下拉刷新监听器
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A header pull restarts at page 1 and re-enables both pull directions. A footer
				// pull asks for the next page and appends it: after a 30-row page 1, it requests
				// page 2 with reloading false, so the new rows go below the first 30.
				if (refreshView.isHeaderShown()) {
					reloading = true;
					pageNo = 1;
					refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				} else if (refreshView.isFooterShown()) {
					pageNo += 1;
					reloading = false;
				}
				loadRankList(pageSize, pageNo, date, marketCode);
			}

		});

		listView8.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The -1 maps the list position to an index in items, treating position 0 as a row
				// ahead of the data.
				Location location = items.get(position - 1);
				if (location != null) {
					// The stock is identified by the market prefix followed by the stock code.
					StockNavigator.openStockDetail(location.getMarket() + location.getStockCode(), activity);
				}
			}

		});
		// 加载每日数据
		date = dateFormat.format(MyApplication.getInstance().getDate());
		// The box holds the same yyyy-MM-dd text as date, which lets the picker parse it back
		// later.
		dateText.setText(date);
		reloading = true;
		pageNo = 1;
		// The progress dialog is used for this load and for tab or date changes, not for pulls.
		// handler dismisses it on any reply.
		progressDialog.showSafely();
		loadRankList(pageSize, pageNo, date, marketCode);
	}

	/**
	 * 加载每日列表
	 */
	private void loadRankList(int count, int pageNo, String date, String code) {
		AjaxParams params = new AjaxParams();
		params.put("count", count + "");
		params.put("pageNo", pageNo + "");
		params.put("date", date + "");
		// setcode is added only when isBlank(code) is false. The sh and sz tabs pass their prefix
		// here, and the All tab passes an empty string.
		if(!isBlank(code)){
			params.put("setcode", code + "");
		}
		ChatRequests.getInstance().requestStockonList(handler, params);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * handleMessage can update views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The refresh animation and the dialog are ended before the switch, so a reply with
			// any code clears the loading state.
			refreshListView.onRefreshComplete();
			progressDialog.dismissSafely();
			switch (msg.what) {
			case 10000: // 请求成功
				String response = (String) msg.obj;
				List<Location> list = ResponseParser.getInstance().parseRankItems(response);
				if (reloading) {
					items.clear();
				}
				// A short page is taken as the last one. With pageSize 30, a 12-row reply switches
				// to PULL_FROM_START, which removes the footer pull, while a 30-row reply keeps
				// BOTH.
				if (list.size() < pageSize) {
					refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				items.addAll(list);
				adapter.notifyDataSetChanged();
				if (items.size() > 0) {
					// The query date is replaced by the first row's date, reprinted as yyyy-MM-dd.
					// Parsing ignores text after the day, so later pages, tab switches and the
					// picker use the data's date. If parsing fails, date and the box keep their
					// old value.
					String firstDate = items.get(0).getDate();
					try {
						date = parseDateFormat.format(parseDateFormat.parse(firstDate));
						dateText.setText(date);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					linearLayout.setVisibility(View.GONE);
				} else {
					linearLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 10001: // 请求超时
				AppUtils.showToast(activity, "请求超时");
				// A timeout also turns off loading more; a header pull turns it back on.
				refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void viewOnClick(View v) {
		// Tab taps reset only the market and the paging and keep the current date. selectTab then
		// sends the request.
		switch (v.getId()) {
		case R.id.tab_text1:
			marketCode = "";
			reloading = true;
			pageNo = 1;
			selectTab(0);
			break;
		case R.id.tab_text2:
			marketCode = "sh";
			pageNo = 1;
			reloading = true;
			selectTab(1);
			break;
		case R.id.tab_text3:
			marketCode = "sz";
			pageNo = 1;
			reloading = true;
			selectTab(2);
			break;
		case R.id.tab_text4:
			try {
				// The picker opens on the current date shown in displayDateFormat; an unparsable
				// date throws before the picker appears. The callback reads the chosen value back
				// from dateText, the view handed to showDialog along with dateFormat.
				datePicker = new DateTimePickerDialog(this, displayDateFormat.format(dateFormat.parse(date)));
				datePicker.showDialog(dateText, false, 0l, 0l, dateFormat);
				datePicker.setListener(new EventCallback() {
					@Override
					public void onEvent() {
						date = dateText.getText().toString();
						reloading = true;
						pageNo = 1;
						progressDialog.showSafely();
						loadRankList(pageSize, pageNo, date, marketCode);
					}
				});
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 选中tab
	 */
	private void selectTab(int index) {
		// The request goes out before the styling changes, using the values viewOnClick just set.
		// All tabs are reset, then the tab at index is highlighted; an index outside 0 to 2 leaves
		// none highlighted.
		progressDialog.showSafely();
		loadRankList(pageSize, pageNo, date, marketCode);
		allTab.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
		shTab.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
		szTab.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));

		allTabLine.setVisibility(View.INVISIBLE);
		shTabLine.setVisibility(View.INVISIBLE);
		szTabLine.setVisibility(View.INVISIBLE);

		switch (index) {
		case 0:
			allTab.setTextColor(getResources().getColor(R.color.tab_change_select_color));
			allTabLine.setVisibility(View.VISIBLE);
			break;
		case 1:
			shTab.setTextColor(getResources().getColor(R.color.tab_change_select_color));
			shTabLine.setVisibility(View.VISIBLE);
			break;
		case 2:
			szTab.setTextColor(getResources().getColor(R.color.tab_change_select_color));
			szTabLine.setVisibility(View.VISIBLE);
			break;
		}
	}

}
