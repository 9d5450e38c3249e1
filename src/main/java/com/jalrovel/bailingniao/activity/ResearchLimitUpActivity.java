/*
 * Shows the research-report limit-up and limit-down screen. One tab holds a paged stock list
 * filtered by four sub-tabs, and the other holds a market-heat panel of charts, counts and a
 * three-cell grid. Every load goes through requestLimitUpData with synId 10037, and the reply
 * comes back through onStatus, which redraws the charts, counts, grid and list together from one
 * parsed Forecast. The pull-to-refresh listener, the sub-tab clicks and the JclService callback
 * set in onResume share the paging fields, so each re-requests with whatever values are current at
 * that moment.
 */
package com.jalrovel.bailingniao.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.LimitUpGridAdapter;
import com.jalrovel.bailingniao.adapter.LimitUpListAdapter;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.model.Daily;
import com.jalrovel.bailingniao.model.Forecast;
import com.jalrovel.bailingniao.model.Hourly;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.util.StockNavigator;
import com.jalrovel.bailingniao.views.ResearchHotAvgView;
import com.jalrovel.bailingniao.views.ResearchHotBranchView;
import com.jalrovel.bailingniao.views.ResearchHotzdNumView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 研报-涨停跌停
 */
public class ResearchLimitUpActivity extends BaseActivity implements StatusCallback{
	
	private TextView tabText1,tabText2;
	private View tabLine1,tabLine2;
	
	private LinearLayout zdLayout,hotLayout;
	private ResearchHotBranchView hotBranchView;
	private PullToRefreshListView pullRefreshList;
	private LimitUpListAdapter listAdapter;
	private LinearLayout noDataLayout;
	
	private LimitUpGridAdapter gridAdapter;
	private GridView gridView;
	
	private TextView ztText,ztdkText,dtText,dtdkText;
	
	private TextView stockNameText,zdfText,priceText;
	
	private TextView incomeText,liveText,inoutText;
	
	private TextView limitUpCountText,limitDownCountText;
	
	private ResearchHotAvgView hotAvgView;
	
	private ResearchHotzdNumView hotZdNumView;
	
	private List<Daily> stockList = new ArrayList<Daily>();
	private List<Hourly> gridItems = new ArrayList<Hourly>();
	
	/**
	 * Offset of the first row requested, moved by pageSize per pull: footer pulls give 0, 30, 60,
	 * and header pulls step back without going below 0.
	 */
	private int pageStart = 0;
	private int pageSize = 30;
	/**
	 * Sent as "type": 0 to 3, matching the zt_text, ztdk_text, dt_text and dtdk_text sub-tabs set
	 * in viewOnClick.
	 */
	private int dataType = 0;
	private int sortType = 1;
	/**
	 * Sent as "coltype"; nothing in this class changes it from 1.
	 */
	private int colType = 1;
	
	@Override
	public void initView() {
		
		setContentView(R.layout.activity_research_limtup);
		
		tabText1 = (TextView)findViewById(R.id.tab_text1);
		tabText2 = (TextView)findViewById(R.id.tab_text2);
		
		tabText1.setOnClickListener(this);
		tabText2.setOnClickListener(this);
		
		tabLine1 = findViewById(R.id.tab_line1);
		tabLine2 = findViewById(R.id.tab_line2);
		
		zdLayout = (LinearLayout)findViewById(R.id.zd_layout);
		hotLayout = (LinearLayout)findViewById(R.id.hot_layout);
		
		hotBranchView = (ResearchHotBranchView)findViewById(R.id.hot_branch_view);
		
		pullRefreshList = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		// listView is not declared here, so it is the superclass field; it gets the inner ListView
		// of the pull-to-refresh widget, which is why the adapter and click listener go on it.
		listView = pullRefreshList.getRefreshableView();
		pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	        @Override
	        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	        	
	        	// A header pull steps back one page and clamps at 0: pageStart 30 becomes 0, and
	        	// pageStart 0 becomes -30 and then 0. A footer pull advances one page, and the
	        	// same request runs either way.
	        	if (refreshView.isHeaderShown()) {
	        		
	        		pageStart -= pageSize;
	        		if (pageStart < 0) {
	        			pageStart = 0;
	        		}
	        		// Turns footer loading back on, which onStatus switches off after a short
	        		// page.
	        		pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
	        	}
	        	else if (refreshView.isFooterShown()) {
	        		
	        		pageStart += pageSize;
	        	}
	        	
	        	requestLimitUpData(pageStart, pageSize, dataType, sortType, 10037, colType);
	        }
	    });
		
		listAdapter = new LimitUpListAdapter(activity, stockList);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		    	
		    	// Positions here run one ahead of stockList, so row position 1 maps to stockList
		    	// index 0.
		    	Daily daily = stockList.get(position - 1);
		    	if (daily != null) {
		    		
		    		StockNavigator.openStockDetail(daily.getStockCode(), activity);
		    	}
		    }
		});
		
		noDataLayout = (LinearLayout)findViewById(R.id.nodata_layout);
		
		gridView = (GridView)findViewById(R.id.gridview);
		// A transparent selector keeps tapped grid cells from showing a highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Three null entries give the grid three cells before the first reply, so the adapter is
		// handed nulls until onStatus replaces them with the parsed categories.
		gridItems.add(null);
		gridItems.add(null);
		gridItems.add(null);
		gridAdapter = new LimitUpGridAdapter(activity, gridItems);
		gridView.setAdapter(gridAdapter);
		
		ztText = (TextView)findViewById(R.id.zt_text);
		ztdkText = (TextView)findViewById(R.id.ztdk_text);
		dtText = (TextView)findViewById(R.id.dt_text);
		dtdkText = (TextView)findViewById(R.id.dtdk_text);
		
		ztText.setOnClickListener(this);
		ztdkText.setOnClickListener(this);
		dtText.setOnClickListener(this);
		dtdkText.setOnClickListener(this);
		
		stockNameText = (TextView)findViewById(R.id.stock_name);
		priceText = (TextView)findViewById(R.id.price_text);
		zdfText = (TextView)findViewById(R.id.zdf_text);
		
		stockNameText.setOnClickListener(this);
		priceText.setOnClickListener(this);
		zdfText.setOnClickListener(this);
		
		incomeText = (TextView)findViewById(R.id.income_text);
		liveText = (TextView)findViewById(R.id.live_text);
		inoutText = (TextView)findViewById(R.id.inout_text);
		
		limitUpCountText = (TextView)findViewById(R.id.ztjs_text);
		limitDownCountText = (TextView)findViewById(R.id.dtjs_text);
		
		hotAvgView = (ResearchHotAvgView)findViewById(R.id.hot_avg_view);
		hotZdNumView = (ResearchHotzdNumView)findViewById(R.id.hot_zd_view);
		
		// The dialog opens before the first request, and onStatus dismisses it on any reply.
		progressDialog.show();
		
		requestLimitUpData(pageStart, pageSize, dataType, sortType, 10037, colType);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Each resume sets a JclService callback that reloads the current page with the current
		// filter and sort values.
		JclService.setListener(new SuccessCallback(){

			@Override
			public void onSuccess(Object... args) {
				
				requestLimitUpData(pageStart, pageSize, dataType, sortType, 10037, colType);
			}
		});
	}
	
	/**
	 * Every value is sent as a decimal string, and `this` is passed as the StatusCallback, so the
	 * reply arrives in onStatus; that method applies the reply only when its synId is 10037.
	 */
	private void requestLimitUpData(int start, int num, int type, int sortType, int synId, int colType) {
		
		AjaxParams params = new AjaxParams();
		params.put("start", start + "");
		params.put("num", (num) + "");
    	params.put("type", type + "");
    	params.put("coltype", colType + "");
    	params.put("sorttype", sortType + "");
    	params.put("synid", synId + "");
    	
    	ApiRequests.getInstance().requestZdfData(this, params);
	}
	
	public void viewOnClick(View target) { 
		
		switch (target.getId()) {
		
			// The top tabs only switch which panel is visible and send no request, because one
			// reply already fills both panels.
			case R.id.tab_text1:
				sortType = 1;
				selectTab(0);
				break;
				
			case R.id.tab_text2:
				sortType = 1;
				selectTab(1);
				break;
				
			// Each sub-tab highlights its label, stores its dataType and reloads with the current
			// pageStart while the dialog covers the screen.
			case R.id.zt_text:
				sortType = 1;
				selectSubTab(0);
				dataType = 0;
				progressDialog.show();
				requestLimitUpData(pageStart, pageSize, dataType, sortType, 10037, colType);
				break;
				
			case R.id.ztdk_text:
				sortType = 1;
				selectSubTab(1);
				dataType = 1;
				progressDialog.show();
				requestLimitUpData(pageStart, pageSize, dataType, sortType, 10037, colType);
				break;
				
			case R.id.dt_text:
				sortType = 1;
				selectSubTab(2);
				dataType = 2;
				progressDialog.show();
				requestLimitUpData(pageStart, pageSize, dataType, sortType, 10037, colType);
				break;
				
			case R.id.dtdk_text:
				sortType = 1;
				selectSubTab(3);
				dataType = 3;
				progressDialog.show();
				requestLimitUpData(pageStart, pageSize, dataType, sortType, 10037, colType);
				break;
		}
	}
	
	/**
	 * Resets both labels to unselected and then restyles the chosen one. Position 0 shows zdLayout
	 * and position 1 shows hotLayout.
	 */
	private void selectTab(int position) { 
		
		tabText1.setTextColor(this.getResources().getColor(R.color.tab_change_unselect_color));
		tabText2.setTextColor(this.getResources().getColor(R.color.tab_change_unselect_color));
		tabText1.setBackgroundResource(R.drawable.research_tit_nor);
		tabText2.setBackgroundResource(R.drawable.research_tit_nor);
		
		switch (position) {
		
			case 0:
				tabText1.setTextColor(this.getResources().getColor(R.color.tab_change_select_color));
				zdLayout.setVisibility(View.VISIBLE);
				hotLayout.setVisibility(View.GONE);
				tabText1.setBackgroundResource(R.drawable.research_tit_select);
				break;
				
			case 1:
				tabText2.setTextColor(this.getResources().getColor(R.color.tab_change_select_color));
				zdLayout.setVisibility(View.GONE);
				hotLayout.setVisibility(View.VISIBLE);
				tabText2.setBackgroundResource(R.drawable.research_tit_select);
				break;
		}
	}
	
	/**
	 * Same reset-then-highlight pattern for the four sub-tabs; a position outside 0 to 3 leaves
	 * all four unselected.
	 */
	private void selectSubTab(int position) { 
		
		ztText.setBackgroundResource(R.drawable.white);
		ztdkText.setBackgroundResource(R.drawable.white);
		dtText.setBackgroundResource(R.drawable.white);
		dtdkText.setBackgroundResource(R.drawable.white);
		
		ztText.setTextColor(activity.getResources().getColor(R.color.black));
		ztdkText.setTextColor(activity.getResources().getColor(R.color.black));
		dtText.setTextColor(activity.getResources().getColor(R.color.black));
		dtdkText.setTextColor(activity.getResources().getColor(R.color.black));
		
		switch (position) {
		
			case 0: 
				ztText.setBackgroundResource(R.drawable.btn_selct_ask_bg_style);
				ztText.setTextColor(activity.getResources().getColor(R.color.white)); break;
				
			case 1:
				ztdkText.setBackgroundResource(R.drawable.btn_selct_ask_bg_style); 
				ztdkText.setTextColor(activity.getResources().getColor(R.color.white)); break;
				
			case 2:
				dtText.setBackgroundResource(R.drawable.btn_selct_ask_bg_style); 
				dtText.setTextColor(activity.getResources().getColor(R.color.white)); break;
				
			case 3:
				dtdkText.setBackgroundResource(R.drawable.btn_selct_ask_bg_style); 
				dtdkText.setTextColor(activity.getResources().getColor(R.color.white)); break;
		}
	}
	
	@Override
	public void onStatus(Object... obj) {
		
		// The refresh spinner and dialog are closed first, so they close even when the reply
		// failed or cannot be parsed.
		pullRefreshList.onRefreshComplete();
		progressDialog.dismiss();
		
		// obj[0] is an Integer status where 0 means success, with the raw response string in
		// obj[1].
		int status1 = (Integer)obj[0];
		if (status1 == 0) {
			
			String data = (String)obj[1];
			Forecast forecast = StockDataParser.getInstance().parseMarketOverview(data);
	    	// A null parse or a nonzero status drops the reply and leaves the previous data on
	    	// screen.
	    	if (forecast == null || forecast.getStatus() != 0) { return; }
	    	
	    	if (forecast.getSynId() == 10037) {
	 
	    		hotBranchView.setTimesList(forecast.getDistribution());
	    		
	    		incomeText.setText("上涨（" + forecast.getUpCount() + "）");
	    		liveText.setText("平盘（" + forecast.getFlatCount() + "）");
	    		inoutText.setText("下跌（" + forecast.getDownCount() + "）");
	    		
	    		hotAvgView.setTimesList(forecast.getAvgList());
	    		hotZdNumView.setData(forecast.getLimitUpList(), forecast.getLimitDownList());
	    		
	    		// The last element of the list is shown as the count, so [3, 5, 8] gives
	    		// "涨停家数（8）". An empty list leaves the label unchanged.
	    		if (forecast.getLimitUpList().size() > 0) {
	    			
	    			limitUpCountText.setText("涨停家数（" + forecast.getLimitUpList().get(forecast.getLimitUpList().size() - 1) + "）");
	    		}
	    		if (forecast.getLimitDownList().size() > 0) {
	    			
	    			limitDownCountText.setText("跌停家数（" + forecast.getLimitDownList().get(forecast.getLimitDownList().size() - 1) + "）");
	    		}
	    		
	    		// Replaces the three placeholder cells with the parsed categories.
	    		gridItems.clear();
	    		gridItems.addAll(forecast.getCategories());
	    		gridAdapter.notifyDataSetChanged();
	    		
	    		// Rows replace rather than append, so each page fully replaces the previous one on
	    		// screen.
	    		stockList.clear();
	    		stockList.addAll(forecast.getList());
	    		
	    		// A short page means there are no more rows. For example, 12 rows is fewer than
	    		// 30, so only the header pull stays active. A full page of 30 keeps both
	    		// directions, and a later footer pull may return nothing.
	    		if (stockList.size() < pageSize) {
	    			
	    			pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	    		}
	    		else {
	    			
	    			pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
	    		}
	    		
	    		if (stockList.size() > 0) {
	    			
	    			noDataLayout.setVisibility(View.GONE);
	    		}
	    		else {
	    			
	    			noDataLayout.setVisibility(View.VISIBLE);
	    		}
	    		listAdapter.notifyDataSetChanged();
	    	}
		}
	}
	
	/**
	 * Marks the sorted column header with an arrow image drawn over a "[sortrow]" placeholder.
	 * sortType 0 uses the up drawable and 1 uses the down drawable. index 0 is the name column, 1
	 * is the change-percent column, 2 is the price column, and any other index only strips the
	 * arrows.
	 */
	private void updateSortArrow(int sortType, int index) {
		
		TextView textView = null;
		// getText().toString() drops spans and turns an earlier arrow back into the literal
		// placeholder characters, so all three headers are stripped before one gets a new arrow.
		priceText.setText(priceText.getText().toString().replace("[sortrow]", ""));
		stockNameText.setText(stockNameText.getText().toString().replace("[sortrow]", ""));
		zdfText.setText(zdfText.getText().toString().replace("[sortrow]", ""));
		
		Drawable drawable = null;
		if (sortType == 0) {
			
			drawable = activity.getResources().getDrawable(R.drawable.up);
		}
		else if (sortType == 1) {
			
			drawable = activity.getResources().getDrawable(R.drawable.down);
		}
		if (index == 0) {
			
			textView = stockNameText;
		}
		else if (index == 1) {
			
			textView = zdfText;
		}
		else if (index == 2) {
			
			textView = priceText;
		}
		
		if (textView != null) {
			
			textView.setText(textView.getText().toString().replace("[sortrow]", ""));
			// ImageSpan draws the drawable at its bounds, so the bounds are set to the intrinsic
			// size or the arrow would not appear.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		  	// The placeholder is prefixed and its 9 characters are covered by the ImageSpan, so
		  	// the arrow shows in place of that text.
		  	SpannableString text = new SpannableString("[sortrow]" + textView.getText().toString());
		    ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		    text.setSpan(span, 0, "[sortrow]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		    textView.setText(text);
		}
	}
}
