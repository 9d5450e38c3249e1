/*
 * Lists single-condition stock pickers and opens the result screen for a tapped one.
 * requestConditions runs on every onResume and hands the request the handler. Message 10000
 * carries the reply, which is parsed into Formula entries that replace conditions, and 10001 shows
 * a timeout toast. The progress dialog is shown once in initView and closed by any handler
 * message.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.ConditionStockAdapter;
import com.jalrovel.bailingniao.model.Formula;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 单条件选股
 */

public class SelectStockSingalActivity extends BaseActivity {
	private ConditionStockAdapter singalAdapter;
	private List<Formula> conditions = new ArrayList<Formula>();

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		progressDialog.dismiss();
			switch (msg.what) {
			case 10000:
				String result = (String) msg.obj;
				List<Formula> singalConditions = StockDataParser.getInstance().parseGsList(result);
				conditions.clear();
				conditions.addAll(singalConditions);
				singalAdapter.notifyDataSetChanged();
				break;
			case 10001:
				AppUtils.showToast(activity, "请求超时");
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void initView() {
		setContentView(R.layout.activity_select_stock_condition);
		StatusBarUtil.setStatusBarColor(this, -0x1, true);
		AppUtils.activitiesTwo.add(this);
		listView = (ListView) findViewById(R.id.listview);
		singalAdapter = new ConditionStockAdapter(activity, conditions);
		listView.setAdapter(singalAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Formula condition = conditions.get(position);
				if (condition != null) {
					// Only logged-in users whose level is 1 reach the detail screen. Other levels
					// get the VIP dialog, and users who are not logged in go to the login screen.
					if (isLoggedIn()) {
						if (getUserInfo().getLevel() == 1) {
							Bundle bundle = new Bundle();
							// Type 1 with the "item" extra is the single-condition form that
							// SelectStockSingalDetailActivity reads.
							bundle.putInt("type", 1);
							bundle.putSerializable("item", condition);
							startActivity(new Intent(activity, SelectStockSingalDetailActivity.class).putExtras(bundle));
						} else {
							showVipDialog();
						}
					} else {
						startActivity(new Intent(activity, LoginActivity.class));
					}
				}
			}
		});
		progressDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestConditions();
	}

	private void requestConditions() {
		AjaxParams params = new AjaxParams();
		ApiRequests.getInstance().sendHandlerReply(handler, params);
	}

	@Override
	public void viewOnClick(View v) {

	}
}
