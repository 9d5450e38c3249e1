/*
 * Shows one page at a time of Daily rows for list type 14, fetched through ApiRequests and drawn
 * by ResearchCowChaodieAdapter. onViewCreated wires the views, registers a broadcast receiver and
 * sends the first request. Each pull gesture moves offset by one page and sends another request,
 * and onStatus parses the response and swaps its rows into the shared items list, replacing the
 * previous page rather than appending to it. While the fragment is resumed, JclService holds a
 * callback that re-requests the current page; onPause clears it, and a matching
 * RESEARCH_REFRESH_KEY broadcast can install such a callback too.
 */
package com.jalrovel.bailingniao.fragment;

import android.app.Fragment;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.ResearchCowChaodieAdapter;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.model.Daily;
import com.jalrovel.bailingniao.model.Forecast;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.util.StockNavigator;
import com.jalrovel.bailingniao.views.LoadingDialog;

import com.jalrovel.bailingniao.callback.ApiRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * android.app.Fragment and the lifecycle callbacks used here exist only from API level 11.
 */
@RequiresApi(api = 11)
public class ResearchChaodieFragment extends Fragment implements View.OnClickListener, StatusCallback {
    private Context context;
    private PullToRefreshListView refreshList;
    private ListView listView;
    
    private ResearchCowChaodieAdapter adapter;
    /**
     * The adapter receives this same list object, and onStatus clears and refills it in place, so
     * reassigning the field would leave the adapter drawing a stale list.
     */
    private List<Daily> items = new ArrayList<Daily>();
    /**
     * The start index sent as "start". A header pull lowers it by pageSize, never below 0, and a
     * footer pull raises it: 0 becomes 30 and then 60, and a header pull from 60 gives 30.
     */
    private int offset = 0;
    /**
     * Sent as "num", and also the threshold onStatus uses to decide whether a further page may
     * exist.
     */
    private int pageSize = 30;
    /**
     * Sent as "type" and compared with the "type" extra of refresh broadcasts, so only broadcasts
     * carrying 14 affect this fragment.
     */
    private int type = 14;
    /**
     * sortType and colType are sent unchanged with every request, and nothing in this fragment
     * changes them.
     */
    private int sortType = 1;
    private int colType = 1;
    
    private TextView stockNameView;
    private TextView priceView;
    private TextView changeView;
    private TextView sizeView;
    private LoadingDialog progressDialog;
    private LinearLayout noDataLayout;

    /**
     * Registered in onViewCreated and unregistered in onDestroy. A matching broadcast does not
     * request at once; it gives JclService a callback that later re-requests the current page.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getAction().equals("RESEARCH_REFRESH_KEY")) {
                // A broadcast without a "type" extra yields 0, which never equals 14, so it is
                // ignored.
                int type = intent.getIntExtra("type", 0);
                if (type == ResearchChaodieFragment.this.type) {
                    JclService.setListener(new SuccessCallback() {
                        @Override
                        public void onSuccess(Object... params) {
                            // The local variable type shadows the field in this scope, so the
                            // field is reached through the outer instance.
                            requestList(offset, pageSize, ResearchChaodieFragment.this.type, sortType, 10037, colType);
                        }
                    });
                }
            }
        }

    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.activity_research_cow_chaodie, null);
    }
    
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
        // The hosting activity serves as context for the receiver, the dialog, the adapter and
        // navigation, and onDestroy unregisters through this same reference.
        context = getActivity();
        context.registerReceiver(refreshReceiver, new IntentFilter("RESEARCH_REFRESH_KEY"));

        progressDialog = new LoadingDialog(context, R.style.CustomProgressDialog);
    
        stockNameView = (TextView) view.findViewById(R.id.stock_name);
        priceView = (TextView) view.findViewById(R.id.price_text);
        changeView = (TextView) view.findViewById(R.id.zdf_text);
        sizeView = (TextView) view.findViewById(R.id.sz_text);
        
        stockNameView.setOnClickListener(this);
        priceView.setOnClickListener(this);
        changeView.setOnClickListener(this);
        sizeView.setOnClickListener(this);
        noDataLayout = (LinearLayout) view.findViewById(R.id.nodata_layout);
        
        refreshList = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // The refresh wrapper owns the real ListView, and the adapter and item-click listener
        // attach to that inner view.
        listView = refreshList.getRefreshableView();
        
        adapter = new ResearchCowChaodieAdapter(context, items);
        listView.setAdapter(adapter);
        
        refreshList.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A header pull steps back one page: 30 goes to 0, and 0 goes to -30, which is
                // clamped to 0, so the first page reloads. Mode.BOTH turns back on the footer that
                // onStatus may have hidden.
                if (refreshView.isHeaderShown()) {
                    offset -= pageSize;                  
                    if (offset < 0) {
                        offset = 0;
                    }
                    refreshList.setMode(Mode.BOTH);
                } else if (refreshView.isFooterShown()) {
                    offset += pageSize;
                }
                
                requestList(offset, pageSize, type, sortType, 10037, colType);
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions here count one leading row before the adapter's first item, so
                // position 1 maps to items.get(0).
                Daily item = items.get(position - 1);
                if (item != null) {
                    StockNavigator.openStockDetail(item.getStockCode(), context);
                }
            }
        });
        
		// 请求数据
        progressDialog.showSafely();
        // The loading dialog shown just before is dismissed in onStatus whatever the status code.
        requestList(offset, pageSize, type, sortType, 10037, colType);
	}
	
    @Override
    public void onResume() {
        super.onResume();
        
        // 注册服务回调，触发时重新请求数据
        JclService.setListener(new SuccessCallback() {
            @Override
            public void onSuccess(Object... params) {
                // offset is read when the callback fires, so it reloads whatever page is on screen
                // at that moment.
                requestList(offset, pageSize, type, sortType, 10037, colType);
            }
	    });
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Removes the callback so JclService triggers no reload while the fragment is paused;
        // onResume installs a fresh one.
        JclService.setListener(null);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Pairs with the registration in onViewCreated and must use the same activity context.
        context.unregisterReceiver(refreshReceiver);
    }
    
    /**
     * @param offset 偏移量
     * @param pageSize 每页条数
     * @param sortType 排序方式
     */
    private void requestList(int offset, int pageSize, int type, int sortType, int synId, int colType) {
        // The parameters shadow the fields of the same names, and each value is sent as a decimal
        // string, so offset 30 becomes "30".
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("start", "" + offset);
        params.put("num", "" + pageSize);
        params.put("type", "" + type);
        params.put("sorttype", "" + sortType);
        params.put("synid", "" + synId);
        params.put("coltype", "" + colType);
        
        // This fragment is passed as the StatusCallback, so the result arrives in onStatus.
        ApiRequests.getInstance().requestZdfData(this, params);
    }
    
    /**
     * 请求回调
     */
    @Override
    public void onStatus(Object... params) {
        // These run before the status check, so the pull animation and the loading dialog end on
        // failure too.
        refreshList.onRefreshComplete();
        progressDialog.dismissSafely();

        // params[0] is the status code as an Integer. Only code 0 reads params[1] as the response
        // text; any other code leaves the list as it was.
        int statusCode = (Integer) params[0];
        if (statusCode == 0) {
            String content = (String) params[1];
            Forecast stats = StockDataParser.getInstance().parseMarketOverview(content);
            // A null parse result or a non-zero status inside the payload also leaves the current
            // rows untouched.
            if (stats != null && stats.getStatus() == 0) {
                int tabId = stats.getSynId();
                // Only responses tagged with the synid this fragment sends, 10037, are applied.
                if (tabId == 10037) {
	                items.clear();
	                items.addAll(stats.getList());
	                
	                // A short page means there is no next page. With pageSize 30, a page of 12
	                // rows sets PULL_FROM_START and hides the footer, while exactly 30 rows keep
	                // both ends pullable.
	                if (stats.getList().size() < pageSize) {
	                    refreshList.setMode(Mode.PULL_FROM_START);
	                } else {
	                    refreshList.setMode(Mode.BOTH);
	                }
	                // The empty-state layout is visible only when the page has no rows.
	                if (items.size() > 0) {
	                    noDataLayout.setVisibility(View.GONE);
	                } else {
	                    noDataLayout.setVisibility(View.VISIBLE);
	                }
	                adapter.notifyDataSetChanged();
                }
            }
        }
    }
    
    /**
     * 设置排序Header
     * @param headType 升序：0 降序：1
     * @param pos 0:股票 1：涨跌 2：现价
     */
    private void updateSortHeaders(int headType, int pos) {
        Drawable draw = null;
        TextView textView = null;

        // 清除所有的排序图标
        changeView.setText(changeView.getText().toString().replace("[sortrow]", ""));
        // Stripping the marker from every header first leaves at most one sort icon on screen.
        // sizeView is cleared as well, although pos cannot select it.
        stockNameView.setText(stockNameView.getText().toString().replace("[sortrow]", ""));
        priceView.setText(priceView.getText().toString().replace("[sortrow]", ""));
        sizeView.setText(sizeView.getText().toString().replace("[sortrow]", ""));

        // headType 0 selects the up drawable and 1 the down drawable.
        if (headType == 0) {
            draw = context.getResources().getDrawable(R.drawable.up);
        } else if (headType == 1) {
            draw = context.getResources().getDrawable(R.drawable.down);
        } else {
            draw = null;
        }

        // A pos outside 0 to 2 leaves textView null, so the headers are only cleared.
        if (pos == 0) {
            textView = stockNameView;
        } else if (pos == 1) {
            textView = changeView;
        } else if (pos == 2) {
            textView = priceView;
        }

        if (textView != null) {
            textView.setText(textView.getText().toString().replace("[sortrow]", ""));
            // ImageSpan draws the drawable inside its bounds, so they are set to its intrinsic
            // size; without them the icon would have no area.
            draw.setBounds(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());  
            // The marker is prepended as a placeholder, so "Price" becomes "[sortrow]Price". The
            // span covers its 9 characters so the icon shows in their place, while getText still
            // holds the marker for the next strip.
            SpannableString spannable = new SpannableString("[sortrow]" + textView.getText().toString());    
            ImageSpan span = new ImageSpan(draw, ImageSpan.ALIGN_BASELINE);    
            spannable.setSpan(span, 0, "[sortrow]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);    
            textView.setText(spannable);
        }
    }

	@Override
	public void onClick(View v) {
		// Clicks on the headers registered in onViewCreated arrive here. Every id falls to the
		// default branch and returns, so tapping a header changes nothing.
		switch (v.getId()) {
		default:
			return;
		}
	}
}
