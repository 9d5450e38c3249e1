/*
 * Shows the user's trade records in a pull-to-refresh list, loaded in pages over
 * SocketTradeService. initView sets up the list and starts the first load. Each pull calls
 * requestTrades, and onResult then replaces or extends the shared trades list. Pulling the header
 * restarts at offset 0 and replaces the list; pulling the footer moves the offset on by one page
 * and appends. A short or missing page turns off the footer so no more pages are asked for.
 */
package com.jalrovel.bailingniao.trade.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.statusbar.util.StatusBarUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.BaseActivity;
import com.jalrovel.bailingniao.trade.adapter.TradeListAdapter;
import com.jalrovel.bailingniao.trade.model.Callback;
import com.jalrovel.bailingniao.trade.model.TaskEntry;
import com.jalrovel.bailingniao.trade.data.model.BusinessListResponse;
import com.jalrovel.bailingniao.trade.data.model.BusinessRecord;
import com.jalrovel.bailingniao.trade.data.model.DayEntrustRequest;
import com.jalrovel.bailingniao.trade.service.SocketTradeService;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SimulationTradeActivity extends BaseActivity implements Callback
{
    
    @Override
    public void initView()
    {
        setContentView(R.layout.activity_simulation_query_trade);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);
        // The user's phone is sent as the client id; it stays null when no user is present.
        if (getUserInfo() != null)
            stockCodeParam = getUserInfo().getPhone();
        pullRefreshList = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
        listView22 = pullRefreshList.getRefreshableView();
        noDataLayout = (LinearLayout)findViewById(R.id.nodata_layout);
        // The adapter keeps the same trades list, which onResult clears or extends in place.
        tradeAdapter = new TradeListAdapter(activity, trades, 0);
        listView22.setAdapter(tradeAdapter);
        pullRefreshList.setOnRefreshListener(new OnRefreshListener<ListView>()
        {
            
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // A header pull starts over: offset 0, replace mode, and footer loading turned
                // back on.
                if (refreshView.isHeaderShown())
                {
                    // 刷新
                    pageIndex = 0;
                    refreshFromStart = true;
                    pullRefreshList.setMode(Mode.BOTH);
                }
                else if (refreshView.isFooterShown())
                {
                    // 加载更多
                    refreshFromStart = false;
                    // pageIndex is a record offset rather than a page number, so it goes 0, 50,
                    // 100 with a page size of 50.
                    pageIndex = pageIndex + pageSize;
                }
                requestTrades();
            }
        });
        progressDialog.show();
        requestTrades();
    }
    
    /**
     * Asks for pageSize records starting at the pageIndex offset; the reply comes to onResult
     * under tag 11117.
     */
    private void requestTrades()
    {
        DayEntrustRequest fundRequest = new DayEntrustRequest();
        fundRequest.setClientId(stockCodeParam);// 客户代码
        fundRequest.setEntrustTypeId(sessionKey); // sessionKey 账户代码
        fundRequest.setEntrustType(1);// 显示方式
        fundRequest.setLimit(pageSize);
        fundRequest.setStart(pageIndex);
        TaskEntry task = new TaskEntry();
        task.setPayload(fundRequest);
        task.setCommand(11117);
        task.setCallback(this);
        task.setRequestId(1007);
        SocketTradeService.enqueueRequest(task);
    }
    
    @Override
    public void viewOnClick(View arg0)
    {
    }
    
    /**
     * The refresh spinner and progress dialog are closed before the tag is checked, so any reply
     * ends the loading state.
     */
    @Override
    public void onResult(Object... params)
    {
        pullRefreshList.onRefreshComplete();
        progressDialog.dismiss();
        int type = (Integer)params[0];
        if (type == 11117)
        {
            int code = (Integer)params[1];
            String msg = (String)params[2];
            if (code == 0)
            {
                BusinessListResponse response = (BusinessListResponse)params[3];
                List<BusinessRecord> list = response.getRecords();
                if (list != null)
                {
                    // A page shorter than pageSize means no more records; for example, 37 of 50
                    // leaves only pull-from-start.
                    if (list.size() < pageSize)
                    {
                        pullRefreshList.setMode(Mode.PULL_FROM_START);
                    }
                    else
                    {
                        pullRefreshList.setMode(Mode.BOTH);
                    }
                    // A header refresh replaces the list, while load-more appends to it.
                    if (refreshFromStart)
                    {
                        trades.clear();
                    }
                    trades.addAll(list);
                    if (trades.size() > 0)
                    {
                        noDataLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    tradeAdapter.notifyDataSetChanged();
                }
                else
                {
                    // A missing record list turns off load-more and leaves the current rows
                    // unchanged.
                    pullRefreshList.setMode(Mode.PULL_FROM_START);
                }
            }
            else
            {
                AppUtils.showToast(activity, msg);
                pullRefreshList.setMode(Mode.PULL_FROM_START);
            }
        }
    }
    
    private String stockCodeParam;
    private String sessionKey = "";
    private int pageSize = 50;
    private int pageIndex = 0;
    private PullToRefreshListView pullRefreshList;
    private TradeListAdapter tradeAdapter;
    private ListView listView22;
    private LinearLayout noDataLayout;
    /**
     * True for the first load and header refreshes, false for load-more; onResult reads it to
     * choose replace or append.
     */
    private boolean refreshFromStart = true;
    private List<BusinessRecord> trades = new ArrayList<BusinessRecord>();
    
}
