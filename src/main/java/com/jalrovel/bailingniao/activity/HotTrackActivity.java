/*
 * Shows a paged ranking of stock sectors under four tabs, each mapped to a domain code (30, 32,
 * 31, 33). loadRanking sends the current domain and offset through ApiRequests with this activity
 * as the StatusCallback, and onStatus parses the reply into items for HotTrackAdapter. Pull
 * gestures and tab changes only adjust offset and currentDomain before calling loadRanking again,
 * and a JclService listener set in onResume reloads the same page. Tapping a row opens
 * BankSingleActivity for that code.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.HotTrackAdapter;
import com.jalrovel.bailingniao.bean.StockQuote2;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.service.JclService;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class HotTrackActivity extends BaseActivity implements StatusCallback {

	private TextView tabText1, tabText2, tabText3, tabText4;
	private View tabLine1, tabLine2, tabLine3, tabLine4;
	private PullToRefreshListView listView5;
	private HotTrackAdapter adapter;
	private List<StockQuote2> items = new ArrayList<StockQuote2>();
	// 板块代码
	private int currentDomain = 30;
	private int domainTab2 = 32;
	private int domainTab3 = 31;
	private int domainTab4 = 33;
	/**
	 * offset is sent as "start"; pageSize is both the count requested and the full-page size
	 * onStatus compares against.
	 */
	private int offset = 0, pageSize = 30;

	@Override
	public void initView() {
		setContentView(R.layout.activity_hot_track);
		
		tabText1 = (TextView) findViewById(R.id.tab_text1);
		tabText2 = (TextView) findViewById(R.id.tab_text2);
		tabText3 = (TextView) findViewById(R.id.tab_text3);
		tabText4 = (TextView) findViewById(R.id.tab_text4);
		tabText1.setOnClickListener(this);
		tabText2.setOnClickListener(this);
		tabText3.setOnClickListener(this);
		tabText4.setOnClickListener(this);

		tabLine1 = findViewById(R.id.tab_line1);
		tabLine2 = findViewById(R.id.tab_line2);
		tabLine3 = findViewById(R.id.tab_line3);
		tabLine4 = findViewById(R.id.tab_line4);

		listView5 = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView = listView5.getRefreshableView();
		adapter = new HotTrackAdapter(activity, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position counts the pull-to-refresh header row
				StockQuote2 stock = items.get(position - 1);
				if (stock != null) {
					Bundle bundle = new Bundle();
					bundle.putString("StockHotItem",stock.getCode());
					// Characters 2 to 4 of the code pick setdomain 100, 200 or 300 for 881, 880 or
					// 882; any other prefix sends no setdomain, and the code must be at least five
					// characters long.
					if(stock.getCode().substring(2, 5).equals("881")){
						bundle.putInt("setdomain", 100);
					}else if(stock.getCode().substring(2, 5).equals("880")){
						bundle.putInt("setdomain", 200);
					}else if(stock.getCode().substring(2, 5).equals("882")){
						bundle.putInt("setdomain", 300);
					}
					startActivity(new Intent(activity,
							BankSingleActivity.class).putExtras(bundle));
				}
			}
		});
		
		listView5
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A header pull steps back one page, clamped at zero (offset 60 becomes
						// 30, offset 0 stays 0); a footer pull moves forward 30.
						if (refreshView.isHeaderShown()) {
							offset -= pageSize;
							if (offset < 0) {
								offset = 0;
							}
							listView5
									.setMode(PullToRefreshBase.Mode.BOTH);
						} else if (refreshView.isFooterShown()) {
							offset += pageSize;
						}
						loadRanking(currentDomain, 1, 10012,
								pageSize, 14, offset);
					}
				});
		progressDialog.show();
		loadRanking(currentDomain, 1, 10012, pageSize,
				14, offset);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on each resume so a success reported by JclService reloads the current tab at its
		// current offset.
		JclService.setListener(new SuccessCallback() {

			@Override
			public void onSuccess(Object... params) {
				loadRanking(currentDomain, 1, 10012, pageSize,
						14, offset);
			}
		});
	}

	/**
	 * Every caller passes sortType 1, synId 10012, num equal to pageSize and colType 14, so only
	 * domain and start vary.
	 */
	private void loadRanking(int setDomain, int sortType, int synId,
			int num, int colType, int start) {
		AjaxParams params = new AjaxParams();
		params.put("sorttype", "" + sortType);
		params.put("setdomain", "" + setDomain);
		params.put("start", "" + start);
		params.put("coltype", "" + colType);
		params.put("num", "" + num);
		params.put("synid", "" + synId);

		// Builds the star-joined list "1*0*6*2*10*4*5*3*205*157*158*159".
		StringBuffer sb = new StringBuffer();
		sb.append(1).append("*").append(0)
				.append("*").append(6).append("*")
				.append(2).append("*").append(10)
				.append("*").append(4).append("*")
				.append(5).append("*")
				.append(3).append("*")
				.append(205).append("*")
				.append(157).append("*")
				.append(158).append("*")
				.append(159);
		params.put("sortid", sb.toString());

		// The sub-sort list is the first four of those ids, "1*0*6*2".
		sb = new StringBuffer();
		sb.append(1).append("*").append(0).append("*").append(6).append("*")
				.append(2);
		params.put("subsortid", sb.toString());

		// The reply arrives through onStatus, not as a return value.
		ApiRequests.getInstance().requestDomainSortHq(this, params);

	}

	@Override
	public void viewOnClick(View view) {
		switch (view.getId()) {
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

	/**
	 * Resets every tab and the offset to 0 before highlighting tab i, so switching tabs starts at
	 * the first page; an index outside 0 to 3 leaves all tabs unselected and loads nothing.
	 */
	private void selectTab(int i) {
		tabText1.setTextColor(getResources().getColor(
				R.color.tab_change_unselect_color));
		tabText2.setTextColor(getResources().getColor(
				R.color.tab_change_unselect_color));
		tabText3.setTextColor(getResources().getColor(
				R.color.tab_change_unselect_color));
		tabText4.setTextColor(getResources().getColor(
				R.color.tab_change_unselect_color));

		tabLine1.setVisibility(View.INVISIBLE);
		tabLine2.setVisibility(View.INVISIBLE);
		tabLine3.setVisibility(View.INVISIBLE);
		tabLine4.setVisibility(View.INVISIBLE);
		offset = 0;
		switch (i) {
		case 0:
			tabText1.setTextColor(getResources().getColor(
					R.color.tab_change_select_color));
			tabLine1.setVisibility(View.VISIBLE);
			progressDialog.show();
			currentDomain = 30;
			loadRanking(currentDomain, 1, 10012, pageSize,
					14, offset);
			break;
		case 1:
			tabText2.setTextColor(getResources().getColor(
					R.color.tab_change_select_color));
			tabLine2.setVisibility(View.VISIBLE);
			progressDialog.show();
			currentDomain = 32;
			loadRanking(currentDomain, 1, 10012, pageSize,
					14, offset);
			break;
		case 2:
			tabText3.setTextColor(getResources().getColor(
					R.color.tab_change_select_color));
			tabLine3.setVisibility(View.VISIBLE);
			progressDialog.show();
			currentDomain = 31;
			loadRanking(currentDomain, 1, 10012, pageSize,
					14, offset);
			break;
		case 3:
			tabText4.setTextColor(getResources().getColor(
					R.color.tab_change_select_color));
			tabLine4.setVisibility(View.VISIBLE);
			progressDialog.show();
			currentDomain = 33;
			loadRanking(currentDomain, 1, 10012, pageSize,
					14, offset);
			break;
		}
	}

	@Override
	public void onStatus(Object... params) {
		progressDialog.dismiss();
		listView5.onRefreshComplete();
		// Footer loading is off by default and re-enabled below only for a full page of 30.
		listView5.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Status 0 carries the raw response text in params[1]; other statuses leave the list
		// unchanged.
		switch ((Integer) params[0]) {
		case 0:
			String result = (String) params[1];
			// Only replies whose synid parses as 10012, the id loadRanking sends, are shown; items
			// is replaced, not appended, so each offset shows a single page.
			switch (StockDataParser.getInstance().parseSynIdText(result)) {
			case 10012:
				List<StockQuote2> list = StockDataParser.getInstance()
						.parseExtendedRecords(result);
				items.clear();
				items.addAll(list);
				if (list.size() == pageSize) {
					listView5.setMode(PullToRefreshBase.Mode.BOTH);
				}
				adapter.notifyDataSetChanged();
				break;
			}

			break;
		}
	}

}
