/*
 * Shows a single expert live list, loaded once at start with a fixed sort type, under a title
 * taken from the starting intent. The reply replaces recomItems in place, which is the list the
 * adapter holds. The reply also shows a no-data layout when the list comes back empty. Tapping a
 * row opens the expert's main page for a logged-in user, or the login screen otherwise.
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

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.TeacherLiveRecomAdapter;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.LiveRecord;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.TitleView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 专家直播列表页
 */
public class TeacherLiveRecomActivity extends BaseActivity{

	private String title;
	private TitleView titleView;
	private ListView recomList;
	private TeacherLiveRecomAdapter recomAdapter;
	private List<LiveRecord> recomItems = new ArrayList<>();
	/**
	 * Fixed at 5 and never changed, so every load here asks for the same list.
	 */
	private int sortType = 5;

	@Override
	public void initView() {
		setContentView(R.layout.activity_teacher_live_recom);

		StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);
		title = getIntent().getStringExtra("title");
		// linearLayout is not declared here, so it is inherited; it holds the no-data placeholder
		// that resultHandler toggles.
		linearLayout = findViewById(R.id.nodata_layout);

		titleView = findViewById(R.id.title_view);
		// With no "title" extra, the title view keeps whatever the layout gives it.
		if (title != null) {
			titleView.setTitleContent(title);
		}
		
		recomList = findViewById(R.id.recommend_list);
		recomAdapter = new TeacherLiveRecomAdapter(activity, recomItems);
		recomList.setAdapter(recomAdapter);
		recomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LiveRecord item = recomItems.get(position);
				if (item != null) {
					Bundle bundle = new Bundle();
					bundle.putString("teaInfoId", item.getTeaInfoId());
					bundle.putString("photoName", item.getPhotoName());
					bundle.putString("theme", item.getTheme());
					if (isLoggedIn()) {
						startActivity(new Intent(activity, TeacherExpertMainActivity.class).putExtras(bundle));
					} else {
						startActivity(new Intent(activity, LoginActivity.class));
					}
				}
			}
		});

		
		// The dialog stays up until resultHandler handles a reply; other message codes also
		// dismiss it.
		progressDialog.show();
		requestList(sortType);
	}

	@Override
	public void viewOnClick(View v) {
	}

	/** 按排序类型获取专家列表 */
	private void requestList(int sorttype) {
		AjaxParams params = new AjaxParams();
		params.put("sorttype", "" + sorttype);
		
		ChatRequests.getInstance().requestZhiBoList(resultHandler, params);
	}

	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			switch (msg.what) {
			case 10000:// 请求成功
				String result = (String) msg.obj;
				List<LiveRecord> items = ResponseParser.getInstance().parseLiveRooms(result);
				recomItems.clear();
				recomItems.addAll(items);
				recomAdapter.notifyDataSetChanged();
				
				// Checked after the refill: a success reply with zero rooms shows the placeholder,
				// and one or more rooms hide it.
				if (recomItems.size() > 0) {
					linearLayout.setVisibility(View.GONE);
				} else {
					linearLayout.setVisibility(View.VISIBLE);
				}
				break;
			// A timeout only shows a toast, so the list and placeholder keep their earlier state.
			case 10001:
				AppUtils.showToast(activity, "请求超时");
				break;
			}
		}
	};

}
