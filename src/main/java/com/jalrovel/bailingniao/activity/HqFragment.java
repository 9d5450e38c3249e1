/*
 * Builds the market overview screen: an index grid, three sector grids (industry, concept, region)
 * and four ranked stock lists, each drawn from a list that is also its adapter's data. initView
 * fills every list with null placeholders, wires the views and then calls requestAllData, which
 * sends eight requests through ApiRequests with this activity as the StatusCallback. onStatus
 * reads the synid echoed in each reply to pick which list to refill and which adapter to notify.
 * codeList must be filled before the first request because requestIndexQuotes reads its first six
 * entries. onResume also registers a JclService callback that reruns every request when it reports
 * success.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.BankAdapter;
import com.jalrovel.bailingniao.adapter.IndexAdapter;
import com.jalrovel.bailingniao.adapter.StockPriceAdapter;
import com.jalrovel.bailingniao.adapter.StockRankAdapter;
import com.jalrovel.bailingniao.adapter.StockSimpleAdapter;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.bean.StockQuote2;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.util.StockNavigator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * Receives every network reply in onStatus; the synid chosen when a request is built is the only
 * link between a request and the view it updates.
 */
public class HqFragment extends BaseActivity implements StatusCallback {

	private IndexAdapter indexAdapter;
	private BankAdapter industryAdapter, conceptAdapter, regionAdapter;
	private StockSimpleAdapter stockSimpleAdapter;
	private StockRankAdapter gainerAdapter, loserAdapter;
	private StockPriceAdapter stockPriceAdapter;

	/**
	 * Index symbols sent by requestIndexQuotes; initView adds six, and fewer than six would make
	 * that method throw IndexOutOfBoundsException.
	 */
	private List<String> codeList = new ArrayList<String>();
	/**
	 * Starts with six nulls so the index grid shows six cells before any reply arrives; the
	 * adapter and the click listener both have to cope with null items.
	 */
	private List<StockQuote> indexList = new ArrayList<StockQuote>();
	/**
	 * Last tapped position in the index grid, written by the zsGv click listener.
	 */
	private int indexPosition = 0;
	private List<StockQuote2> industryList = new ArrayList<StockQuote2>();
	private List<StockQuote2> conceptList = new ArrayList<StockQuote2>();
	private List<StockQuote2> regionList = new ArrayList<StockQuote2>();
	/**
	 * Sent as setdomain for the three sector requests and passed unchanged to BankActivity by the
	 * matching "more" buttons.
	 */
	private int regionDomain = 31, industryDomain = 32, conceptDomain = 33;
	private List<StockQuote> gainerList = new ArrayList<StockQuote>();
	private List<StockQuote> loserList = new ArrayList<StockQuote>();
	private List<StockQuote> turnoverRateList = new ArrayList<StockQuote>();
	private List<StockQuote> amountList = new ArrayList<StockQuote>();

	private GridView zsGv, hyGv, gnGv, dyGv;
	private ListView zfLv, dfLv, shLv, cjeLv;

	@Override
	protected void onResume() {
		super.onResume();

		JclService.setListener(new SuccessCallback() {
			@Override
			public void onSuccess(Object... data) {
				requestAllData();
			}
		});
	}

	/**
	 * Fires all eight requests back to back without waiting for any reply; because onStatus
	 * matches replies by synid, the order they come back in does not matter.
	 */
	private void requestAllData() {
		requestIndexQuotes();
		// The domain/synid/list pairs: industryDomain (32) → 10012 → industryList → hyGv,
		// conceptDomain (33) → 10013 → conceptList → gnGv, regionDomain (31) → 10014 → regionList →
		// dyGv. The "more" buttons in viewOnClick use the same pairing.
		requestDaily(industryDomain, 1, 10012, 3, 14);
		requestDaily(conceptDomain, 1, 10013, 3, 14);
		requestDaily(regionDomain, 1, 10014, 3, 14);
		// The stock rankings map as follows: 10015 with sorttype 1 fills gainerList, 10016 with
		// sorttype 2 fills loserList, 10018 with coltype 36 fills turnoverRateList, and 10019 with
		// coltype 10 fills amountList. num is 5 to match the five placeholder rows of each list.
		requestRank(6, 1, 10015, 5, 14);
		requestRank(6, 2, 10016, 5, 14);
		requestRank(6, 1, 10018, 5, 36);
		requestRank(6, 1, 10019, 5, 10);
	}

	/** 大盘 **/
	private void requestIndexQuotes() {
		// Builds a plain query string, "symbol=SH000001&symbol=SZ399001&…&synid=10011", with one
		// symbol parameter per codeList entry 0 to 5; synid 10011 sends the reply to the index
		// grid branch of onStatus.
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append("symbol=" + codeList.get(0));
		sbBuffer.append("&symbol=" + codeList.get(1));
		sbBuffer.append("&symbol=" + codeList.get(2));
		sbBuffer.append("&symbol=" + codeList.get(3));
		sbBuffer.append("&symbol=" + codeList.get(4));
		sbBuffer.append("&symbol=" + codeList.get(5));
		sbBuffer.append("&synid=10011");
		ApiRequests.getInstance().requestReportQuery(this, sbBuffer.toString());
	}

	// 请求板块排行
	private void requestDaily(int setDomain, int sortType, int synId, int num, int coltype) {
		// Shared by the three sector grids; num is 3 to match the three placeholder cells in each
		// grid, and start 0 asks for the top of the ranking.
		AjaxParams requestParams = new AjaxParams();
		requestParams.put("sorttype", sortType + "");
		requestParams.put("setdomain", setDomain + "");
		requestParams.put("start", "0");
		requestParams.put("coltype", coltype + "");
		requestParams.put("num", num + "");
		requestParams.put("synid", synId + "");

		StringBuffer sbSortid = new StringBuffer();
		// The column ids are joined with '*', which gives "1*0*6*2*10*4*5*3*205".
		sbSortid.append(1).append("*0").append("*6").append("*2");
		sbSortid.append("*10").append("*4").append("*5").append("*3");
		sbSortid.append("*205");
		requestParams.put("sortid", sbSortid.toString());

		StringBuffer sbSortid2 = new StringBuffer();
		// A shorter id list, "1*0*6*2", sent as subsortid; only sector requests send this
		// parameter.
		sbSortid2.append(1).append("*0").append("*6").append("*2");
		requestParams.put("subsortid", sbSortid2.toString());

		ApiRequests.getInstance().requestDomainSortHq(this, requestParams);
	}

	// 请求个股排行
	private void requestRank(int setDomain, int sortType, int synId, int num, int coltype) {
		// Same parameters as requestDaily apart from the column set: sortid becomes
		// "1*0*6*9*3*2*4*5*36*10*146" and no subsortid is sent.
		AjaxParams requestParams = new AjaxParams();
		requestParams.put("sorttype", sortType + "");
		requestParams.put("setdomain", setDomain + "");
		requestParams.put("start", "0");
		requestParams.put("coltype", coltype + "");
		requestParams.put("num", num + "");
		requestParams.put("synid", synId + "");

		StringBuffer sbSortid = new StringBuffer();
		sbSortid.append(1).append("*0").append("*6").append("*9");
		sbSortid.append("*3").append("*2").append("*4").append("*5");
		sbSortid.append("*36").append("*10").append("*146");
		requestParams.put("sortid", sbSortid.toString());

		ApiRequests.getInstance().requestDomainSortHq(this, requestParams);
	}

	@Override
	public void onStatus(Object... data) {
		// data[0] must be an Integer status and, for status 0, data[1] must be the reply String;
		// otherwise the casts throw ClassCastException. Any status other than 0 is ignored, so the
		// views keep their current contents.
		Integer code = (Integer) data[0];
		switch (code) {
		case 0:
			String reply = (String) data[1];
			int synId = StockDataParser.getInstance().parseSynIdText(reply);
			// A synid with no case here, such as 10017, is dropped without touching any list.
			switch (synId) {
			case 10011:
				List<StockQuote> indexQuotes = StockDataParser.getInstance().parseLevelQuotes(reply);
				// An empty parse leaves the six placeholders or the previous quotes on screen.
				if (indexQuotes.size() > 0) {
					StockQuote stockQuote = indexPosition < indexQuotes.size() ? indexQuotes.get(indexPosition) : null;
					// The list is refilled in place instead of being reassigned, so the field
					// stays the same object handed to the adapter in initView, and
					// notifyDataSetChanged redraws from it.
					indexList.clear();
					indexList.addAll(indexQuotes);
					indexAdapter.notifyDataSetChanged();
				}
				break;
			case 10012:
				List<StockQuote2> industryRecords = StockDataParser.getInstance().parseDailyRecords(reply);
				// This branch has no size check, so an empty parse empties industryList and the
				// grid shows no cells; the three sector branches and the four rank branches all
				// behave the same way.
				industryList.clear();
				industryList.addAll(industryRecords);
				industryAdapter.notifyDataSetChanged();
				break;
			case 10013:
				List<StockQuote2> conceptRecords = StockDataParser.getInstance().parseDailyRecords(reply);
				conceptList.clear();
				conceptList.addAll(conceptRecords);
				conceptAdapter.notifyDataSetChanged();
				break;
			case 10014:
				List<StockQuote2> regionRecords = StockDataParser.getInstance().parseDailyRecords(reply);
				regionList.clear();
				regionList.addAll(regionRecords);
				regionAdapter.notifyDataSetChanged();
				break;
			case 10015:
				List<StockQuote> gainerRecords = StockDataParser.getInstance().parseQuoteSummaries(reply);
				gainerList.clear();
				gainerList.addAll(gainerRecords);
				gainerAdapter.notifyDataSetChanged();
				break;
			case 10016:
				List<StockQuote> loserRecords = StockDataParser.getInstance().parseQuoteSummaries(reply);
				loserList.clear();
				loserList.addAll(loserRecords);
				loserAdapter.notifyDataSetChanged();
				break;
			case 10018:
				List<StockQuote> turnoverRateRecords = StockDataParser.getInstance().parseQuoteSummaries(reply);
				turnoverRateList.clear();
				turnoverRateList.addAll(turnoverRateRecords);
				// The turnover list is drawn by StockPriceAdapter, while the amount list below
				// uses StockSimpleAdapter.
				stockPriceAdapter.notifyDataSetChanged();
				break;
			case 10019:
				List<StockQuote> amountRecords = StockDataParser.getInstance().parseQuoteSummaries(reply);
				amountList.clear();
				amountList.addAll(amountRecords);
				stockSimpleAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			break;
		}
	}

	@Override
	public void initView() {
		// The content view has to be set before any findViewById call below, or the lookups return
		// null.
		setContentView(R.layout.fragment_hq);

		// These six symbols are queried in this order, so grid position 0 shows the first symbol's
		// reply entry, assuming the parser keeps request order.
		codeList.add("SH000001");
		codeList.add("SZ399001");
		codeList.add("SZ399005");
		codeList.add("SZ399006");
		codeList.add("SZ399300");
		codeList.add("SH000905");

		// Each of these ids is handled in viewOnClick: "more" ids open a full list screen and
		// "text" ids show or hide their section.
		findViewById(R.id.zf_more).setOnClickListener(this);
		findViewById(R.id.df_more).setOnClickListener(this);
		findViewById(R.id.hy_more).setOnClickListener(this);
		findViewById(R.id.gn_more).setOnClickListener(this);
		findViewById(R.id.dy_more).setOnClickListener(this);
		findViewById(R.id.shl_more).setOnClickListener(this);
		findViewById(R.id.cje_more).setOnClickListener(this);

		findViewById(R.id.hy_text).setOnClickListener(this);
		findViewById(R.id.gn_text).setOnClickListener(this);
		findViewById(R.id.dy_text).setOnClickListener(this);
		findViewById(R.id.zfb_text).setOnClickListener(this);
		findViewById(R.id.dfb_text).setOnClickListener(this);
		findViewById(R.id.hsl_text).setOnClickListener(this);
		findViewById(R.id.cje_text).setOnClickListener(this);

		zsGv = (GridView) findViewById(R.id.zs_gridview);
		hyGv = (GridView) findViewById(R.id.hy_gridview);
		gnGv = (GridView) findViewById(R.id.gn_gridview);
		dyGv = (GridView) findViewById(R.id.dy_gridview);
		zfLv = (ListView) findViewById(R.id.zf_list);
		dfLv = (ListView) findViewById(R.id.df_list);
		shLv = (ListView) findViewById(R.id.hsl_list);
		cjeLv = (ListView) findViewById(R.id.cje_list);

		// A transparent selector removes the default pressed or focused highlight on grid cells
		// and list rows.
		zsGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		hyGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gnGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		dyGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		zfLv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		dfLv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		shLv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		cjeLv.setSelector(new ColorDrawable(Color.TRANSPARENT));

		indexList.add(null);
		indexList.add(null);
		indexList.add(null);
		indexList.add(null);
		indexList.add(null);
		indexList.add(null);
		indexAdapter = new IndexAdapter(activity, indexList);
		zsGv.setAdapter(indexAdapter);
		zsGv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is recorded even when the cell still holds a null placeholder;
				// navigation only happens for loaded quotes.
				indexPosition = position;
				StockQuote indexQuote = indexList.get(position);
				if (indexQuote != null) {
					// Index cells open detail through StockNavigator, whereas the four stock lists
					// start StockDetailActivity directly with a "code" extra.
					StockNavigator.openStockDetail(indexQuote.getCode(), activity);
				}
			}
		});

		// Three placeholders, matching num 3 in requestDaily, keep the grid's size stable until
		// the reply replaces them.
		industryList.add(null);
		industryList.add(null);
		industryList.add(null);
		industryAdapter = new BankAdapter(activity, industryList);
		hyGv.setAdapter(industryAdapter);
		hyGv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A null item means the section has not loaded yet, so a tap on it does nothing.
				StockQuote2 stockQuote = industryList.get(position);
				if (stockQuote!=null) {
					Bundle bundleHot = new Bundle();
					bundleHot.putString("StockHotItem", stockQuote.getCode());
					// The detail screen for this grid gets 200, while hy_more passes industryDomain
					// (32). The gnGv and dyGv grids use 300 and 100 in the same way.
					bundleHot.putInt("setdomain", 200);

					startActivity(new Intent(activity, BankSingleActivity.class)
							.putExtras(bundleHot));
				}
			}
		});

		conceptList.add(null);
		conceptList.add(null);
		conceptList.add(null);
		conceptAdapter = new BankAdapter(activity, conceptList);
		gnGv.setAdapter(conceptAdapter);
		gnGv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				StockQuote2 stockQuote = conceptList.get(position);
				if (stockQuote!=null) {
					Bundle bundleHot = new Bundle();
					bundleHot.putString("StockHotItem", stockQuote.getCode());
					bundleHot.putInt("setdomain", 300);

					startActivity(new Intent(activity, BankSingleActivity.class)
							.putExtras(bundleHot));
				}
			}
		});

		regionList.add(null);
		regionList.add(null);
		regionList.add(null);
		regionAdapter = new BankAdapter(activity, regionList);
		dyGv.setAdapter(regionAdapter);
		dyGv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				StockQuote2 stockQuote = regionList.get(position);
				if (stockQuote!=null) {
					Bundle bundleHot = new Bundle();
					bundleHot.putString("StockHotItem", stockQuote.getCode());
					bundleHot.putInt("setdomain", 100);

					startActivity(new Intent(activity, BankSingleActivity.class)
							.putExtras(bundleHot));
				}
			}
		});

		// Five placeholder rows, matching num 5 in requestRank for synid 10015.
		gainerList.add(null);
		gainerList.add(null);
		gainerList.add(null);
		gainerList.add(null);
		gainerList.add(null);
		gainerAdapter = new StockRankAdapter(activity, gainerList);
		zfLv.setAdapter(gainerAdapter);
		zfLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				StockQuote quote = gainerList.get(position);
				if (quote != null) {
					Bundle bundleHot = new Bundle();
					// StockDetailActivity reads the stock under the "code" key, unlike
					// BankSingleActivity, which gets "StockHotItem".
					bundleHot.putString("code", quote.getCode());
					startActivity(new Intent(activity,
							StockDetailActivity.class).putExtras(bundleHot));
				}
			}
		});

		loserList.add(null);
		loserList.add(null);
		loserList.add(null);
		loserList.add(null);
		loserList.add(null);
		loserAdapter = new StockRankAdapter(activity, loserList);
		dfLv.setAdapter(loserAdapter);
		dfLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				StockQuote quote = loserList.get(position);
				if (quote != null) {
					Bundle bundleHot = new Bundle();
					bundleHot.putString("code", quote.getCode());
					startActivity(new Intent(activity,
							StockDetailActivity.class).putExtras(bundleHot));
				}
			}
		});

		turnoverRateList.add(null);
		turnoverRateList.add(null);
		turnoverRateList.add(null);
		turnoverRateList.add(null);
		turnoverRateList.add(null);
		stockPriceAdapter = new StockPriceAdapter(activity, turnoverRateList);
		shLv.setAdapter(stockPriceAdapter);
		shLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				StockQuote quote = turnoverRateList.get(position);
				if (quote != null) {
					Bundle bundleHot = new Bundle();
					bundleHot.putString("code", quote.getCode());
					startActivity(new Intent(activity,
							StockDetailActivity.class).putExtras(bundleHot));
				}
			}
		});

		amountList.add(null);
		amountList.add(null);
		amountList.add(null);
		amountList.add(null);
		amountList.add(null);
		stockSimpleAdapter = new StockSimpleAdapter(activity, amountList);
		cjeLv.setAdapter(stockSimpleAdapter);
		cjeLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				StockQuote quote = amountList.get(position);
				if (quote != null) {
					Bundle bundleHot = new Bundle();
					bundleHot.putString("code", quote.getCode());
					startActivity(new Intent(activity,
							StockDetailActivity.class).putExtras(bundleHot));
				}
			}
		});

		// Requested only after every adapter exists, so a reply handled in onStatus never calls
		// notifyDataSetChanged on a null adapter.
		requestAllData();
	}

	@Override
	public void viewOnClick(View v) {
		switch (v.getId()) {
		case R.id.hy_text:
			if (hyGv.getVisibility() == View.VISIBLE) {
				hyGv.setVisibility(View.GONE);
			} else {
				hyGv.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.hy_more:
			startActivity(new Intent(activity, BankActivity.class).putExtra(
					"setdomain", industryDomain));
			break;
		case R.id.gn_text:
			if (gnGv.getVisibility() == View.VISIBLE) {
				gnGv.setVisibility(View.GONE);
			} else {
				gnGv.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.gn_more:
			startActivity(new Intent(activity, BankActivity.class).putExtra(
					"setdomain", conceptDomain));
			break;
		case R.id.dy_text:
			if (dyGv.getVisibility() == View.VISIBLE) {
				dyGv.setVisibility(View.GONE);
			} else {
				dyGv.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.dy_more:
			startActivity(new Intent(activity, BankActivity.class).putExtra(
					"setdomain", regionDomain));
			break;
		case R.id.zfb_text:
			if (zfLv.getVisibility() == View.VISIBLE) {
				zfLv.setVisibility(View.GONE);
			} else {
				zfLv.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.zf_more:
			// sorttype 1 matches the gainer request (10015) and 2 below matches the loser request
			// (10016), so ZDActivity gets the same order the preview list used.
			startActivity(new Intent(activity, ZDActivity.class).putExtra(
					"sorttype", 1));
			break;
		case R.id.dfb_text:
			if (dfLv.getVisibility() == View.VISIBLE) {
				dfLv.setVisibility(View.GONE);
			} else {
				dfLv.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.df_more:
			startActivity(new Intent(activity, ZDActivity.class).putExtra(
					"sorttype", 2));
			break;
		case R.id.hsl_text:
			if (shLv.getVisibility() == View.VISIBLE) {
				shLv.setVisibility(View.GONE);
			} else {
				shLv.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.shl_more:
			// The turnover and amount screens get no extras, unlike the sector and gainer or loser
			// screens.
			startActivity(new Intent(activity, HslActivity.class));
			break;
		case R.id.cje_text:
			if (cjeLv.getVisibility() == View.VISIBLE) {
				cjeLv.setVisibility(View.GONE);
			} else {
				cjeLv.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.cje_more:
			startActivity(new Intent(activity, AmountActivity.class));
			break;

		default:
			break;
		}
	}
}
