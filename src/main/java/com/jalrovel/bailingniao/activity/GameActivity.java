/*
 * Shows the signed-in user's contest earnings, their total, weekly, monthly and daily ranks, and a
 * leaderboard switched by four tabs. Trade-server calls go through MyApplication.sendTradeRequest
 * and come back into onResult, which dispatches on the request id in values[0], reads a status in
 * values[1] and the payload in values[3]. Loading is chained: the earnings reply (11103) triggers
 * the rank query (30040), whose reply triggers a leaderboard page (30038), whose entries trigger
 * an HTTP lookup into recordHandler. The refreshing flag and offset are shared by the
 * pull-to-refresh listener, selectTab and both result paths to decide whether a page replaces or
 * extends the lists.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.RankEarningsAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.trade.model.Callback;
import com.jalrovel.bailingniao.trade.model.BankBalance;
import com.jalrovel.bailingniao.trade.model.BankBalanceResponse;
import com.jalrovel.bailingniao.trade.model.DateParts;
import com.jalrovel.bailingniao.trade.model.DownloadResponse;
import com.jalrovel.bailingniao.trade.model.NoticeBean;
import com.jalrovel.bailingniao.trade.model.OrderInfo;
import com.jalrovel.bailingniao.trade.model.account.AccountFundsRequest;
import com.jalrovel.bailingniao.trade.model.account.EarningsResponse;
import com.jalrovel.bailingniao.trade.model.rank.ClientSortInfo;
import com.jalrovel.bailingniao.util.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class GameActivity extends BaseActivity implements Callback {

    private TextView tabText1, tabText2, tabText3, tabText4;
    private View tabLine1, tabLine2, tabLine3, tabLine4;

    private PullToRefreshListView refreshList;
    private RankEarningsAdapter adapter;
    /**
     * Leaderboard entries from the 30038 reply; the adapter is built on this list, while
     * recordHandler later hands it records through setStocks.
     */
    private List<BankBalance> orders = new ArrayList<BankBalance>();
    /**
     * Limits the id 100 connection toast to the first such result, whether it reports success or
     * failure.
     */
    private boolean firstConnect = true;
    private ImageView headImage;
    private DisplayImageOptions displayOptions;

    private TextView nickText, earningsText, zProfitText, weekProfitText, monthProfitText, dayProfitText;

    /**
     * Two fixed decimals, so 3.5 formats as 3.50 and -2.4 as -2.40.
     */
    private DecimalFormat moneyFormat = new DecimalFormat("#0.00");

    private int pageSize = 30;//排名榜未引入滚动分页
    private int profitType = 4;//默认收益总榜
    /**
     * Start index of the page requested next: 0 for a fresh list and raised by pageSize on each
     * pull-up, giving 0, 30, 60.
     */
    private int offset = 0;

    /**
     * Receives the user lookup made by queryOrderStatus; on what 10000 it parses OrderInfo
     * entries, replaces records when refreshing is true or appends to them otherwise, and passes
     * records to the adapter. Other message codes only dismiss the dialog.
     */
    private Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000:
                    String content = (String) msg.obj;
                    List<OrderInfo> items = ResponseParser.getInstance().parseTradeUsers(content);
                    if (refreshing) records.clear();
                    records.addAll(items);
                    adapter.setStocks(records);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private List<OrderInfo> records = new ArrayList<OrderInfo>();
    /**
     * True means the next page replaces the shown entries and false that it is appended; the
     * refresh listener and selectTab set it before each load.
     */
    private boolean refreshing = true;

    @Override
    public void initView() {
        setContentView(R.layout.activity_game);

        StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);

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

        refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView = refreshList.getRefreshableView();
        adapter = new RankEarningsAdapter(activity, orders, 0);
        listView.setAdapter(adapter);

        // Pulling down restarts at offset 0 and switches pulling off; pulling up advances offset
        // by one page. Either way the page for the current profitType is requested.
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.isHeaderShown()) {//下拉刷新
                    offset = 0;
                    refreshing = true;
                    refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
                } else if (refreshView.isFooterShown()) {//上拉加载
                    offset = offset + pageSize;
                    refreshing = false;
                }
                loadOrders(pageSize, profitType, offset);//载入盈利记录
            }
        });

        findViewById(R.id.trade_btn).setOnClickListener(this);
        headImage = (ImageView) findViewById(R.id.head_img);
        // Round avatar that uses the same placeholder drawable while loading, for an empty URL and
        // on failure, cached both in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.grxxtx).showImageForEmptyUri(R.drawable.grxxtx)
                .showImageOnFail(R.drawable.grxxtx).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(360)).build();
        nickText = (TextView) findViewById(R.id.nick_text);
        earningsText = (TextView) findViewById(R.id.earnings_text);
        zProfitText = (TextView) findViewById(R.id.z_profit);
        weekProfitText = (TextView) findViewById(R.id.week_profit);
        monthProfitText = (TextView) findViewById(R.id.month_profit);
        dayProfitText = (TextView) findViewById(R.id.day_profit);
        // Without user info nothing is requested here, so the leaderboard appears only after a tab
        // tap or the service callback set in onResume.
        if (getUserInfo() != null) {
            ImageLoader.getInstance().displayImage(getUserInfo().getHeadPicture(), headImage, displayOptions);
            nickText.setText(getUserInfo().getNickName());
            progressDialog.showSafely();
            loadEarnings(getUserInfo().getPhone());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers a fresh callback with JclService on every resume; when it fires for a
        // logged-in user it re-runs loadEarnings, which restarts the whole earnings, rank and
        // leaderboard chain.
        JclService.setListener(new SuccessCallback() {
            @Override
            public void onSuccess(Object... values) {
                if (isLoggedIn()) loadEarnings(getUserInfo().getPhone());
            }
        });
    }

    @Override
    public void viewOnClick(View v) {
        // Each tab sets the type sent with the leaderboard request before selectTab reloads with
        // it.
        switch (v.getId()) {
            case R.id.tab_text1://收益总榜
                profitType = 4;
                selectTab(0);
                break;
            case R.id.tab_text2://周收益榜
                profitType = 3;
                selectTab(1);
                break;
            case R.id.tab_text3://月收益榜
                profitType = 2;
                selectTab(2);
                break;
            case R.id.tab_text4://日收益榜
                profitType = 1;
                selectTab(3);
                break;
            case R.id.trade_btn:///交易大赛界面
                if (isLoggedIn()) {
                    startActivity(new Intent(activity, TradeEarningsActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
        }
    }

    /**
     * Requests a fresh first page for the current profitType, then greys every tab and hides every
     * underline before highlighting the one at tabIndex; an index outside 0 to 3 leaves no tab
     * highlighted.
     */
    private void selectTab(int tabIndex) {
        progressDialog.showSafely();
        refreshing = true;
        offset = 0;
        loadOrders(pageSize, profitType, offset);//载入盈利记录
        tabText1.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
        tabText2.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
        tabText3.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
        tabText4.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
        tabLine1.setVisibility(View.INVISIBLE);
        tabLine2.setVisibility(View.INVISIBLE);
        tabLine3.setVisibility(View.INVISIBLE);
        tabLine4.setVisibility(View.INVISIBLE);
        switch (tabIndex) {
            case 0://收益总榜
                tabText1.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                tabLine1.setVisibility(View.VISIBLE);
                break;
            case 1://周收益榜
                tabText2.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                tabLine2.setVisibility(View.VISIBLE);
                break;
            case 2://月收益榜
                tabText3.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                tabLine3.setVisibility(View.VISIBLE);
                break;
            case 3://日收益榜
                tabText4.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                tabLine4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * A null phone sends nothing, so the 11103 branch of onResult is never reached and the rank
     * and leaderboard requests are not chained from it.
     */
    private void loadEarnings(String phone) {
        if (phone != null) {
            AccountFundsRequest request = new AccountFundsRequest();
            request.setClientId(phone);
            MyApplication.getInstance().sendTradeRequest(GameActivity.this, request,
                    2662, 11103);
        }
    }

    /**
     * Sends page size, leaderboard type and offset in a DateParts request; onResult's 30038 branch
     * fills the list from the reply.
     */
    private void loadOrders(int pageSize, int profitType, int offset) {
        DateParts request = new DateParts();
        request.setPageSize(pageSize);
        request.setType(profitType);
        request.setOffset(offset);
        MyApplication.getInstance().sendTradeRequest(GameActivity.this, request,
                2662, 30038);
    }

    /**
     * Sends the phone in a NoticeBean as the rank query; onResult's 30040 branch shows the four
     * ranks and then loads the leaderboard.
     */
    private void loadProfit(String phone) {
        NoticeBean request = new NoticeBean();
        request.setNotice(phone);
        MyApplication.getInstance().sendTradeRequest(GameActivity.this, request,
                2662, 30040);
    }

    /**
     * Runs for every trade-server reply: it first dismisses the dialog and ends any
     * pull-to-refresh animation, then branches on the request id. values[0] and values[1] are cast
     * straight to Integer, so each reply must put boxed integers in those slots.
     */
    @Override
    public void onResult(Object... values) {
        progressDialog.dismissSafely();
        refreshList.onRefreshComplete();
        int requestId = (Integer) values[0];
        // Id 100 carries the connection result; on status 0 the DownloadResponse file name
        // prefixes the success toast.
        if (requestId == 100) {//验证授权结果
            if ((Integer) values[1] == 0) {
                DownloadResponse loginResponse = (DownloadResponse) values[3];
                if (firstConnect) {
                    AppUtils.showToast(activity, loginResponse.getFileName() + "模拟大赛服务器连接成功");
                    firstConnect = false;
                }
            } else {
                if (firstConnect) {
                    AppUtils.showToast(activity, "模拟大赛服务器连接失败,正在重新连接");
                    firstConnect = false;
                }
            }
        } else if (requestId == 11103) {//盈亏
            if ((Integer) values[1] == 0) {
                EarningsResponse earningsResponse = (EarningsResponse) values[3];
                if (earningsResponse != null) {
                    // Total rate shown as a percentage and colored by sign: red above zero, green
                    // below and near-black at exactly zero.
                    earningsText.setText(moneyFormat.format(earningsResponse.getTotalRate()) + "%");
                    if (earningsResponse.getTotalRate() > 0) {
                        earningsText.setTextColor(Color.parseColor("#de3f2c"));
                    } else if (earningsResponse.getTotalRate() < 0) {
                        earningsText.setTextColor(Color.parseColor("#017603"));
                    } else {
                        earningsText.setTextColor(Color.parseColor("#191919"));
                    }
                }
            }
            // The rank query follows whether or not the earnings status was 0.
            if (getUserInfo() != null) {
                loadProfit(getUserInfo().getPhone());
            }
        } else if (requestId == 30038) {
            if ((Integer) values[1] == 0) {
                BankBalanceResponse balanceResponse = (BankBalanceResponse) values[3];
                if (balanceResponse != null) {
                    balanceResponse.getBalances();
                    // Cleared only on a refresh, so a pull-up page is added after the earlier
                    // entries.
                    if (refreshing) orders.clear();
                    if (balanceResponse != null && balanceResponse.getBalances() != null) {
                        orders.addAll(balanceResponse.getBalances());
                        // Either branch sets DISABLED, so pulling stays off after any page,
                        // whether it came back full or short.
                        if (balanceResponse.getBalances().size() < pageSize) {
                            refreshList.setMode(PullToRefreshBase.Mode.DISABLED);//上拉加载不可用
                        } else {
                            refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                        // Only this page's entries are looked up; recordHandler then replaces or
                        // extends records according to refreshing.
                        queryOrderStatus(balanceResponse.getBalances());
                    }
                }
            }
        } else if (requestId == 30040) {
            // The leaderboard request is sent before the status is checked, so it goes out even
            // when the rank query failed.
            loadOrders(pageSize, profitType, offset);//载入盈利记录
            if ((Integer) values[1] == 0) {
                ClientSortInfo clientSortInfo = (ClientSortInfo) values[3];
                if (clientSortInfo != null) {
                    // A negative rank is shown as 0: -1 displays 0, while 12 displays 12; the same
                    // rule applies to the other three ranks.
                    if (clientSortInfo.getTotalRank() < 0) zProfitText.setText("0");
                    else zProfitText.setText(clientSortInfo.getTotalRank() + "");

                    if (clientSortInfo.getWeekRank() < 0) weekProfitText.setText("0");
                    else weekProfitText.setText(clientSortInfo.getWeekRank() + "");

                    if (clientSortInfo.getMonthRank() < 0) monthProfitText.setText("0");
                    else monthProfitText.setText(clientSortInfo.getMonthRank() + "");

                    if (clientSortInfo.getDayRank() < 0) dayProfitText.setText("0");
                    else dayProfitText.setText(clientSortInfo.getDayRank() + "");
                }
            }
        }
    }

    /**
     * Joins each entry's currency value with commas, so three entries a, b and c give "a,b,c", and
     * sends it as the phone parameter; a null or empty list sends nothing and records stay as they
     * are.
     */
    private void queryOrderStatus(List<BankBalance> balances) {
        if (balances != null && balances.size() > 0) {
            AjaxParams params = new AjaxParams();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < balances.size(); i++) {
                BankBalance item = balances.get(i);
                if (i == 0) {
                    sb.append(item.getCurrency());
                } else {
                    sb.append(",").append(item.getCurrency());
                }
            }
            params.put("phone", sb.toString());
            ChatRequests.getInstance().requestUserByName(recordHandler, params);
        }
    }
}
