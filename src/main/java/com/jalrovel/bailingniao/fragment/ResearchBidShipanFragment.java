/*
 * Shows one research category as a paged, sortable stock list that can be pulled to refresh,
 * backed by ResearchBidAdapter. onViewCreated reads "type" from the arguments and wires up the
 * list, row clicks and header scroll row. It then shows progressDialog3 and requests the first
 * page. Replies come back to onStatus, which replaces items and decides whether a further page can
 * be pulled. JclService's reload listener lives between onResume and onPause. A broadcast naming
 * this fragment's type installs it again. The broadcast receiver is registered in onViewCreated
 * and unregistered in onDestroy.
 */
package com.jalrovel.bailingniao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.ResearchBidAdapter;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.model.Daily;
import com.jalrovel.bailingniao.model.Forecast;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.util.StockNavigator;
import com.jalrovel.bailingniao.views.BaseScrollViewFragment;
import com.jalrovel.bailingniao.views.LoadingDialog;
import net.tsz.afinal.http.AjaxParams;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = 11)
public class ResearchBidShipanFragment extends BaseFragment implements OnClickListener, StatusCallback {
	private PullToRefreshListView refreshList;
	private ResearchBidAdapter adapter;
	private Context context;
	private LoadingDialog progressDialog3;

	private TextView stockNameView;
	private TextView changeRateView;
	private LinearLayout noDataLayout;

	/**
	 * Only the page currently shown; each accepted reply clears it and refills it.
	 */
	private List<Daily> items = new ArrayList<Daily>();
	/**
	 * Server-side start index of the page shown; pulls change it in steps of pageSize.
	 */
	private int offset = 0;
	private int pageSize = 30;
	/**
	 * The default of 9 is replaced from the arguments; the same value is matched against refresh
	 * broadcasts.
	 */
	private int type = 9;
	private int sortType = 1;
	private int colType = 1;

 




	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_research_bid_shipan, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		 context = getActivity();
		// The receiver stays registered until onDestroy.
		context.registerReceiver(refreshReceiver, new IntentFilter("RESEARCH_REFRESH_KEY"));
		// Needs non-null arguments; an absent "type" gives 0.
		type = getArguments().getInt("type");

		progressDialog3 = new LoadingDialog(context, R.style.CustomProgressDialog);

		stockNameView = (TextView) view.findViewById(R.id.stock_name);
		changeRateView = (TextView) view.findViewById(R.id.zdf_text);
		stockNameView.setOnClickListener(this);
		changeRateView.setOnClickListener(this);



		noDataLayout = (LinearLayout) view.findViewById(R.id.nodata_layout);
		refreshList = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		// Stored in the inherited listView so that BaseFragment.addScrollFragment can post scrolls
		// to it.
		listView = refreshList.getRefreshableView();

		adapter = new ResearchBidAdapter(context, items, this);
		listView.setAdapter(adapter);
		
	refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A header pull steps back one page, so 60 becomes 30 and 0 is clamped at 0. A
				// footer pull steps forward, so 30 becomes 60. The chosen page is then fetched
				// with synId 10037.
				if (refreshView.isHeaderShown()) {
					offset = offset-pageSize;
					if(offset < 0){
						offset = 0;
					}
					// Re-enables pull-up in case a short page had switched the list to
					// PULL_FROM_START.
					refreshList.setMode(PullToRefreshBase.Mode.BOTH);
					
				}else if(refreshView.isFooterShown()){
					offset = offset+pageSize;
					
				}
				requestList(offset,pageSize, type, sortType, 10037, colType);
			}
		});
		adapter.setListener(new IntCallback() {
			@Override
			public void onIndex(int index) {
				// The index comes from the adapter as a direct position in items.
				Daily item = items.get(index);
				if(item != null)
					StockNavigator.openStockDetail(item.getStockCode(), context);
			}
					});
		

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View rowView, int position, long arg3) {
				// the list has a header row, so positions start at 1
				Daily item = items.get(position-1);
				if(item != null)
					StockNavigator.openStockDetail(item.getStockCode(), context);			
				}
		});
		
		
		BaseScrollViewFragment scrollView = (BaseScrollViewFragment) view.findViewById(R.id.horizontalScrollView1);
		scrollView.setBaseFragment(this);
		// Registered directly, so this row keeps its own starting scroll offset.
		scrollFragments.add(scrollView);

		// Dismissed again by the first onStatus call.
		progressDialog3.showSafely();
		requestList(offset,pageSize, type, sortType, 10037, colType);

	}
	@Override
	public void onResume() {
		super.onResume();
		// Each success reported by JclService reloads the page at the current offset while the
		// fragment is resumed.
		JclService.setListener(new SuccessCallback() {
			@Override
			public void onSuccess(Object... t) {
				requestList(offset,pageSize, type, sortType, 10037, colType);
			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
		// Removing the listener stops reloads while the fragment is paused.
		JclService.setListener(null);
	}




	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(refreshReceiver);
	}
	
	/**
	 * Builds the query with string values; ApiRequests reports back through this fragment's
	 * onStatus.
	 */
	private void requestList(int offset, int pageSize,int type,int sortType,int synId,int colType){
		AjaxParams params = new AjaxParams();
		params.put("start", ""+offset);
		params.put("num", "" + pageSize);
		params.put("type", ""+type);
		params.put("sorttype", ""+sortType);
		params.put("synid", ""+synId);
		params.put("coltype", ""+colType);
		ApiRequests.getInstance().requestZdfData(this, params);
	}

	@Override
	public void onStatus(Object... result) {
		// Both indicators stop first, whatever the outcome of the reply.
		refreshList.onRefreshComplete();
		progressDialog3.dismissSafely();
		// The first element is the status code; the JSON string follows only when that code is 0.
		int code = (Integer) result[0];
		if (code == 0) {
			String json = (String) result[1];
			Forecast fsr = StockDataParser.getInstance().parseMarketOverview(json);
			// A null parse, a non-zero status or a synId other than 10037 leaves the current list
			// untouched.
			if (fsr == null || fsr.getStatus() != 0 || fsr.getSynId()!= 10037)
				return;
			items.clear();
			items.addAll(fsr.getList());
			// With pageSize 30, a reply of 30 rows keeps both pull directions, while 29 or fewer
			// means the end was reached and only pull-down is allowed.
			if(fsr.getList().size() < pageSize){
				refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else
				refreshList.setMode(PullToRefreshBase.Mode.BOTH);
			// Shows the no-data layout when the reply held zero rows.
			if(items.size()>0)
				noDataLayout.setVisibility(View.GONE);
			else
				noDataLayout.setVisibility(View.VISIBLE);

			adapter.notifyDataSetChanged();
		}

	}


	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra defaults to 0 when absent, and only a match with type installs the reload
			// listener.
			if(intent.getAction().equals("RESEARCH_REFRESH_KEY")){
				int t = intent.getIntExtra("type", 0);
				if(t == type){
					JclService.setListener(new SuccessCallback() {
						@Override
						public void onSuccess(Object... t) {
							requestList(offset,pageSize, type, sortType, 10037, colType);
						}
					});				
				}
			}
		}
	};

	/**
	 * Clears the "[sortrow]" marker from both headers. It then marks the header picked by stockist
	 * (0 for the name, 1 for the change rate) with an up arrow for sortOrder 0 or a down arrow for
	 * 1.
	 */
	private void updateSortArrows(int sortOrder,int stockist){
		changeRateView.setText(changeRateView.getText().toString().replace("[sortrow]", ""));
		stockNameView.setText(stockNameView.getText().toString().replace("[sortrow]", ""));
		Drawable d = null;
		if(sortOrder == 0){
			d = context.getResources().getDrawable(R.drawable.up);
		}else if(sortOrder == 1){
			d = context.getResources().getDrawable(R.drawable.down);
			
		}
		
		TextView textView = null;
		if(stockist == 0){
			textView = stockNameView;
		}else if(stockist == 1){
			textView = changeRateView;
		}
		if(textView != null){
			textView.setText(textView.getText().toString().replace("[sortrow]", ""));
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());  
			// the "[sortrow]" placeholder is replaced by the arrow image
			SpannableString ss = new SpannableString("[sortrow]"+textView.getText().toString());  
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);  
			// The span covers the marker's characters only, leaving the label text itself
			// unchanged.
			ss.setSpan(span, 0, "[sortrow]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  
			textView.setText(ss);
		}
	}

	@Override
	public void onClick(View v) {
		// The switch matches no ids, so header label clicks have no effect here.
		switch (v.getId()) {
		}
	}

}
