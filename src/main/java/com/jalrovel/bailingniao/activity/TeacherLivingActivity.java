/*
 * Shows the expert live list fetched once at start with sort type 4, and opens an expert's main
 * page from a tapped row. The request and its reply go through resultHandler, which swaps the new
 * rooms into livingItems. livingItems is the same list the adapter draws.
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
import com.jalrovel.bailingniao.adapter.TeacherLivingAdapter;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.LiveRecord;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 专家直播列表页
 */
public class TeacherLivingActivity extends BaseActivity{

	private ListView livingList;
	private TeacherLivingAdapter livingAdapter;
	private List<LiveRecord> livingItems = new ArrayList<>();
	/**
	 * Fixed at 4; no tab or click here changes it.
	 */
	private int sortType = 4;

	@Override
	public void initView() {
		setContentView(R.layout.activity_teacher_living);

		StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);
		
		livingList = findViewById(R.id.live_list);
		livingAdapter = new TeacherLivingAdapter(activity, livingItems);
		livingList.setAdapter(livingAdapter);
		livingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position maps straight onto livingItems because the adapter draws that same
				// list.
				LiveRecord item = livingItems.get(position);
				if (item != null) {
					Bundle bundle = new Bundle();
					bundle.putString("teaInfoId", item.getTeaInfoId());
					bundle.putString("photoName", item.getPhotoName());
					bundle.putString("theme", item.getTheme());
					// Without a login the login screen opens and the selected expert's details are
					// not passed on.
					if (isLoggedIn()) {
						startActivity(new Intent(activity, TeacherExpertMainActivity.class).putExtras(bundle));
					} else {
						startActivity(new Intent(activity, LoginActivity.class));
					}
				}
			}
		});

		// Shown before the request and dismissed by whichever reply arrives, success, timeout or
		// otherwise.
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
				// Clear and addAll keep the adapter's list reference, so notifyDataSetChanged
				// redraws the new rooms.
				livingItems.clear();
				livingItems.addAll(items);
				livingAdapter.notifyDataSetChanged();
				break;
			case 10001:
				AppUtils.showToast(activity, "请求超时");
				break;
			}
		}
	};

}
