/*
 * Shows an expert ranking list under three tabs, each asking the server for the list with its own
 * sorttype value. initView wires the tabs and the list, then selectTab highlights one tab and
 * starts a request whose reply reaches resultHandler. The reply refills rankingItems in place, the
 * same list the adapter was built on. A request sequence number keeps a slow reply for an earlier
 * tab from overwriting the list of a tab chosen later.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.TeacherLiveRankingAdapter;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.LiveRecord;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 专家排行列表页
 */
public class TeacherLiveRankingActivity extends BaseActivity{
	private TextView rankTab1,rankTab2,rankTab3;
	private View tabLine1, tabLine2, tabLine3;

	private ListView liveList;
	private TeacherLiveRankingAdapter rankingAdapter;
	private List<LiveRecord> rankingItems = new ArrayList<>();

	/**
	 * Tab and sort type in force, set from 1 to 3 by the tabs; it starts from the "sorttype" extra
	 * or 1.
	 */
	private int sortType = 1;

	/** Incremented per ranking request; only the reply to the latest request is shown. */
	private int rankingRequestSeq = 0;

	@Override
	public void initView() {
		setContentView(R.layout.activity_teacher_live_ranking);

		StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);
		sortType = getIntent().getIntExtra("sorttype", 1);

		rankTab1 = findViewById(R.id.tab_text1);
		rankTab2 = findViewById(R.id.tab_text2);
		rankTab3 = findViewById(R.id.tab_text3);
		rankTab1.setOnClickListener(this);
		rankTab2.setOnClickListener(this);
		rankTab3.setOnClickListener(this);
		
		tabLine1 = findViewById(R.id.tab_line1);
		tabLine2 = findViewById(R.id.tab_line2);
		tabLine3 = findViewById(R.id.tab_line3);

		liveList = findViewById(R.id.live_list);
		rankingAdapter = new TeacherLiveRankingAdapter(activity, rankingItems);
		liveList.setAdapter(rankingAdapter);
		liveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes rankingItems directly, which matches the rows because the
				// adapter holds this same list object.
				LiveRecord item = rankingItems.get(position);
				if (item != null) {
					Bundle bundle = new Bundle();
					bundle.putString("teaInfoId", item.getTeaInfoId());
					bundle.putString("photoName", item.getPhotoName());
					bundle.putString("theme", item.getTheme());
					// Only a logged-in user reaches the expert page; otherwise the login screen
					// opens and the bundle for this expert is not passed on.
					if (isLoggedIn()) {
						startActivity(new Intent(activity, TeacherExpertMainActivity.class).putExtras(bundle));
					} else {
						startActivity(new Intent(activity, LoginActivity.class));
					}
				}
			}
		});

		selectTab(sortType);
	}

	@Override
	public void viewOnClick(View v) {
		switch (v.getId()) {
		case R.id.tab_text1:
			// The field is set before selectTab because the request sends sortType, not the tab
			// index.
			sortType = 1;
			selectTab(sortType);
			break;
		case R.id.tab_text2:
			sortType = 2;
			selectTab(sortType);
			break;
		case R.id.tab_text3:
			sortType = 3;
			selectTab(sortType);
			break;
		}
	}

	private void selectTab(int index) {
		// resultHandler dismisses the dialog; a reply dropped as stale does not, but the reply to
		// the latest request does.
		progressDialog.show();
		requestRanking(sortType);
		
		// All tabs are reset first, so for an index of 1 to 3 exactly one tab looks selected, and
		// for any other index none does.
		rankTab1.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
		rankTab2.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
		rankTab3.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
		tabLine1.setVisibility(View.INVISIBLE);
		tabLine2.setVisibility(View.INVISIBLE);
		tabLine3.setVisibility(View.INVISIBLE);
		switch (index) {
		case 1:
			rankTab1.setTextColor(getResources().getColor(R.color.tab_change_select_color));
			tabLine1.setVisibility(View.VISIBLE);
			break;
		case 2:
			rankTab2.setTextColor(getResources().getColor(R.color.tab_change_select_color));
			tabLine2.setVisibility(View.VISIBLE);
			break;
		case 3:
			rankTab3.setTextColor(getResources().getColor(R.color.tab_change_select_color));
			tabLine3.setVisibility(View.VISIBLE);
			break;
		}
	}

	/** 按排序类型获取专家列表 */
	private void requestRanking(int sorttype) {
		// Each request gets a new number: initView's first selectTab uses 1, then tapping tab 2
		// and tab 3 quickly uses 2 and 3.
		final int seq = ++rankingRequestSeq;
		AjaxParams params = new AjaxParams();
		params.put("sorttype", "" + sorttype);
		
		ChatRequests.getInstance().requestZhiBoList(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A reply is passed on only if no newer request has started; in the example above,
				// replies 1 and 2 are dropped and only tab 3's list is shown.
				if (seq == rankingRequestSeq) {
					resultHandler.handleMessage(msg);
				}
			}
		}, params);
	}

	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			switch (msg.what) {
			case 10000:// 请求成功
				String result = (String) msg.obj;
				List<LiveRecord> items = ResponseParser.getInstance().parseLiveRooms(result);
				// Clearing and refilling the list, rather than replacing it, keeps the adapter's
				// reference to it valid.
				rankingItems.clear();
				rankingItems.addAll(items);
				rankingAdapter.notifyDataSetChanged();
				break;
			case 10001:
				AppUtils.showToast(activity, "请求超时");
				break;
			}
		}
	};

}
