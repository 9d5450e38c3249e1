/*
 * Shows one stock's detail screen: quote header, detail grid, index price, intraday chart and
 * paged K-line charts, plus a button that adds the stock to the optional list or drops it.
 * onCreate binds the views and, when the intent code resolves to a StockInfo, requests the quote.
 * Replies arrive in three handlers: onStatus routes them by syn id, onReply takes intraday data
 * and onComplete takes K-line pages. A quote reply stores currentQuote and then asks for the index
 * quote and intraday data, and K-line requests wait for that quote's code. Paging state lives in
 * KlineIndicator fields shared by tabs, popups, zoom, the onResume refresh and onComplete.
 */
package com.jalrovel.bailingniao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.bean.KlineBar;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.bean.ChartData;
import com.jalrovel.bailingniao.bean.DataPoint;
import com.jalrovel.bailingniao.bean.TradeRecord;
import com.jalrovel.bailingniao.callback.ActionCallback;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.callback.CompleteCallback;
import com.jalrovel.bailingniao.callback.ErrorCallback;
import com.jalrovel.bailingniao.callback.EventCallback;
import com.jalrovel.bailingniao.callback.FailureCallback;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.callback.ReplyCallback;
import com.jalrovel.bailingniao.callback.ResultCallback;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.callback.TaskCallback;
import com.jalrovel.bailingniao.database.SelfDao;
import com.jalrovel.bailingniao.data.DataProvider;
import com.jalrovel.bailingniao.model.ApiResponse;
import com.jalrovel.bailingniao.model.Contact;
import com.jalrovel.bailingniao.model.PeriodOption;
import com.jalrovel.bailingniao.model.UserInfo;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.parser.PinyinUtil;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.KlineIndicator;
import com.jalrovel.bailingniao.util.StockNavigator;
import com.jalrovel.bailingniao.views.HqZstView;
import com.jalrovel.bailingniao.views.LoadingDialog;
import com.jalrovel.bailingniao.views.TimePopupWindow;
import com.jalrovel.bailingniao.views.TimeSelectWindow;
import com.jalrovel.bailingniao.views.ZonePopupWindow;
import com.jalrovel.bailingniao.views.ZsFstView;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity passes itself to the request singletons, so replies land in onStatus, onReply and
 * onComplete. Each of these reads a type from params[0] and the reply text from params[1].
 */
public class ZSStockDetailActivity extends Activity implements View.OnClickListener, CompleteCallback, ReplyCallback, StatusCallback {

    private TextView nameText;              //股票名称
    private TextView codeText;              //股票代码
    private TextView priceText;             //股票价格
    private TextView changeText;            //涨跌额
    private TextView changePercentText;     //涨跌幅
    private TextView turnoverText;          //换手率
    private TextView turnoverTitle;         //换手率title
    private TextView openPriceText;         //开盘价
    private TextView highText;              //今日最高
    private TextView lowText;               //今日最低
    private TextView volumeValueText;       //成交量
    private TextView amountValueText;       //成交额

    /**
     * Last quote parsed from a syn id 10030 reply, and null until the first one arrives. While it
     * is null, refreshKline sends nothing and onReply draws nothing. The intraday item-move
     * handler copies its pre-close, open, high and low.
     */
    private StockQuote currentQuote;

    private TextView fsText;                //分时
    private TextView dayText;               //日k
    private TextView weekText;              //周K
    private TextView monthText;             //月k
    private TextView mineText;              //分钟
    private View fsLine;
    private View dayLine;
    private View weekLine;
    private View monthLine;
    private View mineLine;

    private TextView closeText;             //昨收
    private TextView openText;              //今开
    private TextView upText;                //领涨
    private TextView downText;              //领跌
    private TextView maxText;               //最高
    private TextView minText;               //最低

    private TextView weiBiText;             //委比
    private TextView weiChaText;            //委差
    private TextView zhenFuText;            //振幅
    private TextView avgPriceText;          //均价
    private TextView liveText;              //活跃
    private TextView amountText;            //成交额
    private TextView huanText;              //换手
    private TextView volumeText;
    private TextView volumeRatioText;

    private HqZstView klineView;            //K线图形
    private ZsFstView minuteView;
    private RelativeLayout klineLayout;     //K线图布局
    private KlineIndicator klineController;         //K线图控制器

    private Button zbButton;                //指标选择按钮
    private ZonePopupWindow zbPopup;
    private Button exButton;
    private TimeSelectWindow exPopup;
    private TimePopupWindow minutePopup;    //分钟选择弹出层

    private TextView zsText;                //大盘指数

    private LoadingDialog progressDialog;

    /**
     * Read once from the intent extra "code". It keys the repository lookups, the quote request
     * and the logged-in optional-button check, and it is passed as an extra to the landscape
     * screen.
     */
    private String stockCode;               //股票代码(带setCode)
    private Activity activity;

    /**
     * selectTab sets 0 to 3 itself, while its case 4 leaves the value unchanged and
     * selectMinutePeriod sets 4 to 8. onActivityResult maps the value back to a tab.
     */
    private int lineType = 0;               //股票周期类型（0：表示分时，1：表示日线，2：表示周线，3：表示月线，4：表示1分钟K线，5：表示5分钟K线，6：表示15分钟K线，7：表示30分钟K线，8：表示60分钟K线）
    /**
     * Set to whatever index an item-move listener reports. onStatus redraws the header with a
     * fresh quote only while this is 1, its starting value, so a chart-reported quote stays in the
     * header until a listener reports 1 again.
     */
    private int selectedTab = 1;            //k线下的选择栏位置

    /**
     * Starts at two decimals, and onCreate swaps in three decimals when the StockInfo type is 3.
     * The same format drives the header, the detail grid and the intraday chart.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#0.00");  //价格格式
    private StockInfo currentStock;              //当前股票
    /**
     * Positions line up with the cases in selectMinutePeriod: indexes 0 to 4 become lineType 4 to
     * 8.
     */
    private List<PeriodOption> minutePeriods = DataProvider.getMinuteOptions();           //分钟周期列表
    /**
     * The ex popup listener maps indexes 0, 1 and 2 of this list to ex values.
     */
    private List<PeriodOption> exchangeOptions = DataProvider.getExOptions();

    private TextView optionalText;          //自选按钮
    /**
     * Group entry found when the optional button is clicked. removeCustomStock reads its group
     * code and name, and removeHandler removes this same object from MyApplication.entries on
     * success.
     */
    private Contact customStock;
    /**
     * Local store, read only by updateOptionalButton when no user is logged in.
     */
    private SelfDao optionalStore = new SelfDao();  //自选数据

    /**
     * Newest page first: onComplete puts each reply in front of what is held, and clears the list
     * first when reachedStart is set.
     */
    private List<TradeRecord> tradeRecords = new ArrayList<TradeRecord>();   //K线原始数据集
    /**
     * Rebuilt by calculateIndicators whenever the held bars or the indicator type change. It is
     * handed to the controller's scroll and zoom calls.
     */
    private List<KlineBar> klineData = new ArrayList<KlineBar>();            //指标数据集

    /**
     * zbPopup reports an index into this list, and the chosen option's value becomes
     * klineController.chartHeight.
     */
    private List<PeriodOption> zbOptions = DataProvider.getIndicatorOptions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;

        // Created before the layout is set. It is shown only when the stock resolves, and
        // onStatus, onComplete or the optional-list handlers dismiss it.
        progressDialog = new LoadingDialog(activity, R.style.CustomProgressDialog);

        setContentView(R.layout.activity_zs_stock_detail);
        StatusBarUtil.setStatusBarColor(this,Color.WHITE,true);
        stockCode = getIntent().getStringExtra("code");

        //设置点击事件
        findViewById(R.id.left_btn).setOnClickListener(this);
        findViewById(R.id.add_optional).setOnClickListener(this);
        findViewById(R.id.right_btn).setOnClickListener(this);
        findViewById(R.id.last_btn).setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);

        //设置顶部数据
        nameText = (TextView) findViewById(R.id.name_text);
        codeText = (TextView) findViewById(R.id.code_text);
        priceText = (TextView) findViewById(R.id.pricetext);
        changeText = (TextView) findViewById(R.id.zdtext);
        changePercentText = (TextView) findViewById(R.id.zdftext);
        turnoverText = (TextView) findViewById(R.id.hsltext);
        turnoverTitle = (TextView) findViewById(R.id.hsltitle);
        openPriceText = (TextView) findViewById(R.id.opentext);
        highText = (TextView) findViewById(R.id.maxtext);
        lowText = (TextView) findViewById(R.id.mintext);
        volumeValueText = (TextView) findViewById(R.id.volumetext);
        amountValueText = (TextView) findViewById(R.id.amounttext);
        //让名称获取焦点
        nameText.requestFocus();
        nameText.setFocusable(true);
        nameText.setFocusableInTouchMode(true);

        //设置图形界面选择栏数据
        fsText = (TextView)findViewById(R.id.fs_text);
        dayText = (TextView)findViewById(R.id.day_text);
        weekText = (TextView)findViewById(R.id.week_text);
        monthText = (TextView)findViewById(R.id.month_text);
        mineText = (TextView)findViewById(R.id.mine_text);
        fsLine = findViewById(R.id.fs_line);
        dayLine = findViewById(R.id.day_line);
        weekLine = findViewById(R.id.week_line);
        monthLine = findViewById(R.id.month_line);
        mineLine = findViewById(R.id.mine_line);
        //设置点击事件
        fsText.setOnClickListener(this);
        dayText.setOnClickListener(this);
        weekText.setOnClickListener(this);
        monthText.setOnClickListener(this);
        mineText.setOnClickListener(this);

        //设置指数信息
        zsText = (TextView) findViewById(R.id.zs_text);
        //创建每分钟走势图
        minuteView = (ZsFstView) findViewById(R.id.fs_view);
        minuteView.setShowBottom(true);
        minuteView.setShowDetail(true);
        // params[0] is an index, and for index 0 params[1] is the DataPoint the view reports. The
        // built quote takes amount, volume, average and price from the point, and pre-close, open,
        // high and low from currentQuote, so change and colours stay measured against the day's
        // pre-close. Both branches render with type 0, so the second header slot shows an average.
        minuteView.setItemMoveListener(new ErrorCallback() {
            @Override
            public void onError(Object... params) {
                int index = (Integer) params[0];
                // Stored so that onStatus knows whether a fresh quote may overwrite the header.
                selectedTab = index;
                if (index == 0) {
                    DataPoint dataPoint = (DataPoint) params[1];
                    StockQuote quote = new StockQuote();
                    quote.setAmount("" + dataPoint.getAmount());
                    quote.setVolume("" + dataPoint.getVolume());
                    quote.setPreClose(currentQuote.getPreClose());
                    quote.setOpen(currentQuote.getOpen());
                    quote.setAvgPrice("" + dataPoint.getAvgPrice());
                    quote.setPrice("" + dataPoint.getPrice());
                    quote.setHigh("" + currentQuote.getHigh());
                    quote.setLow("" + currentQuote.getLow());
                    renderQuote(quote, 0);
                } else {
                    renderQuote(currentQuote, 0);
                }
            }
        });
        //设置双击事件
        minuteView.setOnDoubleClickListener(new ActionCallback() {
            @Override
            public void onAction() {
                //打开横屏
                startActivityForResult(new Intent(activity, StockLandscapeDetailActivity.class).putExtra("code", stockCode).putExtra("lineType", lineType)
                        .putExtra("zbType", klineController.chartHeight).putExtra("ex", klineController.sortKey), 0);
            }
        });
        minuteView.setOnViewClickListener(new EventCallback() {
            @Override
            public void onEvent() {
            }
        });

        //创建分钟选择框
        minutePopup = new TimePopupWindow(activity, minutePeriods);

        //创建K线图
        klineLayout = (RelativeLayout) findViewById(R.id.zst_layout);
        exButton = (Button) findViewById(R.id.ex_btn);
        exButton.setOnClickListener(this);
        exButton.setVisibility(View.GONE);
        zbButton = (Button) findViewById(R.id.zb_btn);
        zbButton.setOnClickListener(this);

        //创建ex选择框
        exPopup = new TimeSelectWindow(activity, exchangeOptions);

        //创建指标选择框
        zbPopup = new ZonePopupWindow(activity, zbOptions);

        //K线视图
        klineView = (HqZstView) findViewById(R.id.zst_view);
        //k线指标控制器
        klineController = new KlineIndicator(klineView);
        // The controller wraps klineView. Its public fields hold the period string, ex value,
        // paging offsets and indicator type, and this activity reads and writes them directly. The
        // indicator listener re-requests bars with the current period, ex value and scrollOffset.
        klineController.setIndicatorListener(new ResultCallback() {
            @Override
            public void onResult(Object... params) {
                // Whether onComplete clears the held bars or adds to them depends on reachedStart
                // when the reply arrives, not when this request is sent.
                refreshKline();
            }
        });
        //k线视图滚动事件
        klineView.setUIKlineMoveListener(new FailureCallback() {
            @Override
            public void onFailure(Object... params) {
                // The view reports a start and an end index. Both go to the controller with the
                // current indicator data and the loading dialog.
                int startIndex = (Integer) params[0];
                int endIndex = (Integer) params[1];
                klineController.scrollData(startIndex, endIndex, klineData, progressDialog);
            }
        });
        //K线视图ItemMove
        klineView.setItemMoveListener(new ErrorCallback() {
            @Override
            public void onError(Object... params) {
                int index = (Integer) params[0];
                selectedTab = index;
                // Index 2 carries the StockQuote of the bar the view reports. It renders with type
                // 1, so the second header slot shows that bar's price under the close title. Any
                // other index puts currentQuote back.
                if (index == 2) {
                    StockQuote quote = (StockQuote) params[1];
                    renderQuote(quote, 1);
                } else {
                    renderQuote(currentQuote, 0);
                }
            }
        });

        zbPopup.setListener(new IntCallback() {
            @Override
            public void onIndex(int index) {
                PeriodOption option = zbOptions.get(index);
                zbButton.setText(option.getName());
                // Choosing an indicator sends no request. The value is stored, indicators are
                // recomputed over the bars that onComplete already handed to the controller, and
                // the result goes to showLatestPage.
                klineController.chartHeight = option.getValue();
                klineData = klineController.calculateIndicators(klineController.chartHeight);
                klineController.showLatestPage(klineData);
                zbPopup.dismiss();
            }
        });

        //k线视图缩放
        klineView.setViewZoomListener(new TaskCallback() {
            @Override
            public void onTask(Object... params) {
                // Zooming clears reachedStart. The next K-line page is then added to the held bars
                // instead of replacing them, and the service refresh in onResume stops reloading
                // the chart.
                klineController.reachedStart = false;
                int startIndex = (Integer) params[0];
                int endIndex = (Integer) params[1];
                klineController.zoomData(startIndex, endIndex, klineData, progressDialog);
            }
        });
        //设置双击事件
        klineView.setOnDoubleClickListener(new ActionCallback() {
            @Override
            public void onAction() {
                //横屏显示
                startActivityForResult(new Intent(activity, StockLandscapeDetailActivity.class).putExtra("code", stockCode).putExtra("lineType", lineType)
                        .putExtra("zbType", klineController.chartHeight).putExtra("ex", klineController.sortKey), 0);
            }
        });
        klineView.setOnViewClickListener(new EventCallback() {
            @Override
            public void onEvent() {
            }
        });

        //分钟选择
        minutePopup.setListener(new IntCallback() {
            @Override
            public void onIndex(int index) {
                // The popup is built from minutePeriods, the same list selectMinutePeriod reads,
                // so its indexes match that switch. selectTab(4) only highlights the minute tab.
                // The request and the swap from the intraday view to the K-line layout happen in
                // selectMinutePeriod.
                selectTab(4);
                selectMinutePeriod(index);
            }
        });

        exPopup.setListener(new IntCallback() {
            @Override
            public void onIndex(int index) {
                PeriodOption option = exchangeOptions.get(index);
                exButton.setText(option.getName());
                exPopup.dismiss();
                // Index 0 sends ex "1", 1 sends "2" and 2 sends "0". Every choice restarts paging
                // at 0 with reachedStart set, so the reply replaces the held bars.
                switch (index) {
                    case 0: {
                        klineController.sortKey = "1";
                        klineController.reachedStart = true;
                        klineController.scrollOffset = 0;
                        klineController.scrollPosition = 0;
                        refreshKline();
                    }
                    break;
                    case 1: {
                        klineController.sortKey = "2";
                        klineController.reachedStart = true;
                        klineController.scrollOffset = 0;
                        klineController.scrollPosition = 0;
                        refreshKline();
                    }
                    break;
                    case 2: {
                        klineController.sortKey = "0";
                        klineController.reachedStart = true;
                        klineController.scrollOffset = 0;
                        klineController.scrollPosition = 0;
                        refreshKline();
                    }
                    break;
                }
            }
        });

        //昨收
        closeText = (TextView) findViewById(R.id.colse_text);
        //今开
        openText = (TextView) findViewById(R.id.open_text);
        //领涨
        upText = (TextView) findViewById(R.id.up_text);
        //领跌
        downText = (TextView) findViewById(R.id.down_text);
        //最高
        maxText = (TextView) findViewById(R.id.max_text);
        //最低
        minText = (TextView) findViewById(R.id.min_text);
        //委比
        weiBiText = (TextView) findViewById(R.id.weibi_text);
        //委差
        weiChaText = (TextView) findViewById(R.id.weicha_text);
        //振幅
        zhenFuText = (TextView) findViewById(R.id.zhenfu_text);
        //均价
        avgPriceText = (TextView) findViewById(R.id.avgprice_text);
        //活跃
        liveText = (TextView) findViewById(R.id.live_text);
        //成交额
        amountText = (TextView) findViewById(R.id.amount_text);
        //换手
        huanText = (TextView) findViewById(R.id.huan_text);
        volumeText = (TextView) findViewById(R.id.volume_text);
        volumeRatioText = (TextView) findViewById(R.id.vratio_text);

        //自选
        optionalText = (TextView) findViewById(R.id.add_optional);

        //获取当前显示的股票
        currentStock = StockRepository.getInstance().findByFullCode(stockCode);
        // If the repository does not know the code, currentStock stays null. No dialog, button
        // update or quote request follows, and the optional button's click does nothing.
        if(currentStock != null) {
            //类型3使用三位小数
            if (currentStock.getType() == 3) {
                priceFormat = new DecimalFormat("0.000");
            }
            //显示加载框
            progressDialog.showSafely();
            //更新自选按钮
            updateOptionalButton();
            //获取股票数据
            requestQuote(stockCode);
        }
    }

    //获取大盘实时行情
    private void requestIndexQuote() {
        // Asks for a fixed symbol with syn id 10036, and onStatus routes that reply to the zsText
        // update. onStatus calls this after every syn id 10030 reply, so the index price refreshes
        // along with the stock quote.
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("symbol", "SH000001");
        params.put("synid", "10036");
        ApiRequests.getInstance().requestReportBackup(this, params);
    }

    //在K线页面选择分钟周期
    private void selectMinutePeriod(int selectIndex) {

        // The label is read from the list before the switch, so it changes even for an index that
        // has no case below.
        mineText.setText(minutePeriods.get(selectIndex).getName());

        // Each case pairs a lineType with a period string, resets paging so that the reply
        // replaces the held bars, requests data and shows the K-line layout in place of the
        // intraday view. For example, index 2 gives lineType 6 and period "015".
        switch (selectIndex) {
            case 0: {
                //1分钟线
                lineType = 4;
                klineController.stockCode = "001";
                // reachedStart with scrollOffset 0 makes the reply replace the held bars instead of adding
                // to them; scrollPosition is reset along with them.
                klineController.reachedStart = true;
                klineController.scrollOffset = 0;
                klineController.scrollPosition = 0;
                refreshKline();
                minuteView.setVisibility(View.GONE);
                klineLayout.setVisibility(View.VISIBLE);
            }
            break;
            case 1: {
                //5分钟线
                lineType = 5;
                klineController.stockCode = "005";
                klineController.reachedStart = true;
                klineController.scrollOffset = 0;
                klineController.scrollPosition = 0;
                refreshKline();
                minuteView.setVisibility(View.GONE);
                klineLayout.setVisibility(View.VISIBLE);
            }
            break;
            case 2: {
                //15分钟线
                lineType = 6;
                klineController.stockCode = "015";
                klineController.reachedStart = true;
                klineController.scrollOffset = 0;
                klineController.scrollPosition = 0;
                refreshKline();
                minuteView.setVisibility(View.GONE);
                klineLayout.setVisibility(View.VISIBLE);
            }
            break;
            case 3: {
                //30分钟线
                lineType = 7;
                klineController.stockCode = "030";
                klineController.reachedStart = true;
                klineController.scrollOffset = 0;
                klineController.scrollPosition = 0;
                refreshKline();
                minuteView.setVisibility(View.GONE);
                klineLayout.setVisibility(View.VISIBLE);
            }
            break;
            case 4: {
                //60分钟线
                lineType = 8;
                klineController.stockCode = "060";
                klineController.reachedStart = true;
                klineController.scrollOffset = 0;
                klineController.scrollPosition = 0;
                refreshKline();
                minuteView.setVisibility(View.GONE);
                klineLayout.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is handled. The returned lineType and indicator type are stored, with
        // 75 used when the indicator extra is absent, and the button label follows the matching
        // option if one is found. Then a tab is picked: 1 to 3 select that tab, and 4 to 8 select
        // the minute tab with period index lineType minus 4. For example, 6 calls
        // selectMinutePeriod(2), which sets lineType back to 6.
        if (resultCode == 1) {
            lineType = data.getIntExtra("lineType", 0);
            klineController.chartHeight = data.getIntExtra("zbType", 75);
            PeriodOption option = DataProvider.findIndicatorOption(klineController.chartHeight);
            if (option != null) {
                zbButton.setText(option.getName());
            }
            if (lineType == 0) {
                selectTab(0);
                // selectTab(0) only swaps views and requests nothing, so the intraday data is
                // requested here, keyed by currentQuote's code.
                requestTrendData(currentQuote.getCode());
            } else if (lineType == 1) {
                selectTab(1);
            } else if (lineType == 2) {
                selectTab(2);
            } else if (lineType == 3) {
                selectTab(3);
            } else if (lineType == 4) {
                selectTab(4);
                selectMinutePeriod(0);
            } else if (lineType == 5) {
                selectTab(4);
                selectMinutePeriod(1);
            } else if (lineType == 6) {
                selectTab(4);
                selectMinutePeriod(2);
            } else if (lineType == 7) {
                selectTab(4);
                selectMinutePeriod(3);
            } else if (lineType == 8) {
                selectTab(4);
                selectMinutePeriod(4);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        klineController.setShowDetails(false);
        // Registered on every resume. Each callback re-requests the quote. The K-line reloads from
        // the first page only while reachedStart is still set, so a zoomed chart keeps its pages.
        JclService.setListener(new SuccessCallback() {
            @Override
            public void onSuccess(Object... params) {
                requestQuote(stockCode);
                if (klineController.reachedStart) {
                    klineController.scrollOffset = 0;
                    refreshKline();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the listener means no service callback from this screen runs while it is
        // paused. onResume installs a new listener.
        JclService.setListener(null);
    }

    //获取股票信息
    private void requestQuote(String code) {
        // Syn id 10030 tags the reply so that onStatus takes the quote branch. That branch stores
        // currentQuote and then sends the index and intraday requests.
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("symbol", code);
        params.put("synid", "10030");
        ApiRequests.getInstance().requestReportBackup(this, params);
    }

    //更新K线数据
    private void refreshKline() {
        // Nothing is sent until a quote with a code has arrived, so tab and popup choices made
        // before then change views and paging fields but fetch no bars. The symbol sent is the
        // quote's code, not stockCode.
        if (currentQuote != null && currentQuote.getCode() != null) {
            requestKlineData(currentQuote.getCode(), klineController.stockCode, klineController.sortKey);
        }
    }

    //获取分时数据
    private void requestTrendData(String sId) {
        // The reply arrives in onReply, which draws it only once currentQuote is set.
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("symbol", sId);
        ApiRequests.getInstance().requestMinuteResource(this, params);
    }

    //获取K线数据
    private void requestKlineData(String sId, String stockCode, String sortKey) {
        // stockCode here is the period string. loadLimit bars are asked for, starting at offset
        // scrollOffset.
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("symbol", sId);
        params.put("period", stockCode);
        params.put("num", "" + klineController.loadLimit);
        params.put("start", "" + klineController.scrollOffset);
        params.put("ex", sortKey);
        // The ex value is the controller's sortKey, which only the ex popup changes.
        ApiRequests.getInstance().requestKLineResource(this, params);
    }

    //是否有自选股（判断更新按钮）
    private void updateOptionalButton() {
        // When logged in, the button text follows a group-entry lookup by stockCode through
        // PinyinUtil. When logged out, it follows whether the local SelfDao holds a record for
        // stockCode.
        if (isLoggedIn()) {
            Contact old = PinyinUtil.findGroupById(stockCode);
            if (old != null) {
                optionalText.setText("删自选");
            } else {
                optionalText.setText("加自选");
            }
        } else {
            if (optionalStore.findByCode(stockCode) == null) {
                optionalText.setText("加自选");
            } else {
                optionalText.setText("删自选");
            }
        }
    }

    //添加自选股网络请求
    private void addCustomStock(String userId, String stockCode, int flagSet) {
        // The group code and group name are both the fixed list name, URL-encoded in gb2312, and
        // setcode carries the market number passed in by onClick. Any exception from encoding or
        // sending is printed, and the method returns.
        try {
            net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
            params.put("userid", userId);
            params.put("zdycode", URLEncoder.encode("自选股", "gb2312"));
            params.put("zdyname", URLEncoder.encode("自选股", "gb2312"));
            params.put("stockcode", stockCode);
            params.put("setcode", "" + flagSet);
            ChatRequests.getInstance().requestAddOptionalStock(addHandler, params, "gb2312");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //添加自选股回调
    private Handler addHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A Handler built with no arguments binds to the looper of the thread that creates it,
            // here the one constructing the activity. Every message dismisses the dialog. For what
            // 10000, obj holds the response text: code 1 records a Contact for the stock in
            // MyApplication.entries and switches the button to remove, and any other code shows
            // the server message. A reply that does not parse changes nothing further.
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000: {
                    String response = (String) msg.obj;
                    ApiResponse result = ResponseParser.getInstance().parseBaseResponse(response);
                    if (result != null) {
                        if (result.getCode() == 1) {
                            //添加成功，保存到自选信息
                            Contact newStock = new Contact();
                            // The stored entry uses currentStock's code, not the digit code that
                            // went out with the request.
                            newStock.setStockCode(currentStock.getCode());
                            newStock.setGroupName("自选股");
                            newStock.setGroupCode("自选股");
                            MyApplication.entries.add(newStock);
                            optionalText.setText("删自选");
                        } else {
                            AppUtils.showToast(activity, result.getMessage());
                        }
                    }
                }
                break;
                case 10001: {
                    // what 10001 only shows a timeout toast. Any other what value has no effect
                    // beyond the dismissed dialog.
                    AppUtils.showToast(activity, "请求超时");
                }
                break;
            }
        }
    };

    //删除自选股网络请求
    private void removeCustomStock(String userId, String stockCode, int flagSet, Contact contact) {
        // The group code and group name come from the entry found at click time, so the request
        // names the group that entry belongs to. Exceptions are printed, and the method returns.
        try {
            net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
            params.put("userid", userId);
            params.put("zdycode", URLEncoder.encode(contact.getGroupCode(), "gb2312"));
            params.put("zdyname", URLEncoder.encode(contact.getGroupName(), "gb2312"));
            params.put("stockcode", stockCode);
            params.put("setcode", "" + flagSet);
            ChatRequests.getInstance().requestDelOptionalStock(removeHandler, params, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除自选股回调
    private Handler removeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Works like addHandler: every message dismisses the dialog, what 10000 parses obj,
            // and what 10001 shows a timeout toast.
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000: {
                    String response = (String) msg.obj;
                    ApiResponse result = ResponseParser.getInstance().parseBaseResponse(response);
                    if (result != null) {
                        // On code 1, the customStock object found at click time is removed from
                        // MyApplication.entries and the button switches back to add.
                        if (result.getCode() == 1) {
                            //删除自选股成功
                            MyApplication.entries.remove(customStock);
                            optionalText.setText("加自选");
                        } else {
                            AppUtils.showToast(activity, result.getMessage());
                        }
                    }
                }
                break;
                case 10001: {
                    AppUtils.showToast(activity, "请求超时");
                }
                break;
            }
        }
    };

    //选择指数界面（方式1：分时 方式2：日K 方式3：周K 方式4：月K 方式5：分钟）
    private void selectTab(int type) {

        // All five tabs get the unselected colour and a hidden underline before one is
        // highlighted. Types 1 to 3 set lineType and a period, reset paging and request bars. Type
        // 0 only brings back the intraday view, and type 4 only highlights the minute tab. Types 0
        // to 3 also reset the minute label to its default text.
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

        switch(type){
            case 0:{
                lineType = 0;
                fsLine.setVisibility(View.VISIBLE);
                fsText.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                minuteView.setVisibility(View.VISIBLE);
                klineLayout.setVisibility(View.GONE);
                mineText.setText("分钟");
            }
            break;
            case 1:{
                lineType = 1;
                dayLine.setVisibility(View.VISIBLE);
                dayText.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                minuteView.setVisibility(View.GONE);
                klineLayout.setVisibility(View.VISIBLE);
                mineText.setText("分钟");
                // Period "100", with reachedStart set and both offsets at 0, makes the reply
                // replace the bars of the previous period. Types 2 and 3 do the same with "200"
                // and "300".
                klineController.stockCode = "100";
                klineController.reachedStart = true;
                klineController.scrollOffset = 0;
                klineController.scrollPosition = 0;
                refreshKline();
            }
            break;
            case 2:{
                lineType = 2;
                weekLine.setVisibility(View.VISIBLE);
                weekText.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                minuteView.setVisibility(View.GONE);
                klineLayout.setVisibility(View.VISIBLE);
                mineText.setText("分钟");
                klineController.stockCode = "200";
                klineController.reachedStart = true;
                klineController.scrollOffset = 0;
                klineController.scrollPosition = 0;
                refreshKline();
            }
            break;
            case 3:{
                lineType = 3;
                monthLine.setVisibility(View.VISIBLE);
                monthText.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                minuteView.setVisibility(View.GONE);
                klineLayout.setVisibility(View.VISIBLE);
                mineText.setText("分钟");
                klineController.stockCode = "300";
                klineController.reachedStart = true;
                klineController.scrollOffset = 0;
                klineController.scrollPosition = 0;
                refreshKline();
            }
            break;
            case 4:{
                mineText.setVisibility(View.VISIBLE);
                mineLine.setVisibility(View.VISIBLE);
                mineText.setTextColor(getResources().getColor(R.color.tab_change_select_color));
            }
            break;
        }
    }

    //获取股票信息并渲染顶部
    private void renderQuote(StockQuote data,int type) {
        // A null quote is ignored. Type 0 titles the second slot "均" and fills it with the average
        // price, and any other type titles it "收" and fills it with the price. Each field has its
        // own try block, so one bad value turns only its own view into "--".
        if (data == null) {
            return;
        }
        if (currentStock != null) {
            nameText.setText(currentStock.getName());
            codeText.setText(currentStock.getCode());
        }
        // close and now stay 0 when parsing fails. The later slots compare against close, so
        // without a usable pre-close, any positive average, open, high or low counts as above it
        // and turns red.
        double close = 0;
        double now = 0;
        //渲染现价
        try {
            // Each value is formatted with AppConstants.twoDecimalPointFormat and parsed back, so
            // the checks below use that formatted number, not the raw string.
            close = Double.valueOf(AppConstants.twoDecimalPointFormat.format(Double.valueOf(data.getPreClose())));
            now = Double.valueOf(AppConstants.twoDecimalPointFormat.format(Double.valueOf(data.getPrice())));
            // A zero on either side counts as no data, which also keeps the percentage from
            // dividing by zero. For example, a pre-close of 10.00 and a price of 10.50 give a
            // change of 0.50, shown as "+0.50" and "5.00%" in red.
            if (close != 0 && now != 0) {
                double change = now - close;
                priceText.setText(priceFormat.format(now));
                // Only a positive change gets a "+". DecimalFormat writes the "-" of a negative
                // change itself, and an unchanged price shows "0.00" in grey.
                if (change > 0) {
                    changeText.setText("+" + priceFormat.format(change));
                } else {
                    changeText.setText(priceFormat.format(change));
                }
                changePercentText.setText(priceFormat.format(change / close * 100) + "%");
                if (change > 0) {
                    priceText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
                    changeText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
                    changePercentText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
                } else if (change < 0) {
                    priceText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
                    changeText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
                    changePercentText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
                } else {
                    priceText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                    changeText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                    changePercentText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                }
            } else {
                priceText.setText("--");
                changeText.setText("--");
                changePercentText.setText("--");
                priceText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                changeText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                changePercentText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
            }
        } catch (Exception e) {
            priceText.setText("--");
            changeText.setText("--");
            changePercentText.setText("--");
            priceText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
            changeText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
            changePercentText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
        }
        //渲染均价/昨收
        if (type == 0) {
            turnoverTitle.setText("均");
            try {
                double price = Double.valueOf(AppConstants.twoDecimalPointFormat.format(Double.valueOf(data.getAvgPrice())));
                // An average of zero shows "--" in grey. Otherwise its colour comes from comparing
                // it with the pre-close.
                if (price != 0) {
                    turnoverText.setText(priceFormat.format(price));
                    if (price > close) {
                        turnoverText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
                    } else if (price < close) {
                        turnoverText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
                    } else {
                        turnoverText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                    }
                } else {
                    turnoverText.setText("--");
                    turnoverText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                }
            } catch (Exception e) {
                turnoverText.setText("--");
                turnoverText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
            }
        } else {
            turnoverTitle.setText("收");
            try {
                // Unlike the other slots, the price here is parsed straight from the string,
                // without the two-decimal round trip.
                double price = Double.valueOf(data.getPrice());
                if (price != 0) {
                    turnoverText.setText(priceFormat.format(price));
                    if (price > close) {
                        turnoverText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
                    } else if (price < close) {
                        turnoverText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
                    } else {
                        turnoverText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                    }
                } else {
                    turnoverText.setText("--");
                    turnoverText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                }
            } catch (Exception e) {
                turnoverText.setText("--");
                turnoverText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
            }
        }
        //渲染今开
        try {
            // Open, high and low have no zero check. A value of 0 shows "0.00", and against a
            // positive pre-close it is coloured green.
            double price = Double.valueOf(AppConstants.twoDecimalPointFormat.format(Double.valueOf(data.getOpen())));
            openPriceText.setText(priceFormat.format(price));
            if (price > close) {
                openPriceText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
            } else if (price < close) {
                openPriceText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
            } else {
                openPriceText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
            }
        } catch (Exception e) {
            openPriceText.setText("--");
            openPriceText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
        }
        //渲染最高
        try {
            double price = Double.valueOf(AppConstants.twoDecimalPointFormat.format(Double.valueOf(data.getHigh())));
            highText.setText(priceFormat.format(price));
            if (price > close) {
                highText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
            } else if (price < close) {
                highText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
            } else {
                highText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
            }
        } catch (Exception e) {
            highText.setText("--");
            highText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
        }
        //渲染最低
        try {
            double price = Double.valueOf(AppConstants.twoDecimalPointFormat.format(Double.valueOf(data.getLow())));
            lowText.setText(priceFormat.format(price));
            if (price > close) {
                lowText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
            } else if (price < close) {
                lowText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
            } else {
                lowText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
            }
        } catch (Exception e) {
            lowText.setText("--");
            lowText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
        }
        //渲染成交额
        try {
            // Double.valueOf throws on a null or non-numeric string, and the catch turns that into
            // "--". Amount and volume keep their colour either way.
            amountValueText.setText(AppUtils.formatDoubleUnitsWide(Double.valueOf(data.getAmount())));
        } catch (Exception e) {
            amountValueText.setText("--");
        }
        //渲染成交量
        try {
            volumeValueText.setText(AppUtils.formatDoubleUnitsWide(Double.valueOf(data.getVolume())));
        } catch (Exception e) {
            volumeValueText.setText("--");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onReply(Object... params) {
        // Only type 0 is handled, with params[1] as the reply text. The chart is drawn only when
        // the text parses and currentQuote exists, because setData receives both the quote and the
        // shared price format.
        int type = (Integer) params[0];
        if (type == 0) {
            //执行数据
            String code = (String) params[1];
            ChartData datas = StockDataParser.getInstance().parseTrend(code);
            if(datas != null && currentQuote != null) {
                // The intraday view is given priceFormat, so a type 3 stock also shows three
                // decimals in the chart.
                minuteView.setData(datas, priceFormat, currentQuote);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onComplete(Object... params) {
        // The dialog closes for every K-line reply, whatever its type.
        progressDialog.dismissSafely();
        int type = (Integer) params[0];
        if (type == 0) {
            String code = (String) params[1];
            List<TradeRecord> newResult = StockDataParser.getInstance().parseKLines(code);
            // A fresh load (reachedStart) replaces everything held; otherwise the page is added to what
            // is held.
            if (klineController.reachedStart) {
                tradeRecords.clear();
            }
            // A short page means no more history. A full page moves scrollOffset on by loadLimit for
            // the next request.
            if (newResult.size() < klineController.loadLimit) {
                klineController.canLoadMore = false;
            } else {
                klineController.canLoadMore = true;
                klineController.scrollOffset += klineController.loadLimit;
            }
            // New page in front. With loadLimit 100, a first load of 100 bars leaves scrollOffset 100
            // and canLoadMore true. A second page of 40 with reachedStart false gives 140 bars with the 40
            // first, scrollOffset still 100 and canLoadMore false.
            newResult.addAll(tradeRecords);
            tradeRecords = newResult;
            // The whole merged list goes to the controller. Indicators are then recomputed over it
            // for the current indicator type, and the result is passed to showLatestPage.
            klineController.addRawKlines(tradeRecords, true);
            klineData = klineController.calculateIndicators(klineController.chartHeight);
            klineController.showLatestPage(klineData);
        }
    }

    @Override
    public void onStatus(Object... params) {
        // Replies are ignored unless zsText is bound, which onCreate does. parseSynIdText picks
        // the branch: 10030 answers requestQuote and 10036 answers requestIndexQuote. Any other
        // id, or a type other than 0, only closes the dialog.
        if (zsText != null) {
            progressDialog.dismissSafely();
            int type = (Integer) params[0];
            if (type == 0) {
                String code = (String) params[1];
                switch (StockDataParser.getInstance().parseSynIdText(code)) {
                    case 10030:
                        // The index request goes out before the quote is parsed, so it is sent
                        // even when this reply yields no quote.
                        requestIndexQuote();
                        StockQuote quote = StockDataParser.getInstance().parseLevelQuote(code);
                        if (quote != null) {
                            currentQuote = quote;
                            // The header is redrawn only while selectedTab is 1. The detail grid
                            // and the intraday request run for every parsed quote, including
                            // quotes requested by the service refresh set up in onResume.
                            if (selectedTab == 1) {
                                renderQuote(currentQuote, 0);
                            }
                            //渲染底部详细信息
                            renderDetail(quote);
                            //获取分时数据
                            requestTrendData(currentQuote.getCode());
                        }
                        break;
                    case 10036:
                        StockQuote indexQuote = StockDataParser.getInstance().parseLevelQuote(code);
                        if (indexQuote != null) {
                            try {
                                // Both values are parsed as float, and a zero on either side shows
                                // "--" in black. Otherwise the price goes through
                                // formatDoubleUnitsTwoDec and is coloured by the sign of the
                                // change. For example, a pre-close of 3000 and a price of 3012.5
                                // give a change of 12.5 and red text.
                                float close = Float.valueOf(indexQuote.getPreClose());
                                float now = Float.valueOf(indexQuote.getPrice());
                                if (close != 0 && now != 0) {

                                    double change = now - close;
                                    zsText.setText(AppUtils.formatDoubleUnitsTwoDec(now));
                                    if (change > 0) {
                                        zsText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
                                    } else if (change < 0) {
                                        zsText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
                                    } else {
                                        zsText.setTextColor(activity.getResources().getColor(R.color.black));
                                    }
                                } else {
                                    zsText.setText("--");
                                    zsText.setTextColor(activity.getResources().getColor(R.color.black));
                                }
                            } catch (Exception e) {
                                zsText.setText("--");
                                zsText.setTextColor(activity.getResources().getColor(R.color.black));
                            }
                        }
                        break;
                }
            }
        }
    }

    //渲染底部详细
    private void renderDetail(StockQuote data) {
        // The guard tests currentQuote, not data. onStatus sets currentQuote to the same quote
        // just before calling this. Each field has its own try block, so a bad value leaves only
        // its own view showing "--".
        if (currentQuote != null) {
            //昨收
            try {
                closeText.setText(priceFormat.format(Float.valueOf(data.getPreClose())));
            } catch (Exception e) {
                closeText.setText("--");
            }
            //今开
            try {
                openText.setText(priceFormat.format(Float.valueOf(data.getOpen())));
            } catch (Exception e) {
                openText.setText("--");
            }
            //领涨
            try {
                // The counts are parsed with Integer.valueOf, so a string such as "12.0" throws
                // and shows "--".
                upText.setText(AppUtils.formatIntUnits(Integer.valueOf(data.getLimitUp())) + "家");
            } catch (Exception e) {
                upText.setText("--");
            }
            //领跌
            try {
                downText.setText(AppUtils.formatIntUnits(Integer.valueOf(data.getLimitDown())) + "家");
            } catch (Exception e) {
                downText.setText("--");
            }
            //最高
            try {
                maxText.setText(priceFormat.format(Float.valueOf(data.getHigh())));
            } catch (Exception e) {
                maxText.setText("--");
            }
            //最低
            try {
                minText.setText(priceFormat.format(Float.valueOf(data.getLow())));
            } catch (Exception e) {
                minText.setText("--");
            }
            //委比
            try {
                // A zero bid ratio shows "--" in grey. Otherwise the value gets a "%" sign and is
                // red when positive and green when negative.
                if (Float.valueOf(data.getBidRatio()) == 0) {
                    weiBiText.setText("--");
                    weiBiText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                } else {
                    weiBiText.setText(AppUtils.formatDoubleUnitsTwoDec((double) Float.valueOf(data.getBidRatio())) + "%");
                    if (Float.valueOf(data.getBidRatio()) > 0) {
                        weiBiText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
                    } else if (Float.valueOf(data.getBidRatio()) < 0) {
                        weiBiText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
                    } else {
                        weiBiText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                    }
                }
            } catch (Exception e) {
                weiBiText.setText("--");
                weiBiText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
            }
            //委差
            try {
                // The bid difference follows the same rule, printed through formatFloatUnits
                // without a percent sign.
                if (Float.valueOf(data.getBidDiff()) == 0) {
                    weiChaText.setText("--");
                    weiChaText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                } else {
                    weiChaText.setText(AppUtils.formatFloatUnits(Float.valueOf(data.getBidDiff())));
                    if (Float.valueOf(data.getBidDiff()) > 0) {
                        weiChaText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
                    } else if (Float.valueOf(data.getBidDiff()) < 0) {
                        weiChaText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
                    } else {
                        weiChaText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                    }
                }
            } catch (Exception e) {
                weiChaText.setText("--");
                weiChaText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
            }
            //振幅
            try {
                // A zero amplitude shows "--", and unlike the bid fields no colour is set here.
                if (Float.valueOf(data.getAmplitude()) == 0) {
                    zhenFuText.setText("--");
                } else {
                    zhenFuText.setText(AppUtils.formatDoubleUnitsTwoDec((double) Float.valueOf(data.getAmplitude())) + "%");
                }
            } catch (Exception e) {
                zhenFuText.setText("--");
            }

            //均价
            try {
                avgPriceText.setText(AppUtils.formatDoubleUnitsTwoDec((double) Float.valueOf(data.getAvgPrice())));
            } catch (Exception e) {
                avgPriceText.setText("--");
            }
            //活跃
            try {
                // The "活跃" count is read from getLevel and parsed as an integer, like the rise and
                // fall counts.
                liveText.setText(AppUtils.formatIntUnits(Integer.valueOf(data.getLevel())) + "家");
            } catch (Exception e) {
                liveText.setText("--");
            }
            //成交额
            try {
                amountText.setText(AppUtils.formatDoubleUnitsTwoDec((double) Float.valueOf(data.getAmount())));
            } catch (Exception e) {
                amountText.setText("--");
            }
            //换手
            try {
                huanText.setText(AppUtils.formatDoubleUnitsTwoDec((double) Float.valueOf(data.getTurnoverRate())) + "%");
            } catch (Exception e) {
                huanText.setText("--");
            }
            try {
                // Volume and volume ratio are parsed as double, not float like the fields above,
                // before formatting.
                volumeText.setText(AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(data.getVolume())));
            } catch (Exception e) {
                volumeText.setText("--");
            }
            try {
                volumeRatioText.setText(AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(data.getVolumeRatio())));
            } catch (Exception e) {
                volumeRatioText.setText("--");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen, and the right button opens search. The previous and next
        // buttons ask the repository for the stock next to stockCode, open its detail screen and
        // then finish this one. A null lookup does nothing.
        switch (v.getId()) {
            case R.id.left_btn: {
                finish();
            }
            break;
            case R.id.right_btn: {
                startActivity(new Intent(activity, SearchActivity.class));
            }
            break;
            case R.id.last_btn: {
                StockInfo last = StockRepository.getInstance().getPrevious(stockCode);
                if (last != null) {
                    StockNavigator.openStockDetail(last.getCode(), activity);
                    finish();
                }
            }
            break;
            case R.id.next_btn: {
                StockInfo next = StockRepository.getInstance().getNext(stockCode);
                if (next != null) {
                    StockNavigator.openStockDetail(next.getCode(), activity);
                    finish();
                }
            }
            break;
            case R.id.zb_btn: {
                //指标
                zbPopup.showAsDropDown(v);
            }
            break;
            case R.id.ex_btn: {
                exPopup.showAsDropDown(v);
            }
            break;
            case R.id.fs_text: {
                //分时按钮
                selectTab(0);
            }
            break;
            case R.id.day_text: {
                //日k按钮
                selectTab(1);
            }
            break;
            case R.id.week_text: {
                //周k按钮
                selectTab(2);
            }
            break;
            case R.id.month_text: {
                //月k按钮
                selectTab(3);
            }
            break;
            case R.id.mine_text: {
                //分钟按钮
                minutePopup.showAsDropDown(v);
            }
            break;
            case R.id.add_optional: {
                //修改自选按钮
                if (currentStock != null) {
                    // Logged-out users are sent to login, and the local SelfDao is not touched.
                    // The lookup uses the short code, while the request sends the code digits from
                    // getCodeDigits.
                    if (isLoggedIn()) {
                        String newcode = StockRepository.getInstance().getCodeDigits(currentStock);
                        // Whether an entry is found decides between remove and add, and the entry
                        // is kept in customStock for removeHandler. The dialog opens before either
                        // request, and the matching handler closes it.
                        customStock = PinyinUtil.findGroupById(currentStock.getCode());
                        if (customStock != null) {
                            progressDialog.showSafely();
                            removeCustomStock(currentUser().getUserId(), newcode, currentStock.getMarket(), customStock);
                        } else {
                            progressDialog.showSafely();
                            addCustomStock(currentUser().getUserId(), newcode, currentStock.getMarket());
                        }
                    } else {
                        startActivity(new Intent(activity, LoginActivity.class));
                    }
                }
            }
            break;
        }
    }

    /**
     * True only when isLoggedIn is set, with socketClient set. currentUser returns that client under the same
     * condition, so it is non-null whenever this is true.
     */
    public boolean isLoggedIn() {
        if (MyApplication.isLoggedIn && MyApplication.socketClient != null) {
            return true;
        }
        return false;
    }

    /**
     * onClick calls getUserId on the result only inside its isLoggedIn branch.
     */
    public UserInfo currentUser() {
        if (MyApplication.isLoggedIn && MyApplication.socketClient != null) {
            return MyApplication.socketClient;
        }
        return null;
    }
}
