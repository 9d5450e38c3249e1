/*
 * Shows a paged list of trading departments ranked by one of four types, chosen with tabs.
 * initView wires the tabs, list and pull-to-refresh, then loads page 1 of type 1. loadDeptRank
 * sends the query, and handler fills the shared items list that the adapter shows. The action that
 * starts a request sets type, pageNo and reloading, and handler reads them again when the reply
 * arrives. Tapping a row opens RankTigerDeptDetailActivity with that row's data.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.RankDeptAdapter;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.Location;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 龙虎榜 - 营业部
 */
public class RankTigerDeptActivity extends BaseActivity {

	private TextView type1Tab;
	private TextView type2Tab;
	private TextView type3Tab;
	private TextView type4Tab;

	private View type1Line;
	private View type2Line;
	private View type3Line;
	private View type4Line;

	private PullToRefreshListView refreshListView;
	private ListView listView9;
	private RankDeptAdapter adapter;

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
	 * 龙虎榜类型
	 */
	private int type = 1;
	/**
	 * 是否重新加载（收到数据时清空列表）
	 */
	private boolean reloading = true;

	@Override
	public void initView() {
		setContentView(R.layout.activity_ranktiger_dept);
		linearLayout = (LinearLayout) findViewById(R.id.nodata_layout);
		type1Tab = (TextView) findViewById(R.id.tab_text1);
		type2Tab = (TextView) findViewById(R.id.tab_text2);
		type3Tab = (TextView) findViewById(R.id.tab_text3);
		type4Tab = (TextView) findViewById(R.id.tab_text4);
		type1Tab.setOnClickListener(this);
		type2Tab.setOnClickListener(this);
		type3Tab.setOnClickListener(this);
		type4Tab.setOnClickListener(this);
		type1Line = findViewById(R.id.tab_line1);
		type2Line = findViewById(R.id.tab_line2);
		type3Line = findViewById(R.id.tab_line3);
		type4Line = findViewById(R.id.tab_line4);

		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView9 = refreshListView.getRefreshableView();

		// handler changes this same items list and then calls notifyDataSetChanged to refresh the
		// rows.
		adapter = new RankDeptAdapter(activity, items);
		listView9.setAdapter(adapter);

		listView9.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The -1 maps the list position to an index in items, treating position 0 as a row
				// ahead of the data.
				Location locatin = items.get(position - 1);
				if (locatin != null) {
					Bundle bundle = new Bundle();
					// The whole Location is passed as a Serializable extra under the key itemData.
					bundle.putSerializable("itemData", locatin);
					startActivity(new Intent(activity, RankTigerDeptDetailActivity.class).putExtras(bundle));
				}
			}

		});
		// 设置下拉刷新监听器
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A header pull restarts at page 1 and re-enables both directions. A footer pull
				// increments pageNo and appends, so after page 1 it requests page 2 with reloading
				// false.
				if (refreshView.isHeaderShown()) {
					reloading = true;
					pageNo = 1;
					refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				} else if (refreshView.isFooterShown()) {
					pageNo += 1;
					reloading = false;
				}
				loadDeptRank(pageSize, pageNo, type);
			}

		});
		// 加载营业部数据
		progressDialog.showSafely();
		// The first load takes type 1 and page 1 from the field defaults. selectTab is not called
		// here, so the layout decides which tab looks selected at start.
		loadDeptRank(pageSize, pageNo, type);

	}

	/**
	 * 加载营业部
	 */
	private void loadDeptRank(int count, int pageNo, int type) {
		// count, pageNo and type are always sent, each converted to a string.
		AjaxParams params = new AjaxParams();
		params.put("count", count + "");
		params.put("pageNo", pageNo + "");
		params.put("type", type + "");
		ChatRequests.getInstance().requestDeptonRank(handler, params);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * handleMessage can update views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Loading indicators are ended before the switch, so a reply with any code clears
			// them.
			refreshListView.onRefreshComplete();
			progressDialog.dismissSafely();
			switch (msg.what) {
			case 10000: // 请求成功
				String response = (String) msg.obj;
				List<Location> list = ResponseParser.getInstance().parseRankItems(response);
				if (reloading) {
					items.clear();
				}
				// With pageSize 30, a reply shorter than 30 rows removes the footer pull, and a
				// full page keeps it.
				if (list.size() < pageSize) {
					refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				items.addAll(list);
				adapter.notifyDataSetChanged();
				// The no-data layout depends on the merged list, not the latest page. A footer
				// page with 0 rows leaves the earlier rows showing and the layout hidden.
				if (items.size() > 0) {
					linearLayout.setVisibility(View.GONE);
				} else {
					linearLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 10001: // 请求超时
				AppUtils.showToast(activity, "请求超时");
				// After a timeout only a header pull can start the next load.
				refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void viewOnClick(View v) {
		// Each tab sets type to its index plus one and restarts paging from page 1 with the list
		// cleared on reply.
		switch (v.getId()) {
		case R.id.tab_text1:
			type = 1;
			pageNo = 1;
			reloading = true;
			selectTab(0);
			break;
		case R.id.tab_text2:
			type = 2;
			pageNo = 1;
			reloading = true;
			selectTab(1);
			break;
		case R.id.tab_text3:
			type = 3;
			pageNo = 1;
			reloading = true;
			selectTab(2);
			break;
		case R.id.tab_text4:
			type = 4;
			pageNo = 1;
			reloading = true;
			selectTab(3);
			break;
		default:
			break;
		}
	}

	private void selectTab(int index) {
		// The request goes out before the styling changes, using the type and page viewOnClick
		// just set. All four tabs are reset, then the tab at index is highlighted; an index
		// outside 0 to 3 leaves none highlighted.
		progressDialog.showSafely();
		loadDeptRank(pageSize, pageNo, type);
		type1Tab.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
		type2Tab.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
		type3Tab.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
		type4Tab.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));

		type1Line.setVisibility(View.INVISIBLE);
		type2Line.setVisibility(View.INVISIBLE);
		type3Line.setVisibility(View.INVISIBLE);
		type4Line.setVisibility(View.INVISIBLE);

		switch (index) {
		case 0:
			type1Tab.setTextColor(getResources().getColor(R.color.tab_change_select_color));
			type1Line.setVisibility(View.VISIBLE);
			break;
		case 1:
			type2Tab.setTextColor(getResources().getColor(R.color.tab_change_select_color));
			type2Line.setVisibility(View.VISIBLE);
			break;
		case 2:
			type3Tab.setTextColor(getResources().getColor(R.color.tab_change_select_color));
			type3Line.setVisibility(View.VISIBLE);
			break;
		case 3:
			type4Tab.setTextColor(getResources().getColor(R.color.tab_change_select_color));
			type4Line.setVisibility(View.VISIBLE);
			break;
		}
	}

}
