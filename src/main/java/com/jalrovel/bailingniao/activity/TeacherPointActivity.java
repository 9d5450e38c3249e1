/*
 * Lists one teacher's viewpoints page by page and opens a detail screen when one is tapped.
 * initView reads the "teaInfoId" extra, which requestPoints sends as the phone parameter.
 * pointHandler clears or extends the shared points list behind the adapter according to
 * reloadFromStart, and pageNo advances or rolls back with each pull or timeout. A tap opens
 * TeacherPointDetailActivity and also calls requestReward, whose reply in rewardHandler stores the
 * returned number as the read count of the item whose id equals selectedPointId.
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
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.TeacherPointAdapter;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.TeacherPoint;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 老师观点列表
 */
public class TeacherPointActivity extends BaseActivity {
	@Override
	public void initView() {
		setContentView(R.layout.activity_teacher_live);
		teacherInfoId = getIntent().getStringExtra("teaInfoId");

		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		listView = (ListView) findViewById(R.id.listview);
		adapter = new TeacherPointAdapter(this, points);
		listView.setAdapter(adapter);

		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A header pull restarts at page 1 and re-enables both directions; a footer pull
				// moves to the next page and appends; the request is sent either way.
				if(refreshView.isHeaderShown()) {
					reloadFromStart = true;
					pageNo = 1;
					refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
				} else if(refreshView.isFooterShown()) {
					pageNo += 1;
					reloadFromStart = false;
				}
				requestPoints(teacherInfoId);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tap is handled only with user info present; the tapped id is kept in
				// selectedPointId so rewardHandler can find the item when the reply arrives.
				TeacherPoint point = points.get(position);
				selectedIndex = position;
				if(point != null && getUserInfo() != null) {
					selectedPointId = point.getId();
					Bundle bundle = new Bundle();
					bundle.putSerializable("item", point);
					startActivity(new Intent(activity, TeacherPointDetailActivity.class).putExtras(bundle));
					requestReward(point.getId(), getUserInfo().getPhone());
				}
			}
		});

		if(teacherInfoId != null) {
			progressDialog.showSafely();
			requestPoints(teacherInfoId);
		}
	}

	private ListView listView;
	private TeacherPointAdapter adapter;
	private String teacherInfoId;
	private List<TeacherPoint> points = new ArrayList<TeacherPoint>();
	private int pageNo = 1, pageCount = 30, selectedIndex;
	private String selectedPointId;
	private boolean reloadFromStart = true;
	private PullToRefreshScrollView refreshScrollView;

	@Override
	protected void onResume() {
		super.onResume();
		// Re-fetches only while on page 1, where reloadFromStart is also true, so the reply
		// replaces the list; once more pages are loaded the list is kept.
		if(pageNo == 1 && teacherInfoId != null) {
			requestPoints(teacherInfoId);
		}
	}

	@Override
	public void viewOnClick(View view) {
		switch (view.getId()) {
			default:
				break;
		}
	}

	private Handler pointHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			refreshScrollView.onRefreshComplete();

			progressDialog.dismissSafely();

			switch (msg.what) {
				case 10000:
					String jsonStr = (String) msg.obj;
					List<TeacherPoint> points = ResponseParser.getInstance().parseViewpoints(jsonStr);
					// A full page of 30 keeps pull-for-more on; a shorter one, e.g. 7, leaves only
					// pull-from-start.
					if(points.size() < pageCount) {
						refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					if(reloadFromStart) {
						TeacherPointActivity.this.points.clear();
					}
					TeacherPointActivity.this.points.addAll(points);
					adapter.notifyDataSetChanged();
					break;
				case 10001:
					// A timed-out load-more steps pageNo back, e.g. a failed page 3 returns to 2,
					// so the next footer pull asks for 3 again; reloadFromStart becomes true only
					// when back at page 1.
					if(!reloadFromStart && pageNo > 1) {
						pageNo -= 1;
						reloadFromStart = pageNo == 1;
					}
					AppUtils.showToast(activity, "请求超时");
					break;
			}
		}

	};

	/**
	 * 老师所有观点评论列表
	 */
	private void requestPoints(String teacherInfoId) {
		AjaxParams params = new AjaxParams();
		// The teacher id extra is sent under the key "phone".
		params.put("phone", teacherInfoId);
		params.put("count", "" + pageCount);
		params.put("pageNo", "" + pageNo);
		ChatRequests.getInstance().requestTeacherPoint(pointHandler, params);
	}

	private Handler rewardHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Ends any pull animation and the dialog, as pointHandler does.
			refreshScrollView.onRefreshComplete();
			progressDialog.dismissSafely();
			switch (msg.what) {
				case 10000:
					String jsonStr = (String) msg.obj;
					// The parsed integer is written as text into the matching item's read count,
					// and the adapter is told to redraw.
					int rewardMoney = ResponseParser.getInstance().parseReadCount(jsonStr);
					for(TeacherPoint point : points) {
						if(point != null && point.getId() != null && point.getId().equals(selectedPointId)) {
							point.setReadCount("" + rewardMoney);
						}
					}
					adapter.notifyDataSetChanged();
					break;
				case 10001:
					AppUtils.showToast(activity, "请求超时");
					break;
			}
		};
	};

	/**
	 * Sends the point id as "pointId" and the user's phone as "phone".
	 */
	private void requestReward(String commentId, String userId) {
		AjaxParams params = new AjaxParams();
		params.put("pointId", commentId);
		params.put("phone", "" + userId);
		ChatRequests.getInstance().requestIntoTeacherPoint(rewardHandler, params);
	}

}
