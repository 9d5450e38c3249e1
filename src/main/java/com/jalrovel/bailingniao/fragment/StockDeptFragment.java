/*
 * Shows one stock's trading-list data for a date the user picks. onViewCreated wires the views,
 * two buy/sell adapters and a date popup, then asks for the list of dates. deptHandler fills the
 * shared deptItems list and requests the detail and the time-series data for the first date.
 * Choosing another date in the popup repeats those two requests. detailHandler feeds the adapters,
 * the pie chart and showDetail, and timesHandler feeds zdfView; their responses arrive
 * independently and in either order.
 */
package com.jalrovel.bailingniao.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.BuySellDeptAdapter;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.model.DataItem;
import com.jalrovel.bailingniao.model.PeriodRate;
import com.jalrovel.bailingniao.model.Place;
import com.jalrovel.bailingniao.model.Route;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.DeptTimeWindow;
import com.jalrovel.bailingniao.views.DeptZdfView;
import com.jalrovel.bailingniao.views.LoadingDialog;
import com.jalrovel.bailingniao.views.RoundProgressBar;
import com.jalrovel.bailingniao.views.xclcharts.StockDeptDetailPieChart02View;

import net.tsz.afinal.http.AjaxParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 龙虎榜
 */
@RequiresApi(api = 11)
public class StockDeptFragment extends Fragment {
	private Context context;
	private RoundProgressBar upBar, noBar, downBar;
	private TextView upText, noText, downText;
	private ListView buyList, sellList;
	private StockDeptDetailPieChart02View pieChart;
	private TextView reasonText;
	private TextView timeText;
	private BuySellDeptAdapter buyAdapter, sellAdapter;
	private DeptTimeWindow timePopup;
	private DeptZdfView zdfView;
	/**
	 * One list instance, passed to timePopup when it is built and later refilled in place by
	 * deptHandler, so onIndex and the popup index the same dates.
	 */
	private List<DataItem> deptItems = new ArrayList<>();
	/**
	 * These two lists belong to the buy and sell adapters; they are cleared and refilled in place,
	 * never replaced, so the adapters keep seeing them.
	 */
	private List<Place> buyItems = new ArrayList<>();
	private List<Place> sellItems = new ArrayList<>();
	/**
	 * The last parsed responses for the selected date; each is overwritten by its handler on every
	 * response.
	 */
	private PeriodRate timesData;
	private Route detail;
	private String stockCode;
	private LoadingDialog progressDialog;
	private LinearLayout nodataLayout;

	private LinearLayout contentLayout;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the root layout params in fragment_stock_dept are not resolved against
		// the container.
		return inflater.inflate(R.layout.fragment_stock_dept, null);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The arguments Bundle must exist and should carry the stock code under "code"; that value
		// is sent unchanged in every request below.
		stockCode = getArguments().getString("code");
		context = getActivity();
		nodataLayout = (LinearLayout) view.findViewById(R.id.nodata_layout);
		contentLayout = (LinearLayout) view.findViewById(R.id.layout);
		progressDialog = new LoadingDialog(context,
				R.style.CustomProgressDialog);
		timeText = (TextView) view.findViewById(R.id.time_text);
		// The date label and the arrow image both open the same popup, anchored at the bottom of
		// R.id.main.
		timeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timePopup.showAtLocation((View) view.findViewById(R.id.main),
						Gravity.BOTTOM, 0, 0);
			}
		});

		upBar = (RoundProgressBar) view.findViewById(R.id.bar_up);
		noBar = (RoundProgressBar) view.findViewById(R.id.bar_no);
		downBar = (RoundProgressBar) view.findViewById(R.id.bar_down);
		upText = (TextView) view.findViewById(R.id.text_up);
		noText = (TextView) view.findViewById(R.id.text_no);
		downText = (TextView) view.findViewById(R.id.text_down);
		zdfView = (DeptZdfView) view.findViewById(R.id.zdf_view);
		buyList = (ListView) view.findViewById(R.id.buy_list);
		sellList = (ListView) view.findViewById(R.id.sell_list);
		reasonText = (TextView) view.findViewById(R.id.reason_text);
		view.findViewById(R.id.arrow_img).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						timePopup.showAtLocation((View) view.findViewById(R.id.main),
								Gravity.BOTTOM, 0, 0);
					}
				});

		// The two adapters differ only in the last argument: 0 for the buy list, 1 for the sell
		// list.
		buyAdapter = new BuySellDeptAdapter(context, buyItems, 0);
		buyList.setAdapter(buyAdapter);
		sellAdapter = new BuySellDeptAdapter(context, sellItems, 1);
		sellList.setAdapter(sellAdapter);
		pieChart = (StockDeptDetailPieChart02View) view
				.findViewById(R.id.stockDeptDetailPieChart02View);

		// Must be built before loadDepts runs, because deptHandler calls timePopup.setItems and
		// onIndex reads deptItems.
		timePopup = new DeptTimeWindow(context, deptItems);
		timePopup.setListener(new IntCallback() {

			@Override
			public void onIndex(int index) {
				timePopup.setSelectedIndex(index);
				DataItem item = deptItems.get(index);
				if (item != null) {
					timeText.setText(item.getDate());
					progressDialog.showSafely();
					loadDetail(stockCode, item.getDate());
					loadTimes(stockCode, item.getDate());
				}
			}
		});

		// Starts the chain: the dates response triggers the per-date loads for the first date.
		loadDepts(stockCode);
	}

	private void loadDepts(String code) {
		AjaxParams params = new AjaxParams();
		params.put("stockcode", code);
		// The result arrives in deptHandler, which needs timePopup, timeText and both layouts
		// already set.
		ChatRequests.getInstance().requestStockonlistDate(deptHandler, params);
	}

	private void loadDetail(String code, String time) {
		AjaxParams params = new AjaxParams();
		params.put("stockcode", code);
		params.put("date", time);
		// The type parameter is always "01" for this screen.
		params.put("type", "01");
		ChatRequests.getInstance().requestStockonlistDetail(detailHandler, params);
	}

	private void loadTimes(String code, String time) {
		AjaxParams params = new AjaxParams();
		params.put("stockcode", code);
		params.put("date", time);
		ChatRequests.getInstance().requestStockonlistData(timesHandler, params);
	}

	/**
	 * Two fixed decimals with at least one integer digit, e.g. 0.5 becomes "0.50" and 12.345
	 * becomes "12.35" (half-even rounding).
	 */
	DecimalFormat format = new DecimalFormat("#0.00");

	/**
	 * Fills the three round bars and their labels from data, or resets them to zero when data is
	 * null. Labels are HTML whose colour depends on whether the value is positive, negative or
	 * zero.
	 */
	private void showDetail(final Route data) {
		if (data != null) {
			try {
				// The reason is set first, so if a later parse throws, the reason is still updated
				// while the bars and labels keep their earlier values.
				reasonText.setText(data.getReason());

				// A non-numeric value throws NumberFormatException, which the catch below only
				// logs.
				int mBuyCount = Integer.valueOf(data.getTimes1year());
				// The 3-day rise probability is scaled to a percentage, e.g. "0.65" becomes 65.0,
				// which gives noBar progress 65 and the label "65.00%".
				double mN = Double.valueOf(data.getProbabilityRise3day()) * 100.f;

				// Used as is, e.g. -3.7 gives downBar progress 3 (absolute value, then truncated)
				// and the label "-3.70%".
				double mS = Double.valueOf(data.getChangePercent3day());
				upBar.setMax(20);
				noBar.setMax(100);
				downBar.setMax(35);
				// upBar gets the raw count, so counts above its max of 20 are passed through
				// unchanged.
				upBar.setProgress(mBuyCount);
				downBar.setProgress((int) Math.abs(mS));
				noBar.setProgress((int) Math.abs(mN));

				upText.setText(Html
						.fromHtml("<html><font color=\"#fda539\"><strong>"
								+ mBuyCount
								+ "</strong></font><font color=\"#959595\">(次)</font></html>"));

				// The sign only picks the colour; the text keeps the sign that format gives it.
				if (mN > 0) {
					noText.setText(Html
							.fromHtml("<html><font color=\"#ef4631\"><strong>"
									+ format.format(mN) + "%</strong></html>"));
				} else if (mN < 0) {
					noText.setText(Html
							.fromHtml("<html><font color=\"#36a765\"><strong>"
									+ format.format(mN) + "%</strong></html>"));
				} else {
					noText.setText(Html
							.fromHtml("<html><font color=\"#020202\"><strong>"
									+ format.format(mN) + "%</strong></html>"));
				}
				if (mS > 0) {
					downText.setText(Html
							.fromHtml("<html><font color=\"#f14634\"><strong>"
									+ format.format(mS) + "%</strong></html>"));
				} else if (mS < 0) {
					downText.setText(Html
							.fromHtml("<html><font color=\"#36a765\"><strong>"
									+ format.format(mS) + "%</strong></html>"));
				} else {
					downText.setText(Html
							.fromHtml("<html><font color=\"#020202\"><strong>"
									+ format.format(mS) + "%</strong></html>"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Reset path: with all values at zero, both label blocks fall into their zero-colour
			// branches, so the labels read "0.00%".
			try {
				reasonText.setText("");
				int mBuyCount = 0;
				double mN = 0f;
				double mS = 0f;
				upBar.setMax(20);
				noBar.setMax(100);
				downBar.setMax(35);
				upBar.setProgress(mBuyCount);
				downBar.setProgress((int) Math.abs(mS));
				noBar.setProgress((int) Math.abs(mN));
				upText.setText(Html
						.fromHtml("<html><font color=\"#fda539\"><strong>"
								+ mBuyCount
								+ "</strong></font><font color=\"#959595\">(次)</font></html>"));
				if (mN > 0) {
					noText.setText(Html
							.fromHtml("<html><font color=\"#ef4631\"><strong>"
									+ format.format(mN) + "%</strong></html>"));
				} else if (mN < 0) {
					noText.setText(Html
							.fromHtml("<html><font color=\"#36a765\"><strong>"
									+ format.format(mN) + "%</strong></html>"));
				} else {
					noText.setText(Html
							.fromHtml("<html><font color=\"#020202\"><strong>"
									+ format.format(mN) + "%</strong></html>"));
				}
				if (mS > 0) {
					downText.setText(Html
							.fromHtml("<html><font color=\"#f14634\"><strong>"
									+ format.format(mS) + "%</strong></html>"));
				} else if (mS < 0) {
					downText.setText(Html
							.fromHtml("<html><font color=\"#36a765\"><strong>"
									+ format.format(mS) + "%</strong></html>"));
				} else {
					downText.setText(Html
							.fromHtml("<html><font color=\"#020202\"><strong>"
									+ format.format(mS) + "%</strong></html>"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles the dates response; the code 10000 carries the JSON string in msg.obj.
	 */
	private Handler deptHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000: // response received
				String depts = (String) msg.obj;
				List<DataItem> items = ResponseParser.getInstance()
						.parseDataItems(depts);
				deptItems.clear();
				deptItems.addAll(items);

				// An empty date list hides the content and shows the no-data layout, and no
				// per-date requests are made.
				if (deptItems == null || deptItems.size() <= 0) {
					contentLayout.setVisibility(View.GONE);
					nodataLayout.setVisibility(View.VISIBLE);
					return;
				}

				// The first date becomes the initial selection shown in the label and is used for
				// both follow-up requests.
				timeText.setText(deptItems.get(0).getDate());
				loadDetail(stockCode, deptItems.get(0).getDate());
				loadTimes(stockCode, deptItems.get(0).getDate());
				// The popup gets the same list instance it was built with, now filled.
				timePopup.setItems(deptItems);
				nodataLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				break;
			case 10001: // request timed out
				AppUtils.showToast(context, "请求超时");
				break;
			}
		};
	};
	/**
	 * Dismisses the loading dialog on every message, timeout included, before it reads the result.
	 */
	private Handler detailHandler = new Handler() {
		public void handleMessage(Message msg) {
			progressDialog.dismissSafely();
			switch (msg.what) {
			case 10000: // response received
				String depts = (String) msg.obj;
				detail = ResponseParser.getInstance().parseCapitalFlow(depts);
				if (detail != null) {
					buyItems.clear();
					buyItems.addAll(detail.getBuyers());
					// Both adapters get the same max and min from the detail, so buy and sell rows
					// are scaled against one shared range.
					buyAdapter.setRange(detail.getMaxValue(), detail.getMinValue());
					buyAdapter.notifyDataSetChanged();

					sellItems.clear();
					sellItems.addAll(detail.getSellers());
					sellAdapter.setRange(detail.getMaxValue(), detail.getMinValue());
					sellAdapter.notifyDataSetChanged();

					pieChart.setVisibility(View.VISIBLE);
					pieChart.setData(detail);
					showDetail(detail);
				} else {
					pieChart.setVisibility(View.GONE);
					showDetail(null);

					buyItems.clear();
					buyAdapter.notifyDataSetChanged();

					sellItems.clear();
					sellAdapter.notifyDataSetChanged();
				}
				break;
			case 10001: // request timed out
				AppUtils.showToast(context, "请求超时");
				break;
			}
		};
	};
	/**
	 * Feeds zdfView with the parsed time data, or with null when parsing yields nothing.
	 */
	private Handler timesHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000: // response received
				String depts = (String) msg.obj;
				timesData = ResponseParser.getInstance().parseStockDetail(depts);
				if (timesData != null) {
					zdfView.setTimesList(timesData);
				} else {
					zdfView.setTimesList(null);
				}
				break;
			case 10001: // request timed out
				AppUtils.showToast(context, "请求超时");
				break;
			}
		};
	};
}
