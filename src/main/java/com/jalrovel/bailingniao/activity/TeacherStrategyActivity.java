/*
 * Shows a teacher's strategy groups with three summary rates. They load once at start-up and again
 * whenever JclService calls the listener registered in onResume. The teacher id from the
 * "teaInfoId" extra is sent as the "phone" parameter. The handler parses the reply, formats the
 * rates and refills the strategies list that the adapter reads. Tapping a row opens the strategy
 * detail when the user is logged in, and the login screen otherwise.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.TeacherStrategyAdapter;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.model.Strategy;
import com.jalrovel.bailingniao.model.StrategyListResult;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.util.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * @类名：TeacherStrategyActivity
 */
public class TeacherStrategyActivity extends BaseActivity {

	private String teaInfoId;
	/**
	 * The same list instance the adapter was built with. It is refilled in place with clear and
	 * addAll, so the adapter sees the new rows after notifyDataSetChanged.
	 */
	private List<Strategy> strategies = new ArrayList<Strategy>();
	private TeacherStrategyAdapter adapter;
	private ListView strategyList;
	/**
	 * Two decimals with at least one integer digit: 12.3456 becomes 12.35 and 0.5 becomes 0.50.
	 */
	private DecimalFormat percentFormat = new DecimalFormat("#0.00");

	private TextView yueText;
	private TextView zuheText;
	private TextView xuanguText;

	@Override
	public void initView() {
		setContentView(R.layout.activity_teacher_strategy);
		teaInfoId = getIntent().getStringExtra("teaInfoId");

		strategyList = (ListView) findViewById(R.id.strategy_list);
		adapter = new TeacherStrategyAdapter(activity, strategies);
		strategyList.setAdapter(adapter);

		yueText = (TextView) findViewById(R.id.yue_text);
		zuheText = (TextView) findViewById(R.id.zuhe_text);
		xuanguText = (TextView) findViewById(R.id.xuangu_text);

		strategyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes straight into strategies, which matches the rows because the
				// adapter shares this list.
				Strategy item = strategies.get(position);
				if (item != null) {
					Bundle bundle = new Bundle();
					bundle.putString("groupId", item.getGroupId());
					bundle.putString("phone", item.getPhone());
					if (isLoggedIn()) {
						// The detail screen receives only groupId and phone.
						// AppUtils.finishActivitiesOne is then called on the list that the history
						// screens add themselves to.
						startActivity(new Intent(activity, TeacherStrategyDetailActivity.class).putExtras(bundle));
						AppUtils.finishActivitiesOne();
					} else {
						startActivity(new Intent(activity, LoginActivity.class));
					}
				}
			}
		});

		// With no teaInfoId, neither the first load nor later reloads from onResume run, so the
		// screen stays empty.
		if (teaInfoId != null) {
			progressDialog.showSafely();
			loadStrategies(teaInfoId);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is replaced on every resume. Its reload skips progressDialog.showSafely(), but the
		// handler still calls progressDialog.dismissSafely().
		JclService.setListener(new SuccessCallback() {
			@Override
			public void onSuccess(Object... args) {
				if (teaInfoId != null) {
					loadStrategies(teaInfoId);
				}
			}
		});
	}

	@Override
	public void viewOnClick(View v) {
	}

	private void loadStrategies(String teacherInfoId) {
		AjaxParams params = new AjaxParams();
		// The teacher info id travels under the key "phone".
		params.put("phone", teacherInfoId);
		ChatRequests.getInstance().requestGroupUserList(handler, params);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismissSafely();

			switch (msg.what) {
			case 10000:
				String data = (String) msg.obj;
				StrategyListResult result = ResponseParser.getInstance().parseGroupStats(data);
				// A null result or a non-zero getCode() leaves the previous figures and list untouched.
				if (result != null && result.getCode() == 0) {
					try {
						// A rate that is not numeric throws into the catch, which sets all three
						// texts to "--". The list is still refreshed, because that step sits after
						// the try.
						double yueFloat = Double.valueOf(result.getAvgRate());
						double xuanguFloat = Double.valueOf(result.getSelRate());
						double zuheFloat = Double.valueOf(result.getSucRate());
						yueText.setText(percentFormat.format(yueFloat) + "%");
						zuheText.setText(percentFormat.format(zuheFloat) + "%");
						xuanguText.setText(percentFormat.format(xuanguFloat) + "%");
						// Only yueText is coloured: red when positive, green when negative.
						// Exactly 0 keeps whatever colour it had before.
						if (yueFloat > 0) {
							yueText.setTextColor(getResources().getColor(R.color.stock_red_text_color));
						} else if (yueFloat < 0) {
							yueText.setTextColor(getResources().getColor(R.color.stock_green_text_color));
						}
					} catch (Exception e) {
						e.printStackTrace();
						yueText.setText("--");
						zuheText.setText("--");
						xuanguText.setText("--");
					}
					strategies.clear();
					strategies.addAll(result.getList());
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

}
