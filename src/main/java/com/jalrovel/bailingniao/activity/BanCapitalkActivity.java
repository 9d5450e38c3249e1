/*
 * Shows one page of sector rows (area, industry or concept, picked by the "setdomain" extra),
 * sorted by whichever header the user last tapped, and opens a per-sector detail screen when a row
 * is tapped. initView wires the eleven header TextViews, the pull-to-refresh list and the row
 * callback, then sends the first request. Every later load also goes through requestData, which
 * sends the current sortOrder, sortColumn and start. The activity passes itself as the
 * StatusCallback, and onStatus swaps the whole list for the new page and redraws the sort icon.
 * Header taps and pulls change that shared state before each request, and onStatus reads it back.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.BankCapitalAdapter;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.views.BaseScrollView;
import com.jalrovel.bailingniao.views.TitleView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

// / 地域板块 行业板块 概念板块
public class BanCapitalkActivity extends BaseActivity implements StatusCallback {

	private TitleView titleView;
	private BankCapitalAdapter adapter;

	private TextView stockNameText;
	private TextView zdfText;
	private TextView priceText;
	private TextView zdText;
	private TextView closeText;
	private TextView openText;
	private TextView maxText;
	private TextView minText;
	private TextView numText;
	private TextView cjlText;
	private TextView hslText;

	private PullToRefreshListView listView2;

	// 1：down图标，2：up图标
	private int sortOrder = 1;
	/**
	 * The starting column code 205 is the same one the hsl_text case sets, and sortViewId starts
	 * on that header, so the first reply draws the down icon there.
	 */
	private short sortColumn = 205;
	private int sortViewId = R.id.hsl_text;

	/**
	 * The adapter is built on this same list object, so onStatus refills it in place rather than
	 * assigning a new list; otherwise the adapter would keep showing the old rows.
	 */
	private List<StockQuote> stocks = new ArrayList<StockQuote>();
	/**
	 * Row offset sent as "start". Pulls move it by pageSize: 60 becomes 30 on a header pull, and a
	 * header pull at 0 gives -30, which is clamped back to 0.
	 */
	private int start = 0;
	private int pageSize = 30;

	/**
	 * Read from the intent in initView and used both as the request's "setdomain" and to choose
	 * the title and the detail code.
	 */
	private int domain;// 板块类型

	/**
	 * Any domain other than these three codes leaves the title unset and sends no "setdomain"
	 * extra to the detail screen, but the request still goes out with that value.
	 */
	private int domainArea = 31;// 地域
	private int domainIndustry = 32;// 行业
	private int domainConcept = 33;// 概念

	@Override
	public void initView() {
		setContentView(R.layout.activity_bank_capital);
		StatusBarUtil.setStatusBarColor(this, -1, true);
		titleView = (TitleView) findViewById(R.id.title_view);
		// A missing extra falls back to 31, so the screen then behaves as the area list.
		domain = getIntent().getIntExtra("setdomain", 31);

		if (domain == domainArea) {
			titleView.setTitleContent("地域板块");
		} else if (domain == domainIndustry) {
			titleView.setTitleContent("行业板块");
		} else if (domain == domainConcept) {
			titleView.setTitleContent("概念板块");
		}

		zdfText = (TextView) findViewById(R.id.zdf_text);

		stockNameText = (TextView) findViewById(R.id.stock_name);
		priceText = (TextView) findViewById(R.id.price_text);
		zdText = (TextView) findViewById(R.id.zd_text);
		closeText = (TextView) findViewById(R.id.close_text);
		openText = (TextView) findViewById(R.id.open_text);
		maxText = (TextView) findViewById(R.id.max_text);
		minText = (TextView) findViewById(R.id.min_text);
		numText = (TextView) findViewById(R.id.num_text);
		cjlText = (TextView) findViewById(R.id.cjl_text);
		hslText = (TextView) findViewById(R.id.hsl_text);

		// Each header is registered with the activity as its click listener so that a tap can pick
		// a new sort column and order.
		zdfText.setOnClickListener(this);
		stockNameText.setOnClickListener(this);
		priceText.setOnClickListener(this);
		zdText.setOnClickListener(this);
		closeText.setOnClickListener(this);
		openText.setOnClickListener(this);
		maxText.setOnClickListener(this);
		minText.setOnClickListener(this);
		numText.setOnClickListener(this);
		cjlText.setOnClickListener(this);
		hslText.setOnClickListener(this);

		listView2 = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView = listView2.getRefreshableView();
		adapter = new BankCapitalAdapter(this, stocks);
		listView.setAdapter(adapter);
	
		listView2.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A header pull steps back one page. It turns BOTH modes back on because onStatus
				// may have limited the list to PULL_FROM_START after a short last page.
				if (refreshView.isHeaderShown()) {// 上页
					start -= pageSize;
					if (start < 0)
						start = 0;
					listView2.setMode(Mode.BOTH);
				} else if (refreshView.isFooterShown()) {// 下页
					start += pageSize;
				}
				// If neither header nor footer is shown, start is unchanged and the same page is
				// simply fetched again.
				requestData(domain, 10017);
			}
		});

		BaseScrollView scrollView = (BaseScrollView) findViewById(R.id.horizontalScrollView1);
		scrollViews.add(scrollView);

		// The index is looked up in stocks, the same list the adapter shows. Domain 31, 32 or 33
		// is passed on as 100, 200 or 300, and the tapped row's code goes under "StockHotItem".
		adapter.setListener(new IntCallback() {
			@Override
			public void onIndex(int index) {
				StockQuote quote = stocks.get(index);
				if (quote != null) {
					Bundle bundle = new Bundle();
					bundle.putString("StockHotItem", quote.getCode());
					// 地域板块详情
					if (domain == domainArea) {
						bundle.putInt("setdomain", 100);
					}
					// 行业板块详情
					else if (domain == domainIndustry) {
						bundle.putInt("setdomain", 200);
					}
					// 概念板块详情
					else if (domain == domainConcept) {
						bundle.putInt("setdomain", 300);
					}
					startActivity(new Intent(activity,
							BankSingleCapitalActivity.class).putExtras(bundle));
				}
			}
		});
		
		// The dialog shown here is dismissed in onStatus when the reply arrives, whether it
		// succeeded or not.
		progressDialog.showSafely();
		requestData(domain, 10017);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume registers a callback. When it fires, it reloads the current page with the
		// current sort and offset, so a refresh keeps the user's place.
		JclService.setListener(new SuccessCallback() {
			@Override
			public void onSuccess(Object... objects) {
				requestData(domain, 10017);
			}
		});
	}

	/**
	 * Builds one page request from the shared fields; only the domain and the synid are passed in.
	 * The synid goes out as "synid" and is read back by parseSynIdText in onStatus to recognise
	 * this reply.
	 */
	private void requestData(int domain2, int synId) {
		AjaxParams params = new AjaxParams();
		params.put("sorttype", sortOrder + "");
		params.put("setdomain", domain2 + "");
		params.put("start", start + "");
		params.put("coltype", sortColumn + "");
		params.put("num", pageSize + "");
		params.put("synid", synId + "");
		// The "sortid" value does not depend on the chosen sort: it is always
		// "1*0*6*9*3*2*4*5*36*10*205".
		StringBuffer sortSb = new StringBuffer();
		sortSb.append(1).append("*")
				.append(0).append("*")
				.append(6).append("*")
				.append(9).append("*")
				.append(3).append("*")
				.append(2).append("*")
				.append(4).append("*")
				.append(5).append("*")
				.append(36).append("*")
				.append(10).append("*")
				.append(205);
		params.put("sortid", sortSb.toString());
		ApiRequests.getInstance().requestDomainSortHq(this, params);
	}

	@Override
	public void viewOnClick(View v) {

		// A header tap always restarts at the first row and turns both pull directions on again,
		// so a short page from the previous sort cannot lock out paging.
		start = 0;
		listView2.setMode(Mode.BOTH);
		// Saved so that updateSortHeaders, run only after the reply, knows which header gets the
		// icon.
		sortViewId = v.getId();
		switch (v.getId()) {
		case R.id.zdf_text:
			sortColumn = 14;
			// The order flips on every tap, even when the column changes. For example, with order
			// 1 on hsl_text, a tap on price_text gives column 6 with order 2. Values other than 1
			// or 2 are left as they are.
			if (sortOrder == 2) {
				sortOrder = 1;
			} else if (sortOrder == 1) {
				sortOrder = 2;
			}
			break;
		case R.id.stock_name:// 股票名称
			sortColumn = 0;
			if (sortOrder == 2) {
				sortOrder = 1;
			} else if (sortOrder == 1) {
				sortOrder = 2;
			}
			break;
		case R.id.price_text:
			sortColumn = 6;
			if (sortOrder == 2) {
				sortOrder = 1;
			} else if (sortOrder == 1) {
				sortOrder = 2;
			}
			break;
		case R.id.zd_text:
			sortColumn = 12;
			if (sortOrder == 2) {
				sortOrder = 1;
			} else if (sortOrder == 1) {
				sortOrder = 2;
			}
			break;
		case R.id.close_text:
			sortColumn = 2;
			if (sortOrder == 2) {
				sortOrder = 1;
			} else if (sortOrder == 1) {
				sortOrder = 2;
			}
			break;
		case R.id.open_text:
			sortColumn = 3;
			if (sortOrder == 2) {
				sortOrder = 1;
			} else if (sortOrder == 1) {
				sortOrder = 2;
			}
			break;
		case R.id.max_text:
			sortColumn = 4;
			if (sortOrder == 2) {
				sortOrder = 1;
			} else if (sortOrder == 1) {
				sortOrder = 2;
			}
			break;
		case R.id.min_text:
			sortColumn = 5;
			if (sortOrder == 2) {
				sortOrder = 1;
			} else if (sortOrder == 1) {
				sortOrder = 2;
			}
			break;
		case R.id.num_text:
			sortColumn = 9;
			if (sortOrder == 2) {
				sortOrder = 1;
			} else if (sortOrder == 1) {
				sortOrder = 2;
			}
			break;
		case R.id.cjl_text:
			sortColumn = 10;
			if (sortOrder == 2) {
				sortOrder = 1;
			} else if (sortOrder == 1) {
				sortOrder = 2;
			}
			break;
		case R.id.hsl_text:
			sortColumn = 205;
			if (sortOrder == 2) {
				sortOrder = 1;
			} else if (sortOrder == 1) {
				sortOrder = 2;
			}
			break;
		}
		// If the id matches no case, the offset is still reset and the request goes out with the
		// previous column and order.
		progressDialog.show();
		requestData(domain, 10017);
	}

	/**
	 * 服务请求返回的数据处理
	 */
	@Override
	public void onStatus(Object... objects) {
		// These run before the status check, so the pull header and the dialog are cleared on
		// failed replies as well.
		listView2.onRefreshComplete();
		progressDialog.dismissSafely();
		// objects[0] is the status, where 0 means success, and objects[1] is then the JSON text.
		int what = (Integer) objects[0];
		if (what == 0) {
			String json = (String) objects[1];
			int synId = StockDataParser.getInstance().parseSynIdText(json);// 获取synId确定返回的是哪种数据
			// Only replies tagged 10017 are applied; any other synid leaves the list and headers
			// unchanged.
			switch (synId) {
			case 10017:

				List<StockQuote> quotes = StockDataParser.getInstance()
						.parseQuoteSummaries(json);
				// The list is replaced, not appended to, so paging shows one page at a time.
				stocks.clear();
				stocks.addAll(quotes);
				adapter.notifyDataSetChanged();

				// A short page, such as 12 rows when pageSize is 30, is taken as the last one, so
				// the footer pull is turned off until a header pull or a header tap sets BOTH
				// again.
				if (quotes.size() < pageSize)
					listView2.setMode(Mode.PULL_FROM_START);

				// Icons are redrawn only here. After a failed reply, sortOrder has already flipped
				// but the old icon still shows.
				updateSortHeaders(sortViewId, sortOrder);
				break;
			}
		}
	}

	/**
	 * 各个栏目排序标记状态
	 * 
	 * @param viewId
	 *            view的Id
	 * @param sortWay
	 *            1，显示down图标；2，显示up图标；其他显示white图标
	 */
	private void updateSortHeaders(int viewId, int sortWay) {

		// Every header first loses its "[sortrow]" prefix, so only one header keeps an icon after
		// the redraw.
		zdfText.setText(zdfText.getText().toString().replace("[sortrow]", ""));
		stockNameText.setText(stockNameText.getText().toString()
				.replace("[sortrow]", ""));
		priceText
				.setText(priceText.getText().toString().replace("[sortrow]", ""));
		zdText.setText(zdText.getText().toString().replace("[sortrow]", ""));
		closeText.setText(closeText.getText().toString()
				.replace("[sortrow]", ""));
		openText.setText(openText.getText().toString().replace("[sortrow]", ""));
		maxText.setText(maxText.getText().toString().replace("[sortrow]", ""));
		minText.setText(minText.getText().toString().replace("[sortrow]", ""));
		numText.setText(numText.getText().toString().replace("[sortrow]", ""));
		cjlText.setText(cjlText.getText().toString().replace("[sortrow]", ""));
		hslText.setText(hslText.getText().toString().replace("[sortrow]", ""));

		// The id is mapped back to its header. An id matching none of them leaves sortView null
		// and no icon is drawn.
		TextView sortView = null;
		if (viewId == R.id.zdf_text) {
			sortView = zdfText;
		} else if (viewId == R.id.stock_name) {
			sortView = stockNameText;
		} else if (viewId == R.id.price_text) {
			sortView = priceText;
		} else if (viewId == R.id.zd_text) {
			sortView = zdText;
		} else if (viewId == R.id.close_text) {
			sortView = closeText;
		} else if (viewId == R.id.open_text) {
			sortView = openText;
		} else if (viewId == R.id.max_text) {
			sortView = maxText;
		} else if (viewId == R.id.min_text) {
			sortView = minText;
		} else if (viewId == R.id.num_text) {
			sortView = numText;
		} else if (viewId == R.id.cjl_text) {
			sortView = cjlText;
		} else if (viewId == R.id.hsl_text) {
			sortView = hslText;
		}
		if (sortView != null) {
			sortView.setText(sortView.getText().toString()
					.replace("[sortrow]", ""));
			Drawable drawable;
			if (sortWay == 1) {
				drawable = activity.getResources().getDrawable(R.drawable.down);
			} else if (sortWay == 2) {
				drawable = activity.getResources().getDrawable(R.drawable.up);
			} else {
				drawable = activity.getResources().getDrawable(R.drawable.white);
			}
			// An ImageSpan draws its drawable within its bounds, and a drawable's bounds start
			// empty, so without this the icon would not appear.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			// The nine-character "[sortrow]" prefix is only a placeholder. The span over
			// characters 0 to 9 draws the icon in its place, and the next call strips it again by
			// the same text.
			SpannableString ss = new SpannableString("[sortrow]"
					+ sortView.getText().toString());

			// 第0个位置 到 第"[sortrow]".length()位置显示排序图标
			ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0,
					"[sortrow]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			sortView.setText(ss);
		}
	}
}
