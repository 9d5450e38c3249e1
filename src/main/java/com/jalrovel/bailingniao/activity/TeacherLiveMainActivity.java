/*
 * Shows two lists of live rooms, the current lives and the recommended lives, filled by two
 * requests to the same endpoint that differ only in sorttype. Each resume starts the chain at
 * stage 4. The stage-4 reply fills the live list and triggers the stage-5 request, whose reply
 * fills the recommendations. Tapping a row opens that teacher's TeacherExpertMainActivity with the
 * extras it reads, or LoginActivity when not logged in. The buttons open the ranking screen with
 * sorttypes 1 to 3, or the full live and recommendation lists.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.TeacherLivingAdapter;
import com.jalrovel.bailingniao.adapter.TeacherLiveRecomAdapter;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.LiveRecord;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class TeacherLiveMainActivity extends BaseActivity {
  
	private ListView liveListView;
	private TeacherLivingAdapter liveAdapter;
	private ListView recommendListView;
	private TeacherLiveRecomAdapter recommendAdapter;

	private List<LiveRecord> liveItems = new ArrayList<LiveRecord>();
	private List<LiveRecord> recommendItems = new ArrayList<LiveRecord>();
	/**
	 * Chains the two requests. The stage-4 reply fills the live list and only then fires stage 5,
	 * and each reply carries the stage of its own request in arg1, so it is matched to its list.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			progressDialog.dismissSafely();

			// Both stages share codes 10000 and 10001. A timeout at stage 4 stops the chain, so
			// the recommendations wait for the next resume.
			switch (msg.what) {
			case 10000:
				String responsestring = (String) msg.obj;
				List<LiveRecord> liveRecords = ResponseParser.getInstance().parseLiveRooms(responsestring);
				// arg1 holds the stage of the request that produced this reply.
				if (msg.arg1 == 4) {
					liveItems.clear();
					liveItems.addAll(liveRecords);
					liveAdapter.notifyDataSetChanged();
					loadStage = 5;
					loadSortedData(loadStage);
				} else if (msg.arg1 == 5) {
					recommendItems.clear();
					recommendItems.addAll(liveRecords);
					recommendAdapter.notifyDataSetChanged();
				}
				break;

			case 10001:
				AppUtils.showToast(activity, "请求超时");
				break;
			}
		}

	};

	/** 
	 * 直播列表：4，推荐直播：5
	 */
	private int loadStage = 4;

	@Override
	public void initView() {

		setContentView(R.layout.activity_teacher_livemain);
		//手机顶栏颜色值设置
		StatusBarUtil.setStatusBarColor(this, -1,true);

		findViewById(R.id.interact_btn).setOnClickListener(this);
		findViewById(R.id.point_btn).setOnClickListener(this);
		findViewById(R.id.moods_btn).setOnClickListener(this);
		findViewById(R.id.recom_more).setOnClickListener(this);
		findViewById(R.id.live_more).setOnClickListener(this);

		liveListView = (ListView) findViewById(R.id.live_list);
		liveAdapter = new TeacherLivingAdapter(activity, liveItems);
		liveListView.setAdapter(liveAdapter);
		liveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LiveRecord liveItem = liveItems.get(position);
				if (liveItem != null) {
					// Extras are put as strings under the keys that TeacherExpertMainActivity
					// reads with getStringExtra.
					Bundle bundle = new Bundle();
					bundle.putString("teaInfoId", liveItem.getTeaInfoId());
					bundle.putString("photoName", liveItem.getPhotoName());
					bundle.putString("theme", liveItem.getTheme());

					if (isLoggedIn()) {
						startActivity(new Intent(activity, TeacherExpertMainActivity.class)
								.putExtras(bundle));
					}else{
						startActivity(new Intent(activity, LoginActivity.class));
					}
				}
			}
		});
		recommendListView = (ListView) findViewById(R.id.recommend_list);
		recommendAdapter = new TeacherLiveRecomAdapter(activity, recommendItems);
		recommendListView.setAdapter(recommendAdapter);
		recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LiveRecord liveItem = recommendItems.get(position);
				if (liveItem != null) {
					Bundle bundle = new Bundle();
					bundle.putString("teaInfoId", liveItem.getTeaInfoId());
					bundle.putString("photoName", liveItem.getPhotoName());
					bundle.putString("theme", liveItem.getTheme());

					if (isLoggedIn()) {
						startActivity(new Intent(activity, TeacherExpertMainActivity.class)
								.putExtras(bundle));
					}else{
						startActivity(new Intent(activity, LoginActivity.class));
					}
				}
			}
		});
		// The dialog stays up until the first reply of any code reaches handler; onResume issues
		// that request.
		progressDialog.showSafely();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting to stage 4 restarts the chain, so both lists are refreshed on every return to
		// this screen.
		loadStage = 4;
		loadSortedData(loadStage);
	}

	@Override
	public void viewOnClick(View v) {
		switch (v.getId()) {
		case R.id.recom_more:
			startActivity(new Intent(activity, TeacherLiveRecomActivity.class));
			break;
		case R.id.interact_btn:
			// The ranking screen receives sorttype 1, 2 or 3 depending on the button.
			startActivity(new Intent(activity, TeacherLiveRankingActivity.class).putExtra(
					"sorttype", 1));
			break;
		case R.id.point_btn:
			startActivity(new Intent(activity, TeacherLiveRankingActivity.class).putExtra(
					"sorttype", 2));
			break;
		case R.id.moods_btn:
			startActivity(new Intent(activity, TeacherLiveRankingActivity.class).putExtra(
					"sorttype", 3));
			break;
		case R.id.live_more:
			startActivity(new Intent(activity, TeacherLivingActivity.class));
			break;

		}
	}

	/**
	 * Each call gets its own wrapping Handler that captures stage, so replies are tagged with the
	 * stage of the request that produced them rather than the current loadStage. The reply is
	 * copied with Message.obtain because the looper recycles the original once handleMessage
	 * returns, and a message cannot be sent while it is still being dispatched.
	 */
	private void loadSortedData(final int stage) {
		AjaxParams params = new AjaxParams();
		// The stage doubles as the sorttype parameter the endpoint receives.
		params.put("sorttype", "" + stage);
		ChatRequests.getInstance().requestZhiBoList(new Handler() {
			public void handleMessage(Message msg) {
				Message reply = Message.obtain(msg);
				reply.arg1 = stage;
				handler.sendMessage(reply);
			}
		}, params);
	}

}
