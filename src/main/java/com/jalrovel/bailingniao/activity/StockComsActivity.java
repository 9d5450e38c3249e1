/*
 * Lists research reports for the six-character stock code passed in the "code" extra and opens a
 * report page in a web view when it is tapped. The request's reply goes to reportHandler, which
 * replaces the list contents and refreshes the adapter.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.StockReportAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.ReportItem;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class StockComsActivity extends BaseActivity {
	private List<ReportItem> reports = new ArrayList<ReportItem>();
	private StockReportAdapter adapter;
	private String stockCode;
	private ListView reportList;

	@Override public void initView() {
		setContentView(R.layout.activity_stock_report_view);
		StatusBarUtil.setStatusBarColor(StockComsActivity.this, Color.WHITE, true);

		stockCode = getIntent().getStringExtra("code");
		reportList = (ListView) findViewById(R.id.report_listview);
		adapter = new StockReportAdapter(activity, reports);
		reportList.setAdapter(adapter);

		reportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The click position is used directly as an index into reports.
				ReportItem item = reports.get(i);
				if (item != null) {
					// The page URL uses the first eight characters of the report date as a folder,
					// so a date shorter than eight characters would throw here.
					String url = MyApplication.baseUrl +
					             "/wwwapp/yanbao/" + item.getDate().substring(0, 8) +
					             "/" + item.getId() + ".html";
					startActivity(new Intent(activity,
					WebServiceActivity.class).putExtra("title", "详情").putExtra("url", url));
				}
			}
		});

		// No request is sent, and the list stays empty, unless the code is exactly six characters.
		if (stockCode != null && stockCode.length() == 6) {
			progressDialog.show();
			requestReports(stockCode);
		}
	}

	@Override public void viewOnClick(View view) {
	}

	private Handler reportHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The dialog shown before the request is dismissed on every reply, including timeouts.
			progressDialog.dismiss();
			switch (msg.what) {
				case 10000:
					String response = (String) msg.obj;
					List<ReportItem> entities =
					ResponseParser.getInstance().parseAnnouncements(response);
					// The existing contents are replaced rather than appended, and then the
					// adapter is told to redraw.
					reports.clear();
					reports.addAll(entities);
					adapter.notifyDataSetChanged();
					break;
				case 10001:
					AppUtils.showToast(activity, "请求超时");
					break;
				default:
					break;
			}
		}
	};

	private void requestReports(String code) {
		AjaxParams params = new AjaxParams();
		params.put("stockcode", code);
		ChatRequests.getInstance().requestSingleResearch(reportHandler, params);
	}
}
