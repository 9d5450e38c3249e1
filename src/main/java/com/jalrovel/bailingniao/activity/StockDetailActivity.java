/*
 * Shows one security's detail screen: a quote header, an intraday chart or a paged candlestick
 * chart, five switchable market-depth panels with a shared full-screen popup, news fragments and a
 * watchlist toggle. onCreate resolves the StockInfo and calls refreshQuote, and the 10030 reply in
 * onStatus stores quote and fans out the depth, tick, price-table, related-list, index and
 * minute-chart requests, whose replies land in onStatus, onNotify and onReply. Candlestick pages
 * arrive separately in onComplete, and kline requests are dropped until quote is set. A service
 * listener installed in onResume and cleared in onPause repeats the refresh while the screen is in
 * front.
 */
package com.jalrovel.bailingniao.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.BankStockAdapter;
import com.jalrovel.bailingniao.adapter.EveryPriceAdapter;
import com.jalrovel.bailingniao.adapter.TickAdapter;
import com.jalrovel.bailingniao.adapter.WudangAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.bean.ChartData;
import com.jalrovel.bailingniao.bean.DataPoint;
import com.jalrovel.bailingniao.bean.KlineBar;
import com.jalrovel.bailingniao.bean.PriceLevel;
import com.jalrovel.bailingniao.bean.PriceLevel2;
import com.jalrovel.bailingniao.bean.ChartRange;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.bean.StockQuote2;
import com.jalrovel.bailingniao.bean.TickItem;
import com.jalrovel.bailingniao.bean.TradeRecord;
import com.jalrovel.bailingniao.callback.ActionCallback;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.callback.CompleteCallback;
import com.jalrovel.bailingniao.callback.ErrorCallback;
import com.jalrovel.bailingniao.callback.EventCallback;
import com.jalrovel.bailingniao.callback.FailureCallback;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.callback.NotifyCallback;
import com.jalrovel.bailingniao.callback.ReplyCallback;
import com.jalrovel.bailingniao.callback.ResultCallback;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.callback.TaskCallback;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.data.DataProvider;
import com.jalrovel.bailingniao.database.SelfDao;
import com.jalrovel.bailingniao.fragment.MoneyFlowFragment;
import com.jalrovel.bailingniao.fragment.ReportFragment;
import com.jalrovel.bailingniao.fragment.StockF10Fragment;
import com.jalrovel.bailingniao.fragment.StockNewsFragment;
import com.jalrovel.bailingniao.fragment.StockNoticeFragment;
import com.jalrovel.bailingniao.model.ApiResponse;
import com.jalrovel.bailingniao.model.Contact;
import com.jalrovel.bailingniao.model.PeriodOption;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.parser.PinyinUtil;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.KlineIndicator;
import com.jalrovel.bailingniao.util.StockNavigator;
import com.jalrovel.bailingniao.views.AnimationTab;
import com.jalrovel.bailingniao.views.HqZstView;
import com.jalrovel.bailingniao.views.LoadingDialog;
import com.jalrovel.bailingniao.views.StockDetailPopup;
import com.jalrovel.bailingniao.views.TimePopupWindow;
import com.jalrovel.bailingniao.views.TimeSelectWindow;
import com.jalrovel.bailingniao.views.ZonePopupWindow;
import com.jalrovel.bailingniao.views.ZsFstView;
import com.statusbar.util.StatusBarUtil;

import net.tsz.afinal.http.AjaxParams;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One instance receives every network reply for the screen; replies are told apart by which
 * callback method receives them and, inside onStatus, by the synid parsed from the body. It also
 * handles all clicks registered in onCreate, dispatching on the view id in onClick.
 */
public class StockDetailActivity extends Activity implements View.OnClickListener, CompleteCallback, ReplyCallback,
        StatusCallback, NotifyCallback {

    /**
     * Full security code taken from the "code" intent extra; it keys the repository lookups, the
     * fragment arguments, the previous/next navigation and the landscape activity, while the trade
     * button passes it on without its first two characters.
     */
    private String stockCode;
    private TextView nameText, codeText, priceText, zdText, zdfText, hslText, hslTitle, openText, maxText,
            minText, volumeText, amountText;
    private TextView fsText;
    private TextView dayText;
    private TextView weekText;
    private TextView monthText;
    private TextView mineText;
    private View fsLine, dayLine, weekLine, monthLine, mineLine;

    private ZsFstView fsView;

    private View windowView;
    private ScrollView scrollView;
    private StockDetailPopup detailPopup;

    private Button exButton;
    private Button zbButton;

    /**
     * Set by both charts' item-move listeners from the first listener argument. The header is
     * refreshed from each new 10030 quote only while this is 1, so a crosshair reading (0 on the
     * intraday chart, 2 on the candlestick chart) is not overwritten by a live update while the
     * user is touching a chart.
     */
    private int moveType = 1;

    /**
     * Minute-period entries for the drop-down under the minute tab; a chosen index is passed to
     * switchKlinePeriod, which handles indexes 0 to 4 and reads the entry's name for the tab
     * label.
     */
    private List<PeriodOption> pankouItems = DataProvider.getMinuteOptions();
    private TimePopupWindow optionalMenu;

    private LinearLayout tickLayout1;
    private LinearLayout priceLayout;
    /**
     * The activity itself, assigned first in onCreate because the loading dialog, popups and
     * adapters built there all take it.
     */
    private Activity context;

    /**
     * Adjustment options for exButton; the exMenu listener maps indexes 0, 1 and 2 to sort keys
     * "1", "2" and "0".
     */
    private List<PeriodOption> exOptions = DataProvider.getExOptions();
    /**
     * Indicator options for zbButton; the selected entry's value is stored in
     * klineController.chartHeight.
     */
    private List<PeriodOption> zbOptions = DataProvider.getIndicatorOptions();

    private HqZstView hqZstView;
    private TimeSelectWindow exMenu;

    private ZonePopupWindow zbMenu;
    private Fragment f10Fragment;
    private Fragment newsFragment;
    private Fragment noticeFragment;
    private Fragment reportFragment;
    private Fragment fundFragment;

    /**
     * Found in StockRepository by the full code. When it is null no quote is requested, the header
     * stays empty and the watchlist button does nothing.
     */
    private StockInfo stockInfo;
    private AnimationTab pankouTab;
    private RelativeLayout zstLayout;

    /**
     * Which chart is showing: 0 intraday, 1 to 3 from the day, week and month tabs, 4 to 8 from
     * the five minute-menu entries. It is sent to the landscape activity and read back in
     * onActivityResult to restore the same tab.
     */
    private int lineType = 0;
    private RelativeLayout tickLayout;

    /**
     * Backing list of the inline tick grid; onNotify keeps only the first ten parsed ticks here
     * and gives the full list to the popup.
     */
    private List<TickItem> tickData = new ArrayList<TickItem>();

    private TickAdapter tickAdapter;
    private GridView tickGrid;

    /**
     * Backing list of the inline price table; onCreate fills it with five null entries and each
     * 10028 reply clears it and adds at most four levels.
     */
    private List<PriceLevel> priceLevels = new ArrayList<PriceLevel>();

    private ListView priceList;

    private EveryPriceAdapter priceAdapter;
    private LinearLayout pankouLayout;

    private TextView closePriceText;
    private TextView outVolumeText;

    private TextView inVolumeText;

    private TextView weibiText;

    private TextView weichaText;

    private TextView zhenfuText;

    private TextView shiyinText;

    private TextView shijinText;
    private TextView turnoverText;

    private TextView huanText;

    private TextView liuguText;

    private TextView liuzhiText;
    private TextView vratioText;
    private TextView zongbenText;
    private TextView zongzhiText;

    private RelativeLayout bankLayout;
    private LinearLayout bankLayout1;

    private GridView bankGrid;
    private BankStockAdapter bankAdapter;
    /**
     * Backing list of the related-stocks grid, capped at six entries by the 10031 branch of
     * onStatus.
     */
    private List<StockQuote2> bankData = new ArrayList<StockQuote2>();
    /**
     * Local watchlist store consulted for guests in updateOptionalButton.
     */
    private SelfDao optionalStore = new SelfDao();
    private TextView addOptionalText;
    private LoadingDialog loadingDialog;
    /**
     * Cached watchlist entry found in onClick just before a delete request; the remove handler
     * removes exactly this instance from MyApplication.entries.
     */
    private Contact optionalStock;

    /**
     * Raw candlestick records accumulated across pages; onComplete clears it only when
     * klineController.reachedStart is true and otherwise places each new page ahead of it.
     */
    private List<TradeRecord> trades = new ArrayList<TradeRecord>();

    /**
     * Bars with indicators computed by klineController from the raw records; recomputed whenever a
     * page arrives or the indicator changes, and handed to the controller for scrolling and
     * zooming.
     */
    private List<KlineBar> klineData = new ArrayList<KlineBar>();

    /**
     * Wraps hqZstView and holds the paging state (pageSize, scrollOffset, scrollPosition,
     * reachedStart, canLoadMore) and the chart choices (stockCode used as the period parameter,
     * sortKey as the "ex" parameter, chartHeight as the indicator) that this activity reads and
     * writes directly.
     */
    private KlineIndicator klineController;

    /**
     * Receives the add-to-watchlist reply: what 10000 carries the response body as a String, 10001
     * means the request timed out.
     */
    private Handler optionalAddHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before any branch so every outcome, including an unparseable reply, closes
            // the dialog shown in onClick.
            loadingDialog.dismissSafely();
            switch (msg.what) {
                case 10000:
                    String data = (String) msg.obj;
                    ApiResponse response = ResponseParser.getInstance().parseBaseResponse(data);
                    // A null parse result falls through silently; the button keeps its old label
                    // and no toast appears.
                    if (response != null) {
                        if (response.getCode() == 1) {
                            // On success a local entry is built with the fixed group name and code
                            // so the shared cache and label change without reloading the
                            // watchlist.
                            Contact contact = new Contact();
                            contact.setStockCode(stockInfo.getCode());
                            contact.setGroupName("自选股");
                            contact.setGroupCode("自选股");
                            MyApplication.entries.add(contact);
                            addOptionalText.setText("删自选");
                        } else {
                            // Any code other than 1 shows the server's own message and leaves the
                            // cache untouched.
                            AppUtils.showToast(context, response.getMessage());
                        }
                    }
                    break;
                case 10001:
                    AppUtils.showToast(context, "请求超时");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the delete reply with the same what values as the add handler.
     */
    private Handler optionalRemoveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadingDialog.dismissSafely();
            switch (msg.what) {
                case 10000:
                    String data = (String) msg.obj;
                    ApiResponse response = ResponseParser.getInstance().parseBaseResponse(data);
                    if (response != null) {
                        if (response.getCode() == 1) {
                            // Removes the instance cached in optionalStock by onClick, so it must
                            // not be reassigned between the click and this reply.
                            MyApplication.entries.remove(optionalStock);
                            addOptionalText.setText("加自选");
                        } else {
                            AppUtils.showToast(context, response.getMessage());
                        }
                    }
                    break;
                case 10001:
                    AppUtils.showToast(context, "请求超时");
                    break;
                default:
                    break;
            }
        }
    };

    private TextView indexText;
    /**
     * Shows exactly one of the five panels for tab indexes 0 to 4 (order book, ticks, price table,
     * statistics, related stocks) and hides the other four; any other index changes nothing.
     */
    private AnimationTab.OnTabChangeListener pankouTabListener = new AnimationTab.OnTabChangeListener() {

        @Override
        public void onTabChanged(int index, View tabView) {
            switch (index) {
                case 0:
                    wudangLayout.setVisibility(View.VISIBLE);
                    tickLayout.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.GONE);
                    pankouLayout.setVisibility(View.GONE);
                    bankLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    wudangLayout.setVisibility(View.GONE);
                    tickLayout.setVisibility(View.VISIBLE);
                    priceLayout.setVisibility(View.GONE);
                    pankouLayout.setVisibility(View.GONE);
                    bankLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    wudangLayout.setVisibility(View.GONE);
                    tickLayout.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.VISIBLE);
                    pankouLayout.setVisibility(View.GONE);
                    bankLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    wudangLayout.setVisibility(View.GONE);
                    tickLayout.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.GONE);
                    pankouLayout.setVisibility(View.VISIBLE);
                    bankLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    wudangLayout.setVisibility(View.GONE);
                    tickLayout.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.GONE);
                    pankouLayout.setVisibility(View.GONE);
                    bankLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Order-book panel holding the buy and sell lists; tapping it opens popup page 0.
     */
    private LinearLayout wudangLayout;

    private ListView buyList;

    private ListView sellList;

    private List<PriceLevel2> buyOrders = new ArrayList<PriceLevel2>();

    private List<PriceLevel2> sellOrders = new ArrayList<PriceLevel2>();

    /**
     * Both order-book adapters receive the price format, row height and previous close on every
     * 10026 reply before being notified.
     */
    private WudangAdapter buyAdapter;

    private WudangAdapter sellAdapter;

    /**
     * Price format shared by the header, adapters, popup and intraday chart; two decimals by
     * default and replaced by a three-decimal format in refreshQuote when the stock's type is 3.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    private String marketStatus;

    /**
     * Must be assigned before the first showFragment call in onCreate, which builds its
     * transaction from it.
     */
    private FragmentManager fragmentManager;

    private AnimationTab newsTab;

    /**
     * Latest quote parsed from a 10030 reply; null until the first one arrives. Kline and minute
     * requests, the crosshair header and the order-book, tick and price-table branches all read
     * it.
     */
    private StockQuote quote;

    @Override
    @RequiresApi(api = 11)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the dialog and popups below, which are all constructed with it.
        context = this;
        loadingDialog = new LoadingDialog(context, R.style.CustomProgressDialog);
        setContentView(R.layout.activity_stock_detail);
        StatusBarUtil.setStatusBarColor(this, -1, true);
        // A missing extra leaves stockCode null, the repository lookup later finds nothing and no
        // data is requested.
        stockCode = getIntent().getStringExtra("code");

        findViewById(R.id.left_btn).setOnClickListener(this);
        findViewById(R.id.add_optional).setOnClickListener(this);
        findViewById(R.id.last_btn).setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);
        findViewById(R.id.right_btn).setOnClickListener(this);
        findViewById(R.id.trade_text).setOnClickListener(this);

        nameText = (TextView) findViewById(R.id.name_text);
        codeText = (TextView) findViewById(R.id.code_text);
        priceText = (TextView) findViewById(R.id.pricetext);
        zdText = (TextView) findViewById(R.id.zdtext);
        zdfText = (TextView) findViewById(R.id.zdftext);
        hslText = (TextView) findViewById(R.id.hsltext);
        hslTitle = (TextView) findViewById(R.id.hsltitle);
        openText = (TextView) findViewById(R.id.opentext);
        maxText = (TextView) findViewById(R.id.maxtext);
        minText = (TextView) findViewById(R.id.mintext);
        volumeText = (TextView) findViewById(R.id.volumetext);
        amountText = (TextView) findViewById(R.id.amounttext);

        nameText.requestFocus();
        nameText.setFocusable(true);
        nameText.setFocusableInTouchMode(true);

        fsText = (TextView) findViewById(R.id.fs_text);
        dayText = (TextView) findViewById(R.id.day_text);
        weekText = (TextView) findViewById(R.id.week_text);
        monthText = (TextView) findViewById(R.id.month_text);
        mineText = (TextView) findViewById(R.id.mine_text);

        fsLine = findViewById(R.id.fs_line);
        dayLine = findViewById(R.id.day_line);
        weekLine = findViewById(R.id.week_line);
        monthLine = findViewById(R.id.month_line);
        mineLine = findViewById(R.id.mine_line);
        fsText.setOnClickListener(this);
        dayText.setOnClickListener(this);
        weekText.setOnClickListener(this);
        monthText.setOnClickListener(this);
        mineText.setOnClickListener(this);

        pankouTab = (AnimationTab) findViewById(R.id.pankou_tab);

        // Intraday chart: bottom area and detail overlay turned on, with a larger axis title and a
        // light border colour.
        fsView = (ZsFstView) findViewById(R.id.fs_view);
        fsView.setShowBottom(true);
        fsView.setShowDetail(true);
        fsView.setDEFAULT_AXIS_TITLE_SIZE(20);
        fsView.setDEFAULT_BORDER_COLOR(Color.rgb(253, 224, 220));

        // Crosshair callback for the intraday chart: args[0] is the move state and, when it is 0,
        // args[1] is the DataPoint under the finger.
        fsView.setItemMoveListener(new ErrorCallback() {

            @Override
            public void onError(Object... args) {
                int moveType = (Integer) args[0];
                // Stored so the 10030 branch of onStatus knows whether it may overwrite the
                // header.
                StockDetailActivity.this.moveType = moveType;
                if (moveType == 0) {
                    // Builds a header quote from the touched point's price, average, volume and
                    // amount, and takes previous close, open, high and low from the latest live
                    // quote, so change and colours are still measured against the day's previous
                    // close.
                    DataPoint data = (DataPoint) args[1];
                    StockQuote quote = new StockQuote();
                    quote.setAmount("" + data.getAmount());
                    quote.setVolume("" + data.getVolume());
                    quote.setPreClose(StockDetailActivity.this.quote.getPreClose());
                    quote.setOpen(StockDetailActivity.this.quote.getOpen());
                    quote.setAvgPrice("" + data.getAvgPrice());
                    quote.setPrice("" + data.getPrice());
                    quote.setHigh("" + StockDetailActivity.this.quote.getHigh());
                    quote.setLow("" + StockDetailActivity.this.quote.getLow());
                    // Type 0 keeps the second header field labelled as the average price.
                    renderQuote(quote, 0);
                } else {
                    // Any other state restores the header from the latest live quote.
                    renderQuote(StockDetailActivity.this.quote, 0);
                }
            }
        });

        // Opens the landscape chart with the current chart type, indicator and adjustment;
        // onActivityResult applies them back only when it returns result code 1.
        fsView.setOnDoubleClickListener(new ActionCallback() {
            @Override
            public void onAction() {
                startActivityForResult(new Intent(StockDetailActivity.this.context, StockLandscapeDetailActivity
                        .class).putExtra
                        ("code", stockCode).putExtra("lineType", lineType).putExtra("zbType", StockDetailActivity
                        .this.klineController.chartHeight).putExtra("ex", klineController.sortKey), 0);
            }
        });

        fsView.setOnViewClickListener(new EventCallback() {
            @Override
            public void onEvent() {
            }
        });

        // Minute-period drop-down anchored under the minute tab when mineText is clicked.
        optionalMenu = new TimePopupWindow(context, pankouItems);

        zstLayout = (RelativeLayout) findViewById(R.id.zst_layout);

        exButton = (Button) findViewById(R.id.ex_btn);
        exButton.setOnClickListener(this);

        zbButton = (Button) findViewById(R.id.zb_btn);
        zbButton.setOnClickListener(this);

        exMenu = new TimeSelectWindow(context, exOptions);
        zbMenu = new ZonePopupWindow(context, zbOptions);

        hqZstView = (HqZstView) findViewById(R.id.zst_view);
        // The controller drives hqZstView; its indicator listener asks for fresh kline data
        // through requestKline, which does nothing until a quote is known.
        klineController = new KlineIndicator(hqZstView);
        klineController.setIndicatorListener(new ResultCallback() {

            @Override
            public void onResult(Object... args) {
                // 请求加载数据
                requestKline();
            }
        });
        // Scroll callback: args[0] and args[1] are the last scroll index and the last visible
        // record index, passed to the controller with the current bars and the loading dialog.
        hqZstView.setUIKlineMoveListener(new FailureCallback() {

            @Override
            public void onFailure(Object... args) {
                int lastScrollIndex = (Integer) args[0];
                int lastVisibleRecordIndex = (Integer) args[1];
                klineController.scrollData(lastScrollIndex, lastVisibleRecordIndex, klineData, loadingDialog);
            }
        });

        // Crosshair callback for the candlestick chart: state 2 comes with the StockQuote of the
        // touched bar, rendered with type 1 so the second field shows that bar's price under the
        // "收" label.
        hqZstView.setItemMoveListener(new ErrorCallback() {

            @Override
            public void onError(Object... args) {
                int moveType = (Integer) args[0];
                StockDetailActivity.this.moveType = moveType;
                if (moveType == 2) {
                    StockQuote quote = (StockQuote) args[1];
                    renderQuote(quote, 1);
                } else {
                    renderQuote(StockDetailActivity.this.quote, 0);
                }

            }
        });

        //缩放监听
        hqZstView.setViewZoomListener(new TaskCallback() {
            @Override
            public void onTask(Object... args) {
                // Cleared before zooming so later pages are merged rather than replacing trades,
                // and so the service refresh in onResume stops resetting to the newest page.
                klineController.reachedStart = false;
                final int start = (Integer) args[0];
                int count = (Integer) args[1];
                // 缩放数据
                klineController.zoomData(start, count, klineData, loadingDialog);
            }
        });

        hqZstView.setOnDoubleClickListener(new ActionCallback() {

            @Override
            public void onAction() {
                startActivityForResult(new Intent(StockDetailActivity.this.context, StockLandscapeDetailActivity
                        .class).putExtra
                        ("code", stockCode).putExtra("lineType", lineType).putExtra("zbType", StockDetailActivity
                        .this.klineController.chartHeight).putExtra("ex", klineController.sortKey), 0);
            }
        });

        // Registered with an empty body; a tap on the chart has no effect.
        hqZstView.setOnViewClickListener(new EventCallback() {

            @Override
            public void onEvent() {

            }
        });

        // Index 4 on selectPeriodTab only highlights the minute tab; switchKlinePeriod then sets
        // lineType and issues the request.
        optionalMenu.setListener(new IntCallback() {

            @Override
            public void onIndex(int index) {
                selectPeriodTab(4);
                switchKlinePeriod(index);
            }
        });
        // Every selection updates the button text and closes the menu, but only indexes 0 to 2
        // change the adjustment and reload.
        exMenu.setListener(new IntCallback() {

            @Override
            public void onIndex(int index) {
                PeriodOption item = exOptions.get(index);
                exButton.setText(item.getName());
                exMenu.dismiss();

                switch (index) {
                    case 0:
                        // Index 0 maps to sort key "1", which onActivityResult labels 前复权; index 1
                        // gives "2" (后复权) and index 2 gives "0" (不复权).
                        klineController.sortKey = "1";
                        // 重新初始化状态
                        klineController.reachedStart = true;
                        // Resetting offset and position with reachedStart true makes the next
                        // onComplete clear trades and load the newest page from offset 0.
                        klineController.scrollOffset = 0;
                        klineController.scrollPosition = 0;
                        requestKline();
                        break;
                    case 1:
                        klineController.sortKey = "2";
                        // 重新初始化状态
                        klineController.reachedStart = true;
                        klineController.scrollOffset = 0;
                        klineController.scrollPosition = 0;
                        requestKline();
                        break;
                    case 2:
                        klineController.sortKey = "0";
                        // 重新初始化状态
                        klineController.reachedStart = true;
                        klineController.scrollOffset = 0;
                        klineController.scrollPosition = 0;
                        requestKline();
                        break;
                    default:
                        break;
                }
            }
        });
        zbMenu.setListener(new IntCallback() {

            @Override
            public void onIndex(int index) {
                PeriodOption item = zbOptions.get(index);
                zbButton.setText(item.getName());
                // The chosen option's value becomes chartHeight, which is also what the landscape
                // activity receives as "zbType".
                klineController.chartHeight = item.getValue();
                // Indicators are recomputed from records already loaded, so no network request is
                // made for an indicator change.
                klineData = klineController.calculateIndicators(klineController.chartHeight);
                klineController.showLatestPage(klineData); // 切换指标后显示最新页
                zbMenu.dismiss();
            }
        });

        // Tab titles come from a string-array resource; their order has to match the five panel
        // cases in pankouTabListener.
        pankouTab.initTabs(getResources().getStringArray(R.array.pankou_tabs));
        pankouTab.setOnTabChangeListener(pankouTabListener);

        wudangLayout = (LinearLayout) findViewById(R.id.wudang_layout);
        wudangLayout.setOnClickListener(this);

        buyList = (ListView) findViewById(R.id.buy_list);
        sellList = (ListView) findViewById(R.id.sell_list);
        // Each side has its own adapter but both are fed from one 10026 reply in onStatus.
        buyAdapter = new WudangAdapter(context, buyOrders);
        sellAdapter = new WudangAdapter(context, sellOrders);
        buyList.setAdapter(buyAdapter);
        sellList.setAdapter(sellAdapter);

        // Any row in either list opens the popup on page 0, the same page as tapping the
        // order-book panel.
        buyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int arg2, long arg3) {
                showPopup(0);
            }
        });

        sellList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int arg2, long arg3) {
                showPopup(0);
            }
        });

        tickLayout = (RelativeLayout) findViewById(R.id.tick_layout);
        tickLayout.setOnClickListener(this);
        tickLayout1 = (LinearLayout) findViewById(R.id.tick_layout1);
        tickLayout1.setOnClickListener(this);
        tickGrid = (GridView) findViewById(R.id.tick_list1);
        // A fully transparent selector removes the grid's press highlight.
        tickGrid.setSelector(new ColorDrawable(0));
        tickAdapter = new TickAdapter(context, tickData);
        tickGrid.setAdapter(tickAdapter);

        tickGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int arg2, long arg3) {
                // Tapping a tick opens popup page 1, matching the tick panel's own click handling.
                showPopup(1);
            }
        });

        // Placeholder entries keep the list populated until the first 10028 reply clears them.
        for (int i = 0; i < 5; i++) {
            priceLevels.add(null);
        }
        priceLayout = (LinearLayout) findViewById(R.id.price_layout);
        priceLayout.setOnClickListener(this);
        priceList = (ListView) findViewById(R.id.price_list);
        priceAdapter = new EveryPriceAdapter(context, priceLevels);
        priceList.setAdapter(priceAdapter);

        priceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int arg2, long arg3) {
                // Any row opens popup page 2, the same page as the price-table panel.
                showPopup(2);
            }
        });

        pankouLayout = (LinearLayout) findViewById(R.id.pankou_layout);
        pankouLayout.setOnClickListener(this);
        closePriceText = (TextView) findViewById(R.id.colse_text);
        outVolumeText = (TextView) findViewById(R.id.out_text);
        inVolumeText = (TextView) findViewById(R.id.in_text);
        weibiText = (TextView) findViewById(R.id.weibi_text);
        weichaText = (TextView) findViewById(R.id.weicha_text);
        zhenfuText = (TextView) findViewById(R.id.zhenfu_text);
        shiyinText = (TextView) findViewById(R.id.shiyin_text);
        shijinText = (TextView) findViewById(R.id.shijin_text);
        turnoverText = (TextView) findViewById(R.id.amount_text);
        huanText = (TextView) findViewById(R.id.huan_text);
        liuguText = (TextView) findViewById(R.id.liugu_text);
        liuzhiText = (TextView) findViewById(R.id.liuzhi_text);
        vratioText = (TextView) findViewById(R.id.vratio_text);
        zongbenText = (TextView) findViewById(R.id.zongben_text);
        zongzhiText = (TextView) findViewById(R.id.zongzhi_text);

        // The same view was registered for clicks earlier in onCreate; this reference is used only
        // to change its label.
        addOptionalText = (TextView) findViewById(R.id.add_optional);
        bankLayout = (RelativeLayout) findViewById(R.id.bank_layout);
        bankLayout.setOnClickListener(this);
        bankLayout1 = (LinearLayout) findViewById(R.id.bank_layout1);
        bankLayout1.setOnClickListener(this);
        // Related-stocks grid, filled from the 10031 reply with at most six entries.
        bankGrid = (GridView) findViewById(R.id.bank_view);
        bankGrid.setSelector(new ColorDrawable(0));
        bankAdapter = new BankStockAdapter(context, bankData);
        bankGrid.setAdapter(bankAdapter);
        bankGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int arg2, long arg3) {
                showPopup(4);
            }
        });

        newsTab = (AnimationTab) findViewById(R.id.news_tab);
        newsTab.initTabs(getResources().getStringArray(R.array.stock_news_tabs));
        // Tab index is passed straight to showFragment, so the resource array's order must match
        // the news, notice, report, F10 and money-flow cases there.
        newsTab.setOnTabChangeListener(new AnimationTab.OnTabChangeListener() {

            @Override
            public void onTabChanged(int index, View tabView) {
                showFragment(index);
            }
        });
        // Assigned before showFragment(0) because that call begins its transaction from this
        // manager.
        fragmentManager = getFragmentManager();
        showFragment(0);

        scrollView = (ScrollView) findViewById(R.id.scrollview);
        windowView = findViewById(R.id.window_view);
        detailPopup = new StockDetailPopup(context);
        detailPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        // showPopup blocks scrolling by consuming touches; dismissing the popup installs a
        // listener that consumes nothing, which restores normal scrolling.
        detailPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        return false;
                    }
                });
            }
        });

        indexText = (TextView) findViewById(R.id.zs_text);
        findViewById(R.id.zs_layout).setOnClickListener(null);

        // Everything that loads market data starts here; if the code is unknown, no request is
        // made and the screen shows only its static layout.
        stockInfo = StockRepository.getInstance().findByFullCode(stockCode);
        if (stockInfo != null) {
            updateOptionalButton();
            // The dialog is dismissed by whichever of onStatus or onComplete runs first after
            // this.
            loadingDialog.showSafely();
            refreshQuote();
        }
    }

    /**
     * Maps a minute-menu index to a chart type and a period code, resets paging and switches from
     * the intraday chart to the candlestick layout; for example index 2 gives lineType 6 and
     * period "015".
     */
    private void switchKlinePeriod(int index) {
        // The tab label is set before the switch, so an index outside 0 to 4 still relabels the
        // tab but loads nothing.
        mineText.setText(pankouItems.get(index).getName());
        switch (index) {
            case 0:
                lineType = 4;
                // Sent as the "period" request parameter by requestKlineData.
                klineController.stockCode = "001";
                // reachedStart true with offset and position 0 makes the next reply replace all
                // loaded records instead of merging with them.
                klineController.reachedStart = true;
                klineController.scrollOffset = 0;
                klineController.scrollPosition = 0;
                requestKline();
                fsView.setVisibility(View.GONE);
                zstLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                lineType = 5;
                klineController.stockCode = "005";
                klineController.reachedStart = true;
                klineController.scrollOffset = 0;
                klineController.scrollPosition = 0;
                requestKline();
                fsView.setVisibility(View.GONE);
                zstLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                lineType = 6;
                klineController.stockCode = "015";
                klineController.reachedStart = true;
                klineController.scrollOffset = 0;
                klineController.scrollPosition = 0;
                requestKline();
                fsView.setVisibility(View.GONE);
                zstLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                lineType = 7;
                klineController.stockCode = "030";
                klineController.reachedStart = true;
                klineController.scrollOffset = 0;
                klineController.scrollPosition = 0;
                requestKline();
                fsView.setVisibility(View.GONE);
                zstLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                lineType = 8;
                klineController.stockCode = "060";
                klineController.reachedStart = true;
                klineController.scrollOffset = 0;
                klineController.scrollPosition = 0;
                requestKline();
                fsView.setVisibility(View.GONE);
                zstLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the shared detail popup on one of its pages: 0 order book, 1 ticks, 2 price table, 3
     * statistics, 4 related stocks, matching the panel clicks in onClick.
     */
    private void showPopup(int page) {
        // The scroll view is brought to the top before the popup drops down from windowView.
        scrollView.scrollTo(0, 0);
        scrollView.smoothScrollTo(0, 0);
        // Block scrolling while the popup is shown
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        // The page is selected before showing so the popup opens on the requested tab.
        detailPopup.selectTab(page);
        detailPopup.showAsDropDown(windowView);
    }

    /**
     * Applies the chart type, indicator and adjustment chosen in the landscape activity, then
     * re-selects the matching tab, which also reloads the chart.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 carries these extras; any other result leaves the current chart
        // untouched.
        if (resultCode == 1) {
            lineType = data.getIntExtra("lineType", 0);
            // Falls back to 75 when the extra is absent.
            klineController.chartHeight = data.getIntExtra("zbType", 75);
            klineController.sortKey = data.getStringExtra("ex");
            PeriodOption option = DataProvider.findIndicatorOption(klineController.chartHeight);
            if (option != null) {
                zbButton.setText(option.getName());
            }
            // Labels the adjustment button for the three known sort keys; an unrecognised key
            // leaves the label unchanged.
            if (klineController.sortKey.equals("1")) {
                exButton.setText("前复权");
            } else if (klineController.sortKey.equals("2")) {
                exButton.setText("后复权");
            } else if (klineController.sortKey.equals("0")) {
                exButton.setText("不复权");
            }
            // Type 0 reloads the intraday data directly because selecting tab 0 issues no request
            // by itself; types 1 to 3 reload through selectPeriodTab.
            if (lineType == 0) {
                selectPeriodTab(0);
                if (quote != null) {
                    requestMinuteData(quote.getCode());
                }
            } else if (lineType == 1) {
                selectPeriodTab(1);
            } else if (lineType == 2) {
                selectPeriodTab(2);
            } else if (lineType == 3) {
                selectPeriodTab(3);
            } else if (lineType == 4) {
                selectPeriodTab(4);
                switchKlinePeriod(0);
            } else if (lineType == 5) {
                selectPeriodTab(4);
                switchKlinePeriod(1);
            } else if (lineType == 6) {
                selectPeriodTab(4);
                switchKlinePeriod(2);
            } else if (lineType == 7) {
                selectPeriodTab(4);
                switchKlinePeriod(3);
            } else if (lineType == 8) {
                selectPeriodTab(4);
                switchKlinePeriod(4);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Picks the price format for the stock and requests a fresh quote; the reply drives every
     * other panel.
     */
    private void refreshQuote() {
        if (stockInfo != null) {
            // Type 3 switches to three decimals; nothing switches back, which is fine because each
            // activity instance shows a single stock.
            if (stockInfo.getType() == 3) {
                decimalFormat = new DecimalFormat("0.000");
            }
            // The popup gets the format before any reply so its pages render with the same
            // precision as the header.
            detailPopup.setPriceFormat(decimalFormat);
            requestQuote(stockCode);
        }
    }

    /**
     * Requests the quote with synid 10030; the reply is handled by that branch of onStatus, which
     * triggers the remaining requests.
     */
    private void requestQuote(String symbol) {
        AjaxParams params = new AjaxParams();
        params.put("symbol", symbol);
        params.put("synid", "10030");
        ApiRequests.getInstance().requestReport(this, params);
    }

    /**
     * Fixed index symbol with synid 10036; its reply only updates indexText.
     */
    private void requestIndexQuote() {
        AjaxParams params = new AjaxParams();
        params.put("symbol", "SH000001");
        params.put("synid", "10036");
        ApiRequests.getInstance().requestReport(this, params);
    }

    /**
     * Uses the code from the parsed quote rather than stockCode, so tab switches or menu choices
     * made before the first quote reply load nothing.
     */
    private void requestKline() {
        if (quote != null && quote.getCode() != null) {
            requestKlineData(quote.getCode(), klineController.stockCode, klineController.sortKey);
        }
    }

    /**
     * The reply arrives in onReply, which parses it into intraday chart data.
     */
    private void requestMinuteData(String symbol) {
        AjaxParams params = new AjaxParams();
        params.put("symbol", symbol);
        ApiRequests.getInstance().requestMinuteResource((ReplyCallback) this, params);
    }

    /**
     * Requests one page of candlesticks: num is the controller's page size and start is its
     * current scroll offset; the reply arrives in onComplete.
     */
    private void requestKlineData(String symbol, String period, String ex) {
        AjaxParams params = new AjaxParams();
        params.put("symbol", symbol);
        params.put("period", period);
        params.put("num", "" + klineController.pageSize);
        params.put("start", "" + klineController.scrollOffset);
        params.put("ex", ex);
        ApiRequests.getInstance().requestKLineResource((CompleteCallback) this, params);
    }

    /**
     * Order-book request with synid 10026, handled by that branch of onStatus.
     */
    private void requestWudang(String symbol) {
        AjaxParams params = new AjaxParams();
        params.put("symbol", symbol);
        params.put("synid", "10026");
        ApiRequests.getInstance().requestExtReportResource(this, params);
    }

    /**
     * Tick request paged by num and start; the reply arrives in onNotify.
     */
    private void requestTicks(String symbol, int num, int start) {
        AjaxParams params = new AjaxParams();
        params.put("symbol", symbol);
        params.put("num", "" + num);
        params.put("start", "" + start);
        ApiRequests.getInstance().requestCurrentTick((NotifyCallback) this, params);
    }

    /**
     * Price-table request for the first 100 rows with synid 10028.
     */
    private void requestPriceTable(String symbol) {
        AjaxParams params = new AjaxParams();
        params.put("symbol", symbol);
        params.put("num", "100");
        params.put("start", "0");
        params.put("synid", "10028");
        ApiRequests.getInstance().requestFjTable(this, params);
    }

    /**
     * Related-stocks request with synid 10031; num limits the rows returned.
     */
    private void requestBankList(String symbol, int num) {
        AjaxParams params = new AjaxParams();
        params.put("symbol", symbol);
        params.put("num", "" + num);
        params.put("start", "0");
        params.put("synid", "10031");
        // Builds the sort field list "1*0*6*2*10*4*5*3*205" and, below, the sub-sort list
        // "1*0*6*2" as asterisk-separated strings.
        StringBuffer buffer = new StringBuffer();
        buffer.append(1).append("*0").append("*6").append("*2").append("*10").append("*4").append("*5").append("*3")
                .append("*205");
        params.put("sortid", buffer.toString());
        StringBuffer buffer2 = new StringBuffer();
        buffer2.append(1).append("*0").append("*6").append("*2");
        params.put("subsortid", buffer2.toString());
        ApiRequests.getInstance().requestRelateBlock(this, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Detail display is turned off each time the screen comes to the front.
        klineController.setShowDetails(false);
        // While the screen is in front, each service callback broadcasts the "自选股" action,
        // re-requests the quote (which reloads every panel) and reloads the newest candlestick
        // page.
        JclService.setListener(new SuccessCallback() {
            @Override
            public void onSuccess(Object... args) {
                sendBroadcast(new Intent("自选股"));
                refreshQuote();
                // Only when the chart sits at its newest page; after zooming or scrolling away,
                // reachedStart is false and the refresh leaves the loaded history alone.
                if (klineController.reachedStart) {
                    klineController.scrollOffset = 0;
                    requestKline();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Cleared before pausing so the service stops driving requests for a screen that is no
        // longer visible.
        JclService.setListener(null);
        super.onPause();
    }

    /**
     * Logged-in users are checked against the cached watchlist, and guests against the local SelfDao.
     */
    private void updateOptionalButton() {
        if (MyApplication.isLoggedIn) {
            // The logged-in check uses the full code in stockCode, while onClick looks up
            // stockInfo.getCode(); both are meant to find the same cached entry.
            if (PinyinUtil.findGroupById(stockCode) != null) {
                addOptionalText.setText("删自选");
            } else {
                addOptionalText.setText("加自选");
            }
        } else if (optionalStore.findByCode(stockCode) == null) {
            addOptionalText.setText("加自选");
        } else {
            addOptionalText.setText("删自选");
        }
    }

    /**
     * Adds the stock to the fixed watchlist group; the reply goes to optionalAddHandler.
     */
    private void addOptional(String userId, String code, int market) {
        try {
            AjaxParams params = new AjaxParams();
            params.put("userid", userId);
            // Group code and name are URL-encoded as GB2312 and the request is sent with the same
            // charset.
            params.put("zdycode", URLEncoder.encode("自选股", "gb2312"));
            params.put("zdyname", URLEncoder.encode("自选股", "gb2312"));
            params.put("stockcode", code);
            params.put("setcode", "" + market);
            ChatRequests.getInstance().requestAddOptionalStock(optionalAddHandler, params, "gb2312");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the stock from the group recorded in the cached entry, so the request names the
     * group the stock is actually stored in; the reply goes to optionalRemoveHandler.
     */
    private void deleteOptional(String userId, String code, int market, Contact contact) {
        try {
            AjaxParams params = new AjaxParams();
            params.put("userid", userId);
            // Group code and name come from the cached contact and are URL-encoded as GB2312,
            // while the request itself is sent as UTF-8.
            params.put("zdycode", URLEncoder.encode(contact.getGroupCode(), "gb2312"));
            params.put("zdyname", URLEncoder.encode(contact.getGroupName(), "gb2312"));
            params.put("stockcode", code);
            params.put("setcode", "" + market);
            ChatRequests.getInstance().requestDelOptionalStock(optionalRemoveHandler, params, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets all five period tabs to the unselected look, then highlights the chosen one and, for
     * indexes 1 to 3, loads the matching candlesticks.
     */
    private void selectPeriodTab(int index) {
        fsText.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
        dayText.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
        weekText.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
        monthText.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
        mineText.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
        fsLine.setVisibility(View.INVISIBLE);
        dayLine.setVisibility(View.INVISIBLE);
        weekLine.setVisibility(View.INVISIBLE);
        monthLine.setVisibility(View.INVISIBLE);
        mineLine.setVisibility(View.INVISIBLE);
        switch (index) {
            case 0:
                // Intraday only swaps the views; its data comes from the minute request in the
                // quote flow or in onActivityResult.
                lineType = 0;
                fsLine.setVisibility(View.VISIBLE);
                fsText.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                fsView.setVisibility(View.VISIBLE);
                zstLayout.setVisibility(View.GONE);
                // Switching to any non-minute tab resets the minute tab's label, which
                // switchKlinePeriod had replaced with an entry name.
                mineText.setText("分钟");
                break;
            case 1:
                lineType = 1;
                dayLine.setVisibility(View.VISIBLE);
                dayText.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                fsView.setVisibility(View.GONE);
                zstLayout.setVisibility(View.VISIBLE);
                mineText.setText("分钟");
                // Day, week and month use period codes "100", "200" and "300", each with paging
                // reset so the newest page replaces the old records.
                klineController.stockCode = "100";
                klineController.reachedStart = true;
                klineController.scrollOffset = 0;
                klineController.scrollPosition = 0;
                requestKline();
                break;
            case 2:
                lineType = 2;
                weekLine.setVisibility(View.VISIBLE);
                weekText.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                fsView.setVisibility(View.GONE);
                zstLayout.setVisibility(View.VISIBLE);
                mineText.setText("分钟");
                klineController.stockCode = "200";
                klineController.reachedStart = true;
                klineController.scrollOffset = 0;
                klineController.scrollPosition = 0;
                requestKline();
                break;
            case 3:
                lineType = 3;
                monthLine.setVisibility(View.VISIBLE);
                monthText.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                fsView.setVisibility(View.GONE);
                zstLayout.setVisibility(View.VISIBLE);
                mineText.setText("分钟");
                klineController.stockCode = "300";
                klineController.reachedStart = true;
                klineController.scrollOffset = 0;
                klineController.scrollPosition = 0;
                requestKline();
                break;
            case 4:
                // Index 4 only highlights the minute tab; it changes neither lineType nor the
                // visible chart, leaving that to switchKlinePeriod.
                mineText.setVisibility(View.VISIBLE);
                mineLine.setVisibility(View.VISIBLE);
                mineText.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                break;
            default:
                break;
        }
    }

    /**
     * Fills the header from a quote: price, change and change percent against previous close, then
     * the second field, open, high, low, amount and volume. Type 0 labels the second field with
     * the average price, any other type with the quote's price.
     */
    private void renderQuote(StockQuote data, int type) {
        if (data != null) {
            if (stockInfo != null) {
                nameText.setText(stockInfo.getName());
                codeText.setText(stockInfo.getCode());
            }
            // Stays 0.0 when previous close fails to parse, so the later comparisons for open,
            // high and low then treat every positive value as a rise.
            double prevClose = 0.0;
            try {
                prevClose = Double.valueOf(AppConstants.twoDecimalPointFormat.format(Double.valueOf(data.getPreClose())));
                double doubleValue = Double.valueOf(AppConstants.twoDecimalPointFormat.format(Double.valueOf(data.getPrice())));
                // Example: previous close 10.00 and price 10.50 give change 0.50, shown as
                // "+0.50", and 0.50 / 10.00 × 100 = 5.0 passed to the formatter with "%", all in
                // red.
                if (prevClose != 0.0 && doubleValue != 0.0) {
                    double change = doubleValue - prevClose;
                    priceText.setText(decimalFormat.format(doubleValue));
                    // Only positive changes get a "+"; negative values already carry their minus
                    // sign from the formatter.
                    if (change > 0.0) {
                        zdText.setText("+" + decimalFormat.format(change));
                    } else {
                        zdText.setText(decimalFormat.format(change));
                    }
                    zdfText.setText(AppUtils.formatDoubleUnitsTwoDec(change / prevClose * 100.0) + "%");
                    if (change > 0.0) {
                        priceText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                        zdText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                        zdfText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                    } else if (change < 0.0) {
                        priceText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
                        zdText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
                        zdfText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
                    } else {
                        priceText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                        zdText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                        zdfText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                    }
                } else {
                    // With a zero price the previous close is shown instead, and both change
                    // fields show "--" in grey because no change can be computed.
                    if (doubleValue == 0.0) {
                        doubleValue = prevClose;
                    }
                    if (doubleValue != 0.0) {
                        priceText.setText(decimalFormat.format(doubleValue));
                    } else {
                        priceText.setText("--");
                    }
                    zdText.setText("--");
                    zdfText.setText("--");
                    priceText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                    zdText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                    zdfText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                }
            } catch (Exception e) {
                priceText.setText("--");
                zdText.setText("--");
                zdfText.setText("--");
                priceText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                zdText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                zdfText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
            }
            // The average is coloured against previous close the same way as the price: red above,
            // green below, grey when equal.
            if (type == 0) {
                hslTitle.setText("均");
                try {
                    double doubleValue = Double.valueOf(AppConstants.twoDecimalPointFormat.format(Double.valueOf(data.getAvgPrice())));
                    if (doubleValue != 0.0) {
                        hslText.setText(decimalFormat.format(doubleValue));
                        if (doubleValue > prevClose) {
                            hslText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                        } else if (doubleValue < prevClose) {
                            hslText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
                        } else {
                            hslText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                        }
                    } else {
                        hslText.setText("--");
                        hslText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                    }
                } catch (Exception e) {
                    hslText.setText("--");
                    hslText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                }
            } else {
                // Used for a touched candlestick; unlike the other fields this price is formatted
                // without the two-decimal pre-rounding step.
                hslTitle.setText("收");
                try {
                    double doubleValue = Double.valueOf(data.getPrice());
                    if (doubleValue != 0.0) {
                        hslText.setText(decimalFormat.format(doubleValue));
                        if (doubleValue > prevClose) {
                            hslText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                        } else if (doubleValue < prevClose) {
                            hslText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
                        } else {
                            hslText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                        }
                    } else {
                        hslText.setText("--");
                        hslText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                    }
                } catch (Exception e) {
                    hslText.setText("--");
                    hslText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                }
            }
            // Open, high and low share one rule: zero or unparseable shows grey "--", otherwise
            // red above previous close, green below, grey when equal.
            try {
                double doubleValue = Double.valueOf(AppConstants.twoDecimalPointFormat.format(Double.valueOf(data.getOpen())));
                if (doubleValue != 0.0) {
                    openText.setText(decimalFormat.format(doubleValue));
                    if (doubleValue > prevClose) {
                        openText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                    } else if (doubleValue < prevClose) {
                        openText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
                    } else {
                        openText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                    }
                } else {
                    openText.setText("--");
                    openText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                }
            } catch (Exception e) {
                openText.setText("--");
                openText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
            }
            try {
                double doubleValue = Double.valueOf(AppConstants.twoDecimalPointFormat.format(Double.valueOf(data.getHigh())));
                if (doubleValue != 0.0) {
                    maxText.setText(decimalFormat.format(doubleValue));
                    if (doubleValue > prevClose) {
                        maxText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                    } else if (doubleValue < prevClose) {
                        maxText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
                    } else {
                        maxText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                    }
                } else {
                    maxText.setText("--");
                    maxText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                }
            } catch (Exception e) {
                maxText.setText("--");
                maxText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
            }
            try {
                double doubleValue = Double.valueOf(AppConstants.twoDecimalPointFormat.format(Double.valueOf(data.getLow())));
                if (doubleValue != 0.0) {
                    minText.setText(decimalFormat.format(doubleValue));
                    if (doubleValue > prevClose) {
                        minText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                    } else if (doubleValue < prevClose) {
                        minText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
                    } else {
                        minText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                    }
                } else {
                    minText.setText("--");
                    minText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                }
            } catch (Exception e) {
                minText.setText("--");
                minText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
            }
            // Amount and volume are formatted with units; only a parse failure produces "--", a
            // zero value is shown as formatted.
            try {
                amountText.setText(AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(data.getAmount()).doubleValue()));
            } catch (Exception e) {
                amountText.setText("--");
            }
            try {
                volumeText.setText(AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(data.getVolume()).doubleValue()));
            } catch (Exception e) {
                volumeText.setText("--");
            }
        }
    }

    /**
     * Intraday reply: args[0] equal to 0 marks success and args[1] holds the body.
     */
    @Override
    public void onReply(Object... args) {
        if (((Integer) args[0]).intValue() == 0) {
            String s = (String) args[1];
            ChartData chartData = StockDataParser.getInstance().parseTrend(s);
            // The chart is drawn only once a quote exists, because setData also takes it.
            if (chartData != null && quote != null) {
                fsView.setData(chartData, decimalFormat, quote);
            }
        }
    }

    /**
     * Candlestick reply: merges the page into the loaded records, updates paging, recomputes
     * indicators and shows the newest page.
     */
    @Override
    public void onComplete(Object... args) {
        // Dismissed before checking the status so a failed request still closes the dialog.
        loadingDialog.dismissSafely();
        if (((Integer) args[0]).intValue() == 0) {
            String s = (String) args[1];
            List<TradeRecord> list = StockDataParser.getInstance().parseKLines(s);
            // A reload from the newest page discards the previously loaded records.
            if (klineController.reachedStart) {
                trades.clear();
            }
            // With page size N, a reply of N records sets canLoadMore and moves scrollOffset by N
            // so the next request starts there; a shorter reply clears canLoadMore and leaves the
            // offset unchanged.
            if (list.size() < klineController.pageSize) {
                klineController.canLoadMore = false;
            } else {
                klineController.canLoadMore = true;
                klineController.scrollOffset += klineController.pageSize;
            }
            // Older pages come first; already loaded bars follow
            list.addAll(trades);
            trades = list;
            // All loaded records are passed again on each page, so the controller sees the full
            // merged history every time.
            klineController.addRawKlines(trades, true);
            klineData = klineController.calculateIndicators(klineController.chartHeight);
            klineController.showLatestPage(klineData);
        }
    }

    /**
     * Quote-family reply: the synid parsed from the body selects the branch. The 10026 and 10028
     * branches read quote, which the 10030 branch stored when it issued their requests.
     */
    @Override
    public void onStatus(Object... args) {
        // Loop counter for the 10028 branch.
        int i = 0;
        // Dismissed for every reply, whether or not it succeeded.
        loadingDialog.dismissSafely();
        if (((Integer) args[0]).intValue() == 0) {
            String s = (String) args[1];
            switch (StockDataParser.getInstance().parseSynIdText(s)) {
                case 10026:
                    {
                        // Buy and sell levels are parsed from the same body; marketStatus takes
                        // another parsed field from it.
                        List<PriceLevel2> list = StockDataParser.getInstance().parseBuyLevels(s);
                        marketStatus = StockDataParser.getInstance().parseLatestField(s);
                        buyOrders.clear();
                        buyOrders.addAll(list);
                        // The buy list's current height is used as the row height for both sides
                        // so the two lists line up.
                        int height = buyList.getHeight();
                        buyAdapter.setPriceFormat(decimalFormat);
                        buyAdapter.setRowHeight(height);
                        buyAdapter.setPrevClose(quote.getPreClose());
                        buyAdapter.notifyDataSetChanged();
                        detailPopup.setBuyOrders(list);
                        List<PriceLevel2> list1 = StockDataParser.getInstance().parseSellLevels(s);
                        sellOrders.clear();
                        sellOrders.addAll(list1);
                        // Only the inline sell list is reversed; the popup below gets the levels
                        // in the parser's order.
                        Collections.reverse(sellOrders);
                        sellAdapter.setPriceFormat(decimalFormat);
                        sellAdapter.setRowHeight(height);
                        sellAdapter.setPrevClose(quote.getPreClose());
                        sellAdapter.notifyDataSetChanged();
                        detailPopup.refreshOrders(list1);
                        break;
                    }
                case 10028:
                    {
                        ChartRange table = StockDataParser.getInstance().parsePriceTable(s);
                        if (table != null) {
                            priceLevels.clear();
                            // Copies at most the first four levels; a table with ten levels fills
                            // four rows and one with two fills two.
                            for (; i < 4 && i < table.getLevels().size(); i++) {
                                priceLevels.add(table.getLevels().get(i));
                            }
                            // Max and min bound the table's bars, and previous close and volume
                            // are passed alongside before the refresh.
                            priceAdapter.setMaxPrice(table.getMax());
                            priceAdapter.setMinPrice(table.getMin());
                            priceAdapter.setPriceFormat(decimalFormat);
                            priceAdapter.setPreviousClose(quote.getPreClose());
                            priceAdapter.setLabel(quote.getVolume());
                            priceAdapter.notifyDataSetChanged();
                            detailPopup.setDepth(table);
                        }
                        break;
                    }
                case 10030:
                    {
                        // The index quote is re-requested on every stock quote reply, so it
                        // refreshes at the same pace.
                        requestIndexQuote();
                        StockQuote data = StockDataParser.getInstance().parseLevelQuote(s);
                        if (data != null) {
                            detailPopup.setStockQuote(data);
                            // Stored before the follow-up requests, because their replies and
                            // requestKline read it.
                            quote = data;
                            // While a chart crosshair is active the header keeps showing the
                            // touched point; the quote is still stored and the panels below still
                            // refresh.
                            if (moveType == 1) {
                                renderQuote(data, 0);
                            }
                            // One quote reply fans out into price table, order book, 100 ticks,
                            // statistics, intraday data and six related stocks.
                            requestPriceTable(quote.getCode());
                            requestWudang(quote.getCode());
                            requestTicks(quote.getCode(), 100, 0);
                            renderPankou(data);
                            requestMinuteData(quote.getCode());
                            requestBankList(quote.getCode(), 6);
                        }
                        break;
                    }
                case 10031:
                    {
                        // The popup gets the whole list; the inline grid keeps the first six.
                        List list = StockDataParser.getInstance().parseDailyRecords(s);
                        detailPopup.setBankItems(list);
                        bankData.clear();
                        for (int j = 0; j < 6 && j < list.size(); j++) {
                            ((List) bankData).add(list.get(j));
                        }
                        bankAdapter.notifyDataSetChanged();
                        break;
                    }
                case 10036:
                    {
                        StockQuote data = StockDataParser.getInstance().parseLevelQuote(s);
                        if (data != null) {
                            try {
                                // The index is compared as floats; the breaks inside the try leave
                                // the whole switch, so the "--" lines below run only when either
                                // price is zero.
                                float prevClose = Float.valueOf(data.getPreClose());
                                float lastPrice = Float.valueOf(data.getPrice());
                                if (prevClose != 0.0F && lastPrice != 0.0F) {
                                    double change = lastPrice - prevClose;
                                    indexText.setText(AppUtils.formatDoubleUnitsTwoDec(lastPrice));
                                    if (change > 0.0) {
                                        indexText.setTextColor(context.getResources()
                                                .getColor(R.color.stock_red_text_color));
                                        break;
                                    }
                                    if (change < 0.0) {
                                        indexText.setTextColor(context.getResources()
                                                .getColor(R.color.stock_green_text_color));
                                        break;
                                    }
                                    // An unchanged index is shown in black, not the grey used for
                                    // unchanged prices elsewhere.
                                    indexText.setTextColor(context.getResources().getColor(R.color.black));
                                    break;
                                }
                                indexText.setText("--");
                                indexText.setTextColor(context.getResources().getColor(R.color.black));
                            } catch (Exception e) {
                                indexText.setText("--");
                                indexText.setTextColor(context.getResources().getColor(R.color.black));
                            }
                        }
                        break;
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Tick reply: keeps the first ten ticks for the inline grid and passes the full list to the
     * popup.
     */
    @Override
    public void onNotify(Object... args) {
        if (((Integer) args[0]).intValue() == 0) {
            String s = (String) args[1];
            List list = StockDataParser.getInstance().parseTicks(s);
            tickData.clear();
            for (int i = 0; i < list.size() && i < 10; i++) {
                ((List) tickData).add(list.get(i));
            }
            tickAdapter.setPriceFormat(decimalFormat);
            // Reads quote without a check; ticks are only requested from the 10030 branch after
            // quote is set.
            tickAdapter.setPrevClose(quote.getPreClose());
            tickAdapter.notifyDataSetChanged();
            detailPopup.setTicks(list);
        }
    }

    /**
     * Fills the statistics panel. Each field is parsed on its own, so one bad value shows "--"
     * without affecting the others.
     */
    private void renderPankou(StockQuote data) {
        // Both the stored quote and the argument must exist; the 10030 branch passes the same
        // object as both.
        if (quote != null && data != null) {
            try {
                float prevClose = Float.valueOf(data.getPreClose());
                closePriceText.setText(decimalFormat.format(prevClose));
            } catch (Exception e) {
                closePriceText.setText("--");
            }
            try {
                // Outer volume is parsed as an integer: zero or a non-integer string shows grey
                // "--", otherwise the value is shown in red; inner volume follows the same rule in
                // green.
                if (Integer.valueOf(data.getOuterVolume()).intValue() == 0) {
                    outVolumeText.setText("--");
                    outVolumeText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                } else {
                    outVolumeText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                    outVolumeText.setText(AppUtils.formatIntUnits(Integer.valueOf(data.getOuterVolume()).intValue()));
                }
            } catch (Exception e) {
                outVolumeText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                outVolumeText.setText("--");
            }
            try {
                if (Integer.valueOf(data.getInnerVolume()).intValue() == 0) {
                    inVolumeText.setText("--");
                    inVolumeText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                } else {
                    inVolumeText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
                    inVolumeText.setText(AppUtils.formatIntUnits(Integer.valueOf(data.getInnerVolume()).intValue()));
                }
            } catch (Exception e) {
                inVolumeText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                inVolumeText.setText("--");
            }
            try {
                // A zero ratio shows grey "--"; otherwise the value gets a "%" and is coloured red
                // or green by its sign.
                if (Float.valueOf(data.getBidRatio()).floatValue() == 0.0F) {
                    weibiText.setText("--");
                    weibiText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                } else {
                    weibiText.setText(AppUtils.formatDoubleUnitsTwoDec((double) Float.valueOf(data.getBidRatio()).floatValue()) + "%");
                    if (Float.valueOf(data.getBidRatio()) > 0.0F) {
                        weibiText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                    } else if (Float.valueOf(data.getBidRatio()) < 0.0F) {
                        weibiText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
                    } else {
                        weibiText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                    }
                }
            } catch (Exception e) {
                weibiText.setText("--");
                weibiText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
            }
            try {
                if (Float.valueOf(data.getBidDiff()).floatValue() == 0.0F) {
                    weichaText.setText("--");
                    weichaText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                } else {
                    // The difference is formatted as a float with units, coloured by sign; zero
                    // gives grey "--".
                    weichaText.setText(AppUtils.formatFloatUnits(Float.valueOf(data.getBidDiff()).floatValue()));
                    if (Float.valueOf(data.getBidDiff()) > 0.0F) {
                        weichaText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                    } else if (Float.valueOf(data.getBidDiff()) < 0.0F) {
                        weichaText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
                    } else {
                        weichaText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                    }
                }
            } catch (Exception e) {
                weichaText.setText("--");
                weichaText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
            }
            try {
                // Amplitude, P/E, P/B, amount, turnover rate and float shares all treat zero and
                // parse failures as "--" and are shown without colour.
                if (Float.valueOf(data.getAmplitude()).floatValue() == 0.0F) {
                    zhenfuText.setText("--");
                } else {
                    zhenfuText.setText(AppUtils.formatDoubleUnitsTwoDec((double) Float.valueOf(data.getAmplitude()).floatValue()) + "%");
                }
            } catch (Exception e) {
                zhenfuText.setText("--");
            }
            try {
                if (Float.valueOf(data.getPeRatio()).floatValue() == 0.0F) {
                    shiyinText.setText("--");
                } else {
                    shiyinText.setText(AppUtils.formatDoubleUnitsTwoDec((double) Float.valueOf(data.getPeRatio()).floatValue()));
                }
            } catch (Exception e) {
                shiyinText.setText("--");
            }
            try {
                if (Float.valueOf(data.getPb()).floatValue() == 0.0F) {
                    shijinText.setText("--");
                } else {
                    shijinText.setText(AppUtils.formatDoubleUnitsTwoDec((double) Float.valueOf(data.getPb()).floatValue()));
                }
            } catch (Exception e) {
                shijinText.setText("--");
            }
            try {
                if (Float.valueOf(data.getAmount()).floatValue() == 0.0F) {
                    turnoverText.setText("--");
                } else {
                    turnoverText.setText(AppUtils.formatDoubleUnitsTwoDec((double) Float.valueOf(data.getAmount()).floatValue()));
                }
            } catch (Exception e) {
                turnoverText.setText("--");
            }
            try {
                if (Float.valueOf(data.getTurnoverRate()).floatValue() == 0.0F) {
                    huanText.setText("--");
                } else {
                    huanText.setText(AppUtils.formatDoubleUnitsTwoDec((double) Float.valueOf(data.getTurnoverRate()).floatValue()) + "%");
                }
            } catch (Exception e) {
                huanText.setText("--");
            }
            try {
                if (Float.valueOf(data.getFloatShares()).floatValue() == 0.0F) {
                    liuguText.setText("--");
                } else {
                    liuguText.setText(AppUtils.formatDoubleUnitsTwoDec((double) Float.valueOf(data.getFloatShares()).floatValue()));
                }
            } catch (Exception e) {
                liuguText.setText("--");
            }
            try {
                // Float market value is shown as the raw string from the quote with no parsing or
                // formatting.
                liuzhiText.setText(data.getFloatValue());
            } catch (Exception e) {
                liuzhiText.setText("--");
            }
            try {
                // Volume ratio and total shares are parsed as doubles, zero giving "--".
                if (Double.valueOf(data.getVolumeRatio()).doubleValue() == 0.0) {
                    vratioText.setText("--");
                } else {
                    vratioText.setText(AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(data.getVolumeRatio()).doubleValue()));
                }
            } catch (Exception e) {
                vratioText.setText("--");
            }
            try {
                if (Double.valueOf(data.getTotalShares()).doubleValue() == 0.0) {
                    zongbenText.setText("--");
                } else {
                    zongbenText.setText(AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(data.getTotalShares()).doubleValue()));
                }
            } catch (Exception e) {
                zongbenText.setText("--");
            }
            try {
                // Total value is computed here as total shares times price: shares 1,000,000 at
                // price 10.5 give 10,500,000 before unit formatting, and a zero factor shows "--".
                if (Double.valueOf(data.getTotalShares()).doubleValue() * Double.valueOf(data.getPrice()).doubleValue() == 0.0) {
                    zongzhiText.setText("--");
                } else {
                    zongzhiText.setText(AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(data.getTotalShares()).doubleValue()
                            * Double.valueOf(data.getPrice()).doubleValue()));
                }
            } catch (Exception e) {
                zongzhiText.setText("--");
            }
        }
    }

    /**
     * Shows one of the five news-area fragments, creating each only on its first selection and
     * hiding the rest, so fragments keep their state while the user switches tabs.
     */
    @RequiresApi(api = 11)
    private void showFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every existing fragment is hidden first, then exactly one is added or shown in the same
        // transaction.
        hideFragments(transaction);
        switch (index) {
            case 0:
                {
                    // First selection: the fragment is added with the stock code as argument; the
                    // arguments are set before commit, while the fragment is not yet attached.
                    if (newsFragment == null) {
                        newsFragment = new StockNewsFragment();
                        transaction.add(R.id.fragment_container, newsFragment);
                        Bundle bundle = new Bundle();
                        bundle.putString("code", stockCode);
                        newsFragment.setArguments(bundle);
                        break;
                    }
                    // Later selections just show the instance created earlier.
                    transaction.show(newsFragment);
                    break;
                }
            case 1:
                {
                    if (noticeFragment == null) {
                        noticeFragment = new StockNoticeFragment();
                        transaction.add(R.id.fragment_container, noticeFragment);
                        Bundle bundle = new Bundle();
                        bundle.putString("code", stockCode);
                        noticeFragment.setArguments(bundle);
                        break;
                    }
                    transaction.show(noticeFragment);
                    break;
                }
            case 2:
                {
                    if (reportFragment == null) {
                        reportFragment = new ReportFragment();
                        transaction.add(R.id.fragment_container, reportFragment);
                        Bundle bundle = new Bundle();
                        bundle.putString("code", stockCode);
                        reportFragment.setArguments(bundle);
                        break;
                    }
                    transaction.show(reportFragment);
                    break;
                }
            case 3:
                {
                    if (f10Fragment == null) {
                        f10Fragment = new StockF10Fragment();
                        transaction.add(R.id.fragment_container, f10Fragment);
                        Bundle bundle = new Bundle();
                        bundle.putString("code", stockCode);
                        f10Fragment.setArguments(bundle);
                        break;
                    }
                    transaction.show(f10Fragment);
                    break;
                }
            case 4:
                {
                    if (fundFragment == null) {
                        fundFragment = new MoneyFlowFragment();
                        transaction.add(R.id.fragment_container, fundFragment);
                        Bundle bundle = new Bundle();
                        bundle.putString("code", stockCode);
                        fundFragment.setArguments(bundle);
                        break;
                    }
                    transaction.show(fundFragment);
                    break;
                }
            default:
                break;
        }
        // State loss is allowed, so a commit after the activity's state is saved does not throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides each fragment that has been created; those never selected are still null and are
     * skipped.
     */
    @RequiresApi(api = 11)
    private void hideFragments(FragmentTransaction transaction) {
        if (f10Fragment != null) {
            transaction.hide(f10Fragment);
        }
        if (newsFragment != null) {
            transaction.hide(newsFragment);
        }
        if (noticeFragment != null) {
            transaction.hide(noticeFragment);
        }
        if (reportFragment != null) {
            transaction.hide(reportFragment);
        }
        if (fundFragment != null) {
            transaction.hide(fundFragment);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.right_btn:
                startActivity(new Intent(context, SearchActivity.class));
                break;
            // Previous and next stocks come from the repository's order; the new detail screen
            // replaces this one, and at either end nothing happens.
            case R.id.last_btn:
                {
                    StockInfo info = StockRepository.getInstance().getPrevious(stockCode);
                    if (info != null) {
                        StockNavigator.openStockDetail(info.getCode(), context);
                        finish();
                    }
                    break;
                }
            case R.id.next_btn:
                {
                    StockInfo info = StockRepository.getInstance().getNext(stockCode);
                    if (info != null) {
                        StockNavigator.openStockDetail(info.getCode(), context);
                        finish();
                    }
                    break;
                }
            // The indicator and adjustment menus drop down under their buttons; their listeners
            // handle the choice.
            case R.id.zb_btn:
                zbMenu.showAsDropDown(view);
                break;
            case R.id.ex_btn:
                exMenu.showAsDropDown(view);
                break;
            // Each panel, and its secondary layout where one exists, opens the popup on its own
            // page.
            case R.id.wudang_layout:
                showPopup(0);
                break;
            case R.id.tick_layout:
                showPopup(1);
                break;
            case R.id.price_layout:
                showPopup(2);
                break;
            case R.id.pankou_layout:
                showPopup(3);
                break;
            case R.id.bank_layout:
                showPopup(4);
                break;
            case R.id.day_text:
                selectPeriodTab(1);
                break;
            case R.id.add_optional:
                if (stockInfo != null) {
                    // The request uses the code converted by getCodeDigits, while the cache is
                    // looked up by stockInfo.getCode(). Guests are sent to login instead.
                    if (MyApplication.isLoggedIn) {
                        // The converted code and the stock's market are sent in the request;
                        // delete and add each end with a break so only one request is sent per
                        // click.
                        String code = StockRepository.getInstance().getCodeDigits(stockInfo);
                        optionalStock = PinyinUtil.findGroupById(stockInfo.getCode());
                        if (optionalStock != null) {
                            loadingDialog.showSafely();
                            deleteOptional(MyApplication.socketClient.getUserId(), code, stockInfo.getMarket(), optionalStock);
                            break;
                        }
                        loadingDialog.showSafely();
                        addOptional(MyApplication.socketClient.getUserId(), code, stockInfo.getMarket());
                        break;
                    }
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.fs_text:
                selectPeriodTab(0);
                break;
            case R.id.week_text:
                selectPeriodTab(2);
                break;
            case R.id.month_text:
                selectPeriodTab(3);
                break;
            // The minute tab opens its period menu instead of switching directly; the choice is
            // applied by the menu listener.
            case R.id.mine_text:
                optionalMenu.showAsDropDown(view);
                break;
            case R.id.bank_layout1:
                showPopup(4);
                break;
            case R.id.tick_layout1:
                showPopup(1);
                break;
            case R.id.trade_text:
                // Guests are sent to login; logged-in users open the trade screen on its first tab
                // with the code minus its first two characters.
                if (MyApplication.isLoggedIn) {
                    startActivity(new Intent(context, TradeMainActivity.class).putExtra("index", 0)
                            .putExtra("code", stockCode.substring(2)));
                    break;
                }
                startActivity(new Intent(context, LoginActivity.class));
                break;
            default:
                break;
        }
    }

}
