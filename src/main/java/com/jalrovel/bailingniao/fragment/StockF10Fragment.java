/*
 * Lists a stock's F10 document links and opens one in WebServiceActivity when it is tapped.
 * onViewCreated sets up the list; if the code argument has eight characters, it trims the code and
 * requests a JSON index. The index URL is built from MyApplication.webUrl and the trimmed code.
 * handler parses that response into the items list the adapter shows. Each row's link is built
 * from the same base, the code and the item's relative URL.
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
import android.widget.ListView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.WebServiceActivity;
import com.jalrovel.bailingniao.adapter.StockF10Adapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.LinkItem;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = 11)
public class StockF10Fragment extends Fragment {
	private Context context;
	private ListView listView;
	private StockF10Adapter adapter;
	private String code;
	/**
	 * Backing list of the adapter; refilled in place by handler.
	 */
	private List<LinkItem> items = new ArrayList<LinkItem>();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = getActivity();
		code = getArguments().getString("code");
		listView = (ListView) view.findViewById(R.id.gg_listview);
		adapter = new StockF10Adapter(context, items);
		listView.setAdapter(adapter);
		// The list view is made non-focusable; the tap listener below is set separately.
		listView.setFocusable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses the trimmed code, so the item link and the index share the same directory.
				LinkItem item = items.get(position);
				if (code != null) {
					String url = MyApplication.webUrl + "/dst/" + code + "/"
							+ item.getUrl();
					startActivity(new Intent(context,
							WebServiceActivity.class).putExtra("title",
							item.getTitle()).putExtra("url", url));
				}
			}
		});

		// an 8-character code is shortened to its last six characters
		if (code != null && code.length() == 8) {
			// For example "XY123456" becomes "123456". Any other length means no request is made
			// and the list stays empty.
			code = code.substring(2);
			loadJson(code);
		}

	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_stock_f10_view, null);
	}

	/**
	 * Builds base + "/dst/<code>/<code>.json", e.g. "/dst/123456/123456.json", and logs the URL.
	 */
	private void loadJson(String code) {
		String url = MyApplication.webUrl + "/dst/" + code + "/" + code
				+ ".json";
		ChatRequests.getInstance().requestUrl(handler, url);
		Log.e("aa", url);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000: // response received
				String depts = (String) msg.obj;
				List<LinkItem> links = ResponseParser.getInstance()
						.parseLinks(depts);
				// Replaces the whole list on each response; a timeout leaves the previous items in
				// place.
				items.clear();
				items.addAll(links);
				adapter.notifyDataSetChanged();
				break;
			case 10001: // request timed out
				AppUtils.showToast(context, "请求超时");
				break;
			}
		};
	};
}
