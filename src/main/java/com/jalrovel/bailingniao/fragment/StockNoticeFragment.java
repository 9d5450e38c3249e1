/*
 * Shows up to ten announcements for one stock, with a "more" link that opens StockNoticeActivity
 * for the full list. onViewCreated reads the code, wires the views and, for an eight-character
 * code, trims it and requests the announcements. handler parses the response, keeps the first
 * pageSize items and sets the "more" and no-data views from the full result count. Tapping a row
 * opens its HTML page in WebServiceActivity.
 */
package com.jalrovel.bailingniao.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.StockNoticeActivity;
import com.jalrovel.bailingniao.activity.WebServiceActivity;
import com.jalrovel.bailingniao.adapter.NoTickStockAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.NewsItem;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.LoadingDialog;

import net.tsz.afinal.http.AjaxParams;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = 11)
public class StockNoticeFragment extends Fragment {
	private Context context;
	private ListView listView;
	private NoTickStockAdapter adapter;
	private String code;
	private TextView moreText;
	private LinearLayout nodataLayout;
	/**
	 * Backing list of the adapter; refilled in place by handler.
	 */
	private List<NewsItem> items = new ArrayList<NewsItem>();

	/**
	 * The most rows shown here; it is also the count at which the "more" link appears.
	 */
	private int pageSize = 10;
	private LoadingDialog progressDialog;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_stock_notice_view, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		code = getArguments().getString("code");
		context = getActivity();
		moreText = (TextView) view.findViewById(R.id.more_text);
		nodataLayout = (LinearLayout) view.findViewById(R.id.nodata_layout);
		moreText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the code as it is when clicked: the trimmed six characters once
				// onViewCreated has run with an eight-character code.
				startActivity(new Intent(context, StockNoticeActivity.class)
						.putExtra("code", code));

			}
		});

		progressDialog = new LoadingDialog(context,
				R.style.CustomProgressDialog);
		listView = (ListView) view.findViewById(R.id.gg_listview);
		adapter = new NoTickStockAdapter(context, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NewsItem item = items.get(position);
				if (item != null) {
					// The page path uses the first eight characters of the item date plus its id.
					// The date must therefore have at least eight characters, or substring throws.
					String url = MyApplication.baseUrl + "/wwwapp/"
							+ item.getDate().substring(0, 8) + "/" + item.getId()
							+ ".html";
					Log.e("aa", url);
					startActivity(new Intent(context, WebServiceActivity.class)
							.putExtra("title", "详情").putExtra("url", url));
				}
			}
		});
		// an 8-character code is shortened to its last six characters
		if (code != null && code.length() == 8) {
			// Only an eight-character code is trimmed and loaded; with any other length, the list
			// and both status views keep their layout defaults.
			code = code.substring(2);
			loadNotices(code);
		}
	}

	private void loadNotices(String code) {

		AjaxParams params = new AjaxParams();
		params.put("stockcode", code);
		ChatRequests.getInstance().requestSingleGonggao(handler, params);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismisses the loading dialog on every message; nothing in this fragment shows it.
			progressDialog.dismissSafely();
			switch (msg.what) {
			case 10000: // response received
				String depts = (String) msg.obj;
				List<NewsItem> links = ResponseParser.getInstance().parseNews(
						depts);
				items.clear();
				// Copies at most pageSize items, e.g. 15 parsed items give 10 rows and 4 give 4
				// rows.
				for (int i = 0; i < pageSize; i++) {
					if (i < links.size()) {
						items.add(links.get(i));
					}
				}
				adapter.notifyDataSetChanged();
				// Exactly ten results also show the "more" link, even though all of them are
				// already listed.
				if (links.size() >= pageSize) {
					moreText.setVisibility(View.VISIBLE);
				} else {
					moreText.setVisibility(View.GONE);
				}
				// Empty results show the no-data layout; the list is already empty because it was
				// cleared above.
				if (links.size() == 0) {
					nodataLayout.setVisibility(View.VISIBLE);
				} else {
					nodataLayout.setVisibility(View.GONE);
				}
				break;
			case 10001: // request timed out
				AppUtils.showToast(context, "请求超时");
				break;
			}
		};
	};
}
