/*
 * Shows a paged list of gold records for the signed-in user, requested through ChatRequests and
 * answered through a Handler. initView binds the pull-to-refresh list to the shared records list,
 * then starts the first load with the user's phone number. handleMessage ends the refresh,
 * dismisses the dialog and merges the parsed records into that list.
 */
package com.jalrovel.bailingniao.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.GoldRecordAdapter;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.GoldRecord;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class GoldRecordActivity extends BaseActivity {

	private TextView numText, balanceText;
	private PullToRefreshListView pullRefreshList;

	private GoldRecordAdapter adapter;

	private int pageSize = 30, pageIndex = 1;
	private boolean isRefreshing = true;
	private List<GoldRecord> records = new ArrayList<GoldRecord>();

	private String userName;

	@Override
	public void initView() {
		setContentView(R.layout.activity_gold_record);
		StatusBarUtil.setStatusBarColor(this, -1, true);
		numText = (TextView) findViewById(R.id.num_text);
		balanceText = (TextView) findViewById(R.id.balance_text);

		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		listView = pullRefreshList.getRefreshableView();
		adapter = new GoldRecordAdapter(activity, records);
		listView.setAdapter(adapter);

		pullRefreshList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// A header pull restarts at page one and re-enables both pull directions;
						// a footer pull advances pageIndex.
						if (refreshView.isHeaderShown()) {
							pageIndex = 1;
							pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
						} else if (refreshView.isFooterShown()) {
							pageIndex++;
						}
						// Without user info no request is sent, and since only handleMessage calls
						// onRefreshComplete, the refresh indicator then stays shown.
						if (getUserInfo() != null) {
							loadRecords(getUserInfo().getPhone());
						}
					}
				});
		if (getUserInfo() != null) {
			progressDialog.show();
			loadRecords(getUserInfo().getPhone());
		}
	}

	private void loadRecords(String username) {
		AjaxParams params = new AjaxParams();
		params.put("username", username);
		ChatRequests.getInstance().requestGoldSpend(handler, params);
	}

	/**
	 * Built as a field, so it binds to the looper of the thread constructing the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pullRefreshList.onRefreshComplete();
			progressDialog.dismiss();
			switch (msg.what) {
			case 10000:
				String result = (String) msg.obj;
				// This local list shadows the field, which is why the field is reached through
				// GoldRecordActivity.this below.
				List<GoldRecord> records = ResponseParser.getInstance()
						.parseGoldRecords(result);

				// isRefreshing is never set false in this class, so each successful reply replaces
				// the shown list.
				if (isRefreshing) {
					GoldRecordActivity.this.records.clear();
				}
				// Fewer than 30 records leaves only pull-from-start enabled; a full page of 30
				// keeps footer loading available.
				if (records.size() < pageSize) {
					pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
				}
				GoldRecordActivity.this.records.addAll(records);
				adapter.notifyDataSetChanged();

				break;
			case 10001:
				AppUtils.showToast(activity, "请求超时");
				break;
			}
		}
	};

	@Override
	public void viewOnClick(View v) {
	}
}
