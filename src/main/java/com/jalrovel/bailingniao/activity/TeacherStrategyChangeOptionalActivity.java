/*
 * Pages OptionalStock rows for one strategy group, 30 at a time, into a pull-to-refresh list. A
 * header pull restarts at page 1, and a footer pull asks for the next page. isRefresh and pageNo
 * tell the handler which kind of load is in flight. The handler then either replaces or appends
 * rows, and turns the footer pull off when a page comes back short.
 */
package com.jalrovel.bailingniao.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.statusbar.util.StatusBarUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.TeacherPositionAdapter;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.OptionalStock;
import com.jalrovel.bailingniao.model.Strategy;
import com.jalrovel.bailingniao.parser.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * @类名：TeacherStrategyChangeOptionalActivity
 */
public class TeacherStrategyChangeOptionalActivity extends BaseActivity {

	private List<OptionalStock> stocks = new ArrayList<OptionalStock>();
	private Strategy item;

	private TeacherPositionAdapter adapter;
	private PullToRefreshListView pullList;

	/**
	 * Rows per request, sent as "count". It is also the threshold for deciding whether more pages
	 * exist.
	 */
	private int pageSize = 30;
	private int pageNo = 1;
	/**
	 * true when the pending load should replace the list, and false when it should append to it.
	 */
	private boolean isRefresh = true;

	@Override
	public void initView() {
		setContentView(R.layout.activity_teacher_strategy_change_position);
		StatusBarUtil.setStatusBarColor(this, 0xffffffff, true);
		item = (Strategy) getIntent().getSerializableExtra("item");

		pullList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView = pullList.getRefreshableView();

		adapter = new TeacherPositionAdapter(activity, stocks);
		listView.setAdapter(adapter);
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A header pull also restores Mode.BOTH, which re-enables the footer pull that a
				// short page may have turned off.
				if (refreshView.isHeaderShown()) {
					isRefresh = true;
					pageNo = 1;
					pullList.setMode(PullToRefreshBase.Mode.BOTH);
				} else if (refreshView.isFooterShown()) {
					// pageNo is raised before the request. The handler lowers it again if the
					// reply is not a success, so a retry asks for the same page.
					pageNo++;
					isRefresh = false;
				}
				if (item != null) {
					loadOptional(item.getPhone(), item.getGroupId(), pageSize, pageNo);
				}
			}
		});

		if (item != null) {
			// Only the first load shows the dialog. Pull loads rely on the pull indicator, which
			// the handler completes.
			progressDialog.showSafely();
			loadOptional(item.getPhone(), item.getGroupId(), pageSize, pageNo);
		}
	}

	@Override
	public void viewOnClick(View v) {
	}

	private void loadOptional(String phone, String groupId, int count, int pageNo) {
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		params.put("groupId", groupId);
		params.put("count", "" + count);
		params.put("pageNo", "" + pageNo);
		ChatRequests.getInstance().requestGroupHoldExchange(handler, params);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// pullList.onRefreshComplete() and progressDialog.dismissSafely() run for every message, before the switch.
			pullList.onRefreshComplete();
			progressDialog.dismissSafely();
			switch (msg.what) {
			case 10000:
				String data = (String) msg.obj;
				List<OptionalStock> list = ResponseParser.getInstance().parseTradeRecords(data);
				if (isRefresh) {
					stocks.clear();
				}
				// Example: a page of 12 rows with pageSize 30 means there is no further page, so
				// only pull-from-start stays. A page of exactly 30 keeps both directions, even if
				// the next page turns out empty.
				if (list.size() < pageSize) {
					pullList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					pullList.setMode(PullToRefreshBase.Mode.BOTH);
				}
				stocks.addAll(list);
				adapter.notifyDataSetChanged();
				break;
			default:
				if (!isRefresh) {
					pageNo--;
				}
				break;
			}
		}
	};

}
