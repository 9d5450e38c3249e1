/*
 * Shows a paged, pull-to-refresh list of ranked stocks under four tabs, each mapped to a request
 * type from 1 to 4. initView wires up the views and sends the first request. Pull gestures and tab
 * clicks change the shared pageNo, type and replaceList fields and then call requestList, whose
 * reply arrives on handler. The handler either replaces or appends to stockList, which the adapter
 * reads directly. It then sets the list to pull in both directions or only from the top, depending
 * on whether a full page came back.
 */
package com.jalrovel.bailingniao.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.RankDateAdapter;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.Location;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.StockNavigator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class RankTigerStockActivity extends BaseActivity{
    private TextView tabText1,tabText2,tabText3,tabText4;
    private View tabLine1,tabLine2,tabLine3,tabLine4;

    private PullToRefreshListView refreshListView;
    private ListView listView10;
    private LinearLayout noDataLayout;
    private RankDateAdapter adapter;
    /**
     * Backing list shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    private List<Location> stockList = new ArrayList<>();

    /**
     * type selects the ranking tab (1 to 4), and pageNo is 1-based. pageSize is both the count
     * requested and the threshold for detecting the last page.
     */
    private int pageSize = 30,pageNo = 1,type = 1;
    /**
     * Read by the handler when a reply arrives: true clears stockList first (refresh or tab
     * switch), and false appends (load more).
     */
    private boolean replaceList = true;

    @Override
    public void initView() {
        setContentView(R.layout.activity_ranktiger_stock);
        noDataLayout = (LinearLayout) findViewById(R.id.nodata_layout);
        tabText1 = (TextView) findViewById(R.id.tab_text1);
        tabText2 = (TextView) findViewById(R.id.tab_text2);
        tabText3 = (TextView) findViewById(R.id.tab_text3);
        tabText4 = (TextView) findViewById(R.id.tab_text4);
        tabText1.setOnClickListener(this);
        tabText2.setOnClickListener(this);
        tabText3.setOnClickListener(this);
        tabText4.setOnClickListener(this);

        tabLine1 = findViewById(R.id.tab_line1);
        tabLine2 = findViewById(R.id.tab_line2);
        tabLine3 = findViewById(R.id.tab_line3);
        tabLine4 = findViewById(R.id.tab_line4);

        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView10 = (ListView) refreshListView.getRefreshableView();
        adapter = new RankDateAdapter(activity,stockList,1);
        listView10.setAdapter(adapter);
        listView10.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions from the refreshable ListView include the pull-to-refresh header at 0,
                // so row n of stockList arrives as position n+1. The detail key is the market
                // prefix joined directly to the stock code.
                Location location = stockList.get(position-1);
                if (location!=null)
                    StockNavigator.openStockDetail(location.getMarket()+location.getStockCode(), activity);
            }
        });

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down restarts from page 1 and re-enables both pull directions. Pulling
                // up advances one page and marks the reply for appending. Example: with pages 1
                // and 2 loaded, a footer pull requests page 3 with replaceList false.
                if (refreshView.isHeaderShown()) {
                    replaceList = true;
                    pageNo = 1;
                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else if (refreshView.isFooterShown()) {
                    pageNo++;
                    replaceList = false;
                }
                requestList(pageSize, pageNo,type);
            }
        });
        // First load is tab type 1, page 1; the handler dismisses this dialog on either reply
        // code.
        progressDialog.showSafely();
        requestList(pageSize, pageNo,type);
    }

    /**
     * Sends count, page and type as string parameters; the result arrives later on handler and is
     * not returned here.
     */
    private void requestList(int count, int page, int which) {
        AjaxParams params = new AjaxParams();
        params.put("count", ""+count);
        params.put("pageNo", ""+page);
        params.put("type", ""+which);
        ChatRequests.getInstance().requestStockonRank(handler, params);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Both outcomes stop the refresh animation and close the loading dialog before the
            // what code is examined.
            refreshListView.onRefreshComplete();
            progressDialog.dismissSafely();
            switch (msg.what){
                case 10000:
                    // Code 10000 carries the raw response text in msg.obj.
                    String data = (String) msg.obj;
                    List<Location> stocks = ResponseParser.getInstance().parseRankItems(data);
                    if(replaceList)
                        stockList.clear();
                    // A short page means there is no more data, so pulling from the end is
                    // disabled. Example: with pageSize 30, a reply of 12 items leaves only
                    // pull-to-refresh, while exactly 30 keeps load-more available.
                    if(stocks.size()<pageSize)
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    else
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    stockList.addAll(stocks);
                    adapter.notifyDataSetChanged();
                    // The empty-state layout follows the accumulated list, so an empty later page
                    // still leaves it hidden.
                    if(stockList.size()>0)
                        noDataLayout.setVisibility(View.GONE);
                    else
                        noDataLayout.setVisibility(View.VISIBLE);
                    break;
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    // On 10001 only pulling from the top stays enabled, and stockList and pageNo
                    // are left as they were.
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    break;
            }
        }
    };

    @Override
    public void viewOnClick(View v) {
        // Each tab sets its type, resets to page 1 and marks the reply as replacing. These
        // assignments must come before updateTab, because updateTab issues the request from these
        // fields.
        switch (v.getId()){
            case R.id.tab_text1:
                type = 1;
                pageNo = 1;
                replaceList = true;
                updateTab(0);
                break;
            case R.id.tab_text2:
                type = 2;
                pageNo = 1;
                replaceList = true;
                updateTab(1);
                break;
            case R.id.tab_text3:
                type = 3;
                pageNo = 1;
                replaceList = true;
                updateTab(2);
                break;
            case R.id.tab_text4:
                type = 4;
                pageNo = 1;
                replaceList = true;
                updateTab(3);
                break;
        }
    }

    /**
     * Requests data for the current fields, then resets all four labels and underlines to
     * unselected and highlights only the tab at position (0 to 3); any other position leaves all
     * four unselected.
     */
    private void updateTab(int position){
        progressDialog.showSafely();
        requestList(pageSize, pageNo,type);
        tabText1.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
        tabText2.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
        tabText3.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
        tabText4.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
        tabLine1.setVisibility(View.INVISIBLE);
        tabLine2.setVisibility(View.INVISIBLE);
        tabLine3.setVisibility(View.INVISIBLE);
        tabLine4.setVisibility(View.INVISIBLE);
        switch (position){
            case 0:
                tabText1.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                tabLine1.setVisibility(View.VISIBLE);
                break;
            case 1:
                tabText2.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                tabLine2.setVisibility(View.VISIBLE);
                break;
            case 2:
                tabText3.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                tabLine3.setVisibility(View.VISIBLE);
                break;
            case 3:
                tabText4.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                tabLine4.setVisibility(View.VISIBLE);
                break;
        }
    }
}
