/*
 * Shows every strategy of one teacher whose state is neither 0 nor 1, in the order the server
 * returns them. The request uses the phone of the Strategy in the "item" extra. The handler fills
 * the strategies list that the adapter draws from, and a row tap opens the detail screen. Like the
 * short history screen, it joins AppUtils.activitiesOne, the list AppUtils.finishActivitiesOne is
 * called on right after a detail is opened.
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
import com.jalrovel.bailingniao.adapter.TeacherStrategyHisAdapter;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.Strategy;
import com.jalrovel.bailingniao.model.StrategyListResult;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * @类名：TeacherStrategyHisAllActivity
 */
public class TeacherStrategyHisAllActivity extends BaseActivity {

	private List<Strategy> strategies = new ArrayList<Strategy>();
	private Strategy item;

	private TeacherStrategyHisAdapter adapter;
	private ListView hisList;

	@Override
	public void initView() {
		AppUtils.activitiesOne.add(this);
		setContentView(R.layout.activity_teacher_strategy_his_all);
		StatusBarUtil.setStatusBarColor(this, 0xffffffff, true);
		item = (Strategy) getIntent().getSerializableExtra("item");

		hisList = (ListView) findViewById(R.id.his_list);
		adapter = new TeacherStrategyHisAdapter(activity, strategies);
		hisList.setAdapter(adapter);
		hisList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only groupId and phone of the tapped row are passed on, not the whole Strategy.
				Strategy item = strategies.get(position);
				if (item != null) {
					Bundle bundle = new Bundle();
					bundle.putString("groupId", item.getGroupId());
					bundle.putString("phone", item.getPhone());
					startActivity(new Intent(activity, TeacherStrategyDetailActivity.class).putExtras(bundle));
					AppUtils.finishActivitiesOne();
				}
			}
		});

		// A missing item means no request is made, so the list stays empty and no dialog shows.
		if (item != null) {
			progressDialog.showSafely();
			loadHistory(item.getPhone());
		}
	}

	@Override
	public void viewOnClick(View v) {
	}

	private void loadHistory(String phone) {
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		ChatRequests.getInstance().requestGroupUserList(handler, params);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message, whether or not it is a success.
			progressDialog.dismissSafely();
			switch (msg.what) {
			case 10000:
				String data = (String) msg.obj;
				StrategyListResult result = ResponseParser.getInstance().parseGroupStats(data);
				// A null result or a non-zero code leaves the list as it was.
				if (result != null && result.getCode() == 0) {
					strategies.clear();
					for (int i = 0; i < result.getList().size(); i++) {
						// Same filter as the short history screen, skipping getState() values 0 and 1,
						// but with no cap on the count.
						if (result.getList().get(i).getState() != 0 && result.getList().get(i).getState() != 1) {
							strategies.add(result.getList().get(i));
						}
					}
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};
}
