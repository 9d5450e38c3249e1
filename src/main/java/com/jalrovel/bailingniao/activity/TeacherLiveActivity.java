/*
 * Lists a teacher's live items in pages of 30 inside a pull-to-refresh scroll view. Pulling from
 * the top reloads page 1 and replaces the list; pulling from the bottom asks for the next page and
 * appends it. Replies arrive on handler, which also decides whether further pages can be pulled.
 * Tapping an item opens LiveActivity, or LoginActivity when the user is not logged in.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.TeacherLiveAdapter;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.LiveItem;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class TeacherLiveActivity extends BaseActivity {

	private PullToRefreshScrollView refreshScrollView;
	private ListView liveListView;
	private TeacherLiveAdapter liveAdapter;

	private List<LiveItem> liveList = new ArrayList<LiveItem>();
	private String teaInfoId;
	private String photoName;
	private String theme;

	/**
	 * pageNo is the page currently requested. refreshing says whether the next successful reply
	 * replaces the list (true) or appends to it (false).
	 */
	private int pageNo = 1;
	private int pageCount = 30;
	private boolean refreshing = true;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			refreshScrollView.onRefreshComplete();
			progressDialog.dismissSafely();

			switch (msg.what) {
			case 10000:
				String responsestring = (String) msg.obj;
				List<LiveItem> liveItems = ResponseParser.getInstance().parseLiveItems(responsestring);
				// A short page means there is no more data. With pageCount 30, a reply of 12 items
				// switches to pull-from-top only, hiding the load-more footer, while a full 30
				// keeps both directions.
				if (liveItems.size() < pageCount) {
					refreshScrollView.setMode(Mode.PULL_FROM_START);
				} else {
					refreshScrollView.setMode(Mode.BOTH);
				}
				if (refreshing) {
					liveList.clear();
				}
				liveList.addAll(liveItems);
				liveAdapter.notifyDataSetChanged();
				break;

			case 10001:
				// A failed load-more undoes its page increment, so the next pull-up retries the
				// same page. For example, pageNo 3 falls back to 2 and refreshing stays false,
				// while falling back to 1 sets refreshing so the next reply replaces the list.
				if (!refreshing) {
					pageNo--;
					refreshing = pageNo == 1;
				}
				AppUtils.showToast(activity, "请求超时");
				break;
			}
		}
	};

	@Override
	public void initView() {

		setContentView(R.layout.activity_teacher_live);

		teaInfoId = getIntent().getStringExtra("teaInfoId");
		photoName = getIntent().getStringExtra("photoName");
		theme = getIntent().getStringExtra("theme");

		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		liveListView = (ListView) findViewById(R.id.listview);

		liveAdapter = new TeacherLiveAdapter(this, liveList);
		liveListView.setAdapter(liveAdapter);

		refreshScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (refreshView.isHeaderShown()) {
					refreshing = true;
					pageNo = 1;
					// Pull-to-refresh restores both directions in case an earlier short page had
					// disabled the footer.
					refreshScrollView.setMode(Mode.BOTH);
				} else if (refreshView.isFooterShown()) {
					pageNo++;
					refreshing = false;
				}
				loadLives(teaInfoId);
			}
		});

		liveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LiveItem liveItem = liveList.get(position);
				if (!isLoggedIn()) {
					startActivity(new Intent(activity, LoginActivity.class));
					return;
				}
				if (liveItem != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("item", liveItem);
					bundle.putSerializable("photoName", photoName);
					bundle.putSerializable("theme", theme);
					startActivity(new Intent(activity, LiveActivity.class)
							.putExtras(bundle));
				}
			}
		});

		if (teaInfoId != null) {
			progressDialog.showSafely();
			loadLives(teaInfoId);
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// While only the first page is loaded, each resume reloads it; after a load-more, resume
		// leaves the list as it is.
		if (pageNo == 1 && teaInfoId != null) {
			loadLives(teaInfoId);
		}
	}

	/**
	 * The teacher id is sent under the "phone" parameter name, together with the page size and
	 * page number.
	 */
	private void loadLives(String phone) {
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		params.put("count", "" + pageCount);
		params.put("pageNo", "" + pageNo);

		ChatRequests.getInstance().requestTeacherLive(handler, params);
	}

	@Override
	public void viewOnClick(View v) {

	}

}
