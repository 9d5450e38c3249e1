/*
 * Full-screen stock chart screen that shows one stock's live quote header above either a minute
 * trend chart or a K-line chart with switchable period, price-adjustment mode and indicator.
 * initView reads the stock code and chart settings from the launching Intent, looks the stock up,
 * and fires the quote, extra-info and chart requests. The replies come back through onStatus
 * (quote and extra info), onReply (minute trend) and onComplete (K-line pages), which fill the
 * header and the charts. Touch callbacks from the two chart views swap the header between the live
 * quote and the point under the finger. Every exit path hands the current lineType, indicator and
 * adjustment mode back to the caller as result code 1.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.bean.ChartData;
import com.jalrovel.bailingniao.bean.DataPoint;
import com.jalrovel.bailingniao.bean.KlineBar;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.bean.TradeRecord;
import com.jalrovel.bailingniao.callback.ActionCallback;
import com.jalrovel.bailingniao.callback.ApiRequests;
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
import com.jalrovel.bailingniao.data.DataProvider;
import com.jalrovel.bailingniao.model.PeriodOption;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.KlineIndicator;
import com.jalrovel.bailingniao.util.StockUtils;
import com.jalrovel.bailingniao.views.HqZstView;
import com.jalrovel.bailingniao.views.TimeSelectPopup;
import com.jalrovel.bailingniao.views.TimeSelectWindow;
import com.jalrovel.bailingniao.views.ZonePopupWindow;
import com.jalrovel.bailingniao.views.ZsFstView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StockLandscapeDetailActivity extends BaseActivity implements CompleteCallback, ReplyCallback, StatusCallback {
    private HqZstView zstView;
    private KlineIndicator chartController;
    private TextView priceText;
    private TextView changeText;
    private TextView changePercentText;
    private TextView amountText;
    private TextView volumeText;
    private TextView fsText;
    private TextView dayText;
    private TextView weekText;
    private TextView monthText;
    private TextView mineText;
    private View fsLineView;
    private View dayLineView;
    private View weekLineView;
    private View monthLineView;
    private View mineLineView;
    private TextView nameText;
    private TimeSelectPopup minePopup;

    private ZsFstView fsView;
    private RelativeLayout zstLayout;
    /**
     * Two decimals by default; loadStockData switches it to three decimals for stocks whose type
     * is 3. It is used for the header price and change and is handed to the minute chart.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#0.00");
    /**
     * Latest live quote from the 10030 reply, or null until that reply arrives. onReply does not
     * draw the minute chart while it is null, and the fsView touch handler copies preClose, name,
     * high and low from it.
     */
    private StockQuote quote;
    // 1 while no chart point is selected; the header then follows the live quote
    private int moveType = 1;
    private StockInfo stockInfo;
    /**
     * Indexes 0 to 4 of this list are the options of the minute menu, and selectMineOption maps
     * each index to one period code.
     */
    private List<PeriodOption> mineOptions = DataProvider.getMinuteOptions();
    private String stockCode;
    /**
     * Chart mode sent back to the caller: 0 is the minute trend, 1 to 3 are the day, week and
     * month tabs, and 4 to 8 are minute options 0 to 4.
     */
    private int lineType = 0;
    /**
     * All K-line records loaded so far for the current period and adjustment mode. onComplete
     * places each new page ahead of them and clears them when chartController.reachedStart is set.
     */
    private List<TradeRecord> cachedQuotes = new ArrayList<>();
    /**
     * Bars with indicators computed by chartController. They are rebuilt after every page load or
     * indicator change and passed back for scrolling and zooming.
     */
    private List<KlineBar> currentItems = new ArrayList<>();
    /**
     * Set from the 10026 reply in onStatus.
     */
    private String extraInfo;
    private Button exButton;
    private Button zbButton;
    private List<PeriodOption> exOptions =  DataProvider.getExOptions();
    private List<PeriodOption> zbOptions =  DataProvider.getIndicatorOptions();
    private TimeSelectWindow exPopup;
    private ZonePopupWindow zbPopup;

    /**
     * Each Intent extra has a fallback: lineType defaults to 0 and the indicator (zbType) defaults
     * to 75. The "ex" extra is read as given and becomes chartController.sortKey.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_stock_landscape_detail);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);
        zstView = (HqZstView) findViewById(R.id.zst_view);
        chartController = new KlineIndicator(zstView);
        stockCode = getIntent().getStringExtra("code");
        lineType = getIntent().getIntExtra("lineType", 0);
        chartController.chartHeight = getIntent().getIntExtra("zbType", 75);
        chartController.sortKey = getIntent().getStringExtra("ex");

        findViewById(R.id.left_btn).setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.name_text);
        priceText = (TextView) findViewById(R.id.pricetext);
        changeText = (TextView) findViewById(R.id.zdtext);
        changePercentText = (TextView) findViewById(R.id.zdftext);
        amountText = (TextView) findViewById(R.id.amounttext);
        volumeText = (TextView) findViewById(R.id.volumetext);
        nameText.requestFocus();
        nameText.setFocusable(true);
        nameText.setFocusableInTouchMode(true);
        fsText = (TextView) findViewById(R.id.fs_text);
        dayText = (TextView) findViewById(R.id.day_text);
        weekText = (TextView) findViewById(R.id.week_text);
        monthText = (TextView) findViewById(R.id.month_text);
        mineText = (TextView) findViewById(R.id.mine_text);
        fsLineView = findViewById(R.id.fs_line);
        dayLineView = findViewById(R.id.day_line);
        weekLineView = findViewById(R.id.week_line);
        monthLineView = findViewById(R.id.month_line);
        mineLineView = findViewById(R.id.mine_line);

        fsText.setOnClickListener(this);
        dayText.setOnClickListener(this);
        weekText.setOnClickListener(this);
        monthText.setOnClickListener(this);
        mineText.setOnClickListener(this);

        fsView = (ZsFstView) findViewById(R.id.fs_view);
        fsView.setShowBottom(true);
        fsView.setShowDetail(true);
        fsView.setItemMoveListener(new ErrorCallback() {
            @Override
            public void onError(Object... object) {
                // The minute chart reports 0 while a point is selected, with the DataPoint in
                // object[1]. Any other value ends the selection. The value is also stored in the
                // field so onStatus knows not to overwrite the header.
                int moveType = (int) object[0];
                StockLandscapeDetailActivity.this.moveType = moveType;
                if (moveType == 0) {
                    DataPoint point = (DataPoint) object[1];
                    // A temporary quote is built from the selected point so that updateHeader can
                    // reuse its colouring and change math. preClose comes from the live quote,
                    // which makes the change relative to the previous close.
                    StockQuote quote = new StockQuote();
                    quote.setAmount("" + point.getAmount());
                    quote.setVolume("" + point.getVolume());
                    quote.setPreClose(StockLandscapeDetailActivity.this.quote.getPreClose());
                    quote.setName(StockLandscapeDetailActivity.this.quote.getName());
                    quote.setTime("" + point.getTime());
                    quote.setPrice("" + point.getPrice());
                    quote.setHigh("" + StockLandscapeDetailActivity.this.quote.getHigh());
                    quote.setLow("" + StockLandscapeDetailActivity.this.quote.getLow());
                    StockLandscapeDetailActivity.this.updateHeader(quote, 0);
                } else {
                    StockLandscapeDetailActivity.this.updateHeader(StockLandscapeDetailActivity.this.quote, 0);
                }
            }
        });
        fsView.setOnDoubleClickListener(new ActionCallback() {
            @Override
            public void onAction() {
                // This is the same result Intent that the back key and the left button send, so
                // the caller can reopen the chart in the same mode.
                setResult(1, new Intent().putExtra("lineType", lineType).putExtra("zbType", chartController.chartHeight).putExtra("ex", chartController.sortKey));
                finish();
            }
        });
        fsView.setOnViewClickListener(new EventCallback() {
            @Override
            public void onEvent() {

            }
        });
        minePopup = new TimeSelectPopup(activity, mineOptions);
        zstLayout = (RelativeLayout) findViewById(R.id.zst_layout);
        exButton = (Button) findViewById(R.id.ex_btn);
        exButton.setOnClickListener(this);
        // The label follows the adjustment code: "1", "2" and "0" map to the three options in the
        // order the ex popup lists them. Any other code leaves the layout's default text.
        if (chartController.sortKey.equals("1")) {
            exButton.setText("前复权");
        } else if (chartController.sortKey.equals("2")) {
            exButton.setText("后复权");
        } else if (chartController.sortKey.equals("0")) {
            exButton.setText("不复权");
        }
        zbButton = (Button) findViewById(R.id.zb_btn);
        zbButton.setOnClickListener(this);
        // The button shows the name of the indicator option whose value equals chartHeight. If no
        // option matches, the default text stays.
        PeriodOption zbOption = DataProvider.findIndicatorOption(chartController.chartHeight);
        if (zbOption != null) {
            zbButton.setText(zbOption.getName());
        }
        exPopup = new TimeSelectWindow(activity, exOptions);
        zbPopup = new ZonePopupWindow(activity, zbOptions);
        // When chartController asks for data, for example on reaching the end of the loaded bars,
        // the next page is requested with the current scrollOffset.
        chartController.setIndicatorListener(new ResultCallback() {
            @Override
            public void onResult(Object... object) {
                requestKlines();
            }
        });

        zstView.setItemMoveListener(new ErrorCallback() {
            @Override
            public void onError(Object... object) {
                int moveType = (int) object[0];
                StockLandscapeDetailActivity.this.moveType = moveType;
                // The K-line view reports 2 while a bar is selected, with a ready StockQuote for
                // that bar in object[1]. Any other value restores the live quote.
                if (moveType == 2) {
                    StockQuote quote = (StockQuote) object[1];
                    updateHeader(quote, 1);
                } else {
                    updateHeader(StockLandscapeDetailActivity.this.quote, 0);
                }
            }
        });
        zstView.setUIKlineMoveListener(new FailureCallback() {
            @Override
            public void onFailure(Object... object) {
                int moveType = (int) object[0];
                int start = (int) object[1];
                // Scrolling is handled inside chartController on the current indicator bars.
                // progressDialog is passed so it can show loading if more data must be fetched.
                chartController.scrollData(moveType, start, currentItems, progressDialog);
            }
        });
        zstView.setViewZoomListener(new TaskCallback() {
            @Override
            public void onTask(Object... object) {
                // Zooming clears reachedStart. Because of this, a later push refresh in onResume
                // stops resetting scrollOffset and reloading from the first page.
                chartController.reachedStart = false;
                int start = (int) object[0];
                int zoomType = (int) object[1];
                chartController.zoomData(start, zoomType, currentItems, progressDialog);
            }
        });

        zstView.setOnDoubleClickListener(new ActionCallback() {
            @Override
            public void onAction() {
                setResult(1, new Intent().putExtra("lineType", lineType).putExtra("zbType", chartController.chartHeight).putExtra("ex", chartController.sortKey));
                finish();
            }
        });
        zstView.setOnViewClickListener(new EventCallback() {
            @Override
            public void onEvent() {

            }
        });
        minePopup.setOnTimeSelectedListener(new IntCallback() {
            @Override
            public void onIndex(int index) {
                // The minute tab is highlighted first because selectTab(4) only changes styling,
                // while selectMineOption sets lineType and loads the bars.
                selectTab(4);
                selectMineOption(index);
            }
        });
        exPopup.setListener(new IntCallback() {
            @Override
            public void onIndex(int index) {
                PeriodOption option = exOptions.get(index);
                exButton.setText(option.getName());
                exPopup.dismiss();
                // The popup index maps to a sortKey: 0 becomes "1", 1 becomes "2" and 2 becomes
                // "0". Each case resets paging so onComplete drops the cached bars and the chart
                // reloads from offset 0 in the new mode.
                switch (index) {
                    case 0:
                        chartController.sortKey = "1";
                        chartController.reachedStart = true;
                        chartController.scrollOffset = 0;
                        chartController.scrollPosition = 0;
                        requestKlines();
                        break;
                    case 1:
                        chartController.sortKey = "2";
                        chartController.reachedStart = true;
                        chartController.scrollOffset = 0;
                        chartController.scrollPosition = 0;
                        requestKlines();
                        break;
                    case 2:
                        chartController.sortKey = "0";
                        chartController.reachedStart = true;
                        chartController.scrollOffset = 0;
                        chartController.scrollPosition = 0;
                        requestKlines();
                        break;
                }
            }
        });

        zbPopup.setListener(new IntCallback() {
            @Override
            public void onIndex(int index) {
                PeriodOption option = zbOptions.get(index);
                zbButton.setText(option.getName());
                // Changing the indicator makes no request. The indicators are recomputed from the
                // bars chartController already holds, and the latest page is redrawn.
                chartController.chartHeight = option.getValue();
                currentItems = chartController.calculateIndicators(chartController.chartHeight);
                chartController.showLatestPage(currentItems);
                zbPopup.dismiss();
            }
        });
        // If the code is not in the repository, nothing is requested and no tab is selected, so
        // the screen stays empty.
        stockInfo = StockRepository.getInstance().findByFullCode(stockCode);
        if (stockInfo != null) {
            progressDialog.showSafely();
            loadStockData();
            // Stocks that StockUtils marks as special get no adjustment button and no 10026
            // request.
            if (StockUtils.isSpecialStock(stockCode)) {
                exButton.setVisibility(View.GONE);
            } else {
                requestExtraInfo(stockCode);
            }

            // lineType values 4 to 8 reopen the minute menu at options 0 to 4. Any value above 8
            // selects no tab.
            if (lineType == 0) {
                selectTab(0);
            } else if (lineType == 1) {
                selectTab(1);
            } else if (lineType == 2) {
                selectTab(2);
            } else if (lineType == 3) {
                selectTab(3);
            } else if (lineType == 4) {
                selectTab(4);
                selectMineOption(0);
            } else if (lineType == 5) {
                selectTab(4);
                selectMineOption(1);
            } else if (lineType == 6) {
                selectTab(4);
                selectMineOption(2);
            } else if (lineType == 7) {
                selectTab(4);
                selectMineOption(3);
            } else if (lineType == 8) {
                selectTab(4);
                selectMineOption(4);
            }
        }
    }

    /**
     * Must run before a quote is shown so the type-3 precision is already in place. It also runs
     * on every push refresh from JclService.
     */
    private void loadStockData() {
        if (stockInfo.getType() == 3) {
            priceFormat = new DecimalFormat("0.000");
        }

        requestQuote(stockCode);
    }

    /**
     * Each option index sets its own lineType (index plus 4) and period code. Paging is reset and
     * the trend view is swapped for the K-line layout. An index above 4 changes only the label.
     */
    private void selectMineOption(int index) {
        mineText.setText(mineOptions.get(index).getName());
        switch (index) {
            case 0:
                lineType = 4;
                chartController.stockCode = "001";
                chartController.reachedStart = true;
                chartController.scrollOffset = 0;
                chartController.scrollPosition = 0;
                requestKlines();
                fsView.setVisibility(View.GONE);
                zstLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                lineType = 5;
                chartController.stockCode = "005";
                chartController.reachedStart = true;
                chartController.scrollOffset = 0;
                chartController.scrollPosition = 0;
                requestKlines();
                fsView.setVisibility(View.GONE);
                zstLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                lineType = 6;
                chartController.stockCode = "015";
                chartController.reachedStart = true;
                chartController.scrollOffset = 0;
                chartController.scrollPosition = 0;
                requestKlines();
                fsView.setVisibility(View.GONE);
                zstLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                lineType = 7;
                chartController.stockCode = "030";
                chartController.reachedStart = true;
                chartController.scrollOffset = 0;
                chartController.scrollPosition = 0;
                requestKlines();
                fsView.setVisibility(View.GONE);
                zstLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                lineType = 8;
                chartController.stockCode = "060";
                chartController.reachedStart = true;
                chartController.scrollOffset = 0;
                chartController.scrollPosition = 0;
                requestKlines();
                fsView.setVisibility(View.GONE);
                zstLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Asks for the live quote with synid 10030. onStatus handles that reply, stores the quote and
     * then asks for the minute trend.
     */
    private void requestQuote(String code) {
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("symbol", code);
        params.put("synid", "10030");
        ApiRequests.getInstance().requestReport(this, params);
    }

    /**
     * chartController.stockCode holds the period code ("100" for the day tab, "001" for minute
     * option 0, and so on) and is sent as the period parameter. sortKey is sent as the ex
     * parameter.
     */
    private void requestKlines() {
        if (stockCode != null) {
            requestKlineData(stockCode, chartController.stockCode, chartController.sortKey);
        }
    }

    /**
     * Requests minute trend data, which onReply draws. A null code sends nothing.
     */
    private void requestStockInfo(String code) {
        if (code != null) {
            net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
            params.put("symbol", code);
            ApiRequests.getInstance().requestMinuteResource((ReplyCallback) this, params);
        }
    }

    /**
     * Asks for loadLimit bars starting at scrollOffset. After a full page, onComplete moves
     * scrollOffset forward by loadLimit, so repeated calls walk through the history page by page.
     */
    private void requestKlineData(String code, String period, String ex) {
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("symbol", code);
        params.put("period", period);
        params.put("num", "" + chartController.loadLimit);
        params.put("start", "" + chartController.scrollOffset);
        params.put("ex", ex);
        ApiRequests.getInstance().requestKLineResource((CompleteCallback) this, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When JclService signals new data, the quote is reloaded. K-lines reload from offset 0
        // only while reachedStart is still set, so a chart the user has zoomed keeps its state.
        chartController.setShowDetails(false);
         JclService.setListener(new SuccessCallback() {
            @Override
            public void onSuccess(Object... object) {
                loadStockData();
                if (chartController.reachedStart) {
                    chartController.scrollOffset = 0;
                    requestKlines();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the chart settings and finishes. super.onKeyDown still runs
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1, new Intent().putExtra("lineType", lineType).putExtra("zbType", chartController.chartHeight).putExtra("ex", chartController.sortKey));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void viewOnClick(View v) {
        // The minute tab opens its option popup instead of switching straight away. The chart
        // switches only after an option is picked.
        switch (v.getId()) {
            case R.id.left_btn:
                setResult(1, new Intent().putExtra("lineType", lineType).putExtra("zbType", chartController.chartHeight).putExtra("ex", chartController.sortKey));
                finish();
                break;
            case R.id.zb_btn:
                zbPopup.showAsDropDown(v);
                break;
            case R.id.ex_btn:
                exPopup.showAsDropDown(v);
                break;
            case R.id.day_text:
                selectTab(1);
                break;
            case R.id.fs_text:
                selectTab(0);
                break;
            case R.id.week_text:
                selectTab(2);
                break;
            case R.id.month_text:
                selectTab(3);
                break;
            case R.id.mine_text:
                minePopup.showAsDropDown(v);
                break;
        }
    }

    /**
     * All five tabs are first reset to black with their underline hidden, then the chosen one is
     * highlighted. Tabs 0 to 3 also reset the minute tab's label to "分钟", so it no longer shows a
     * previously picked option.
     */
    private void selectTab(int position) {
        fsText.setTextColor(getResources().getColor(R.color.black));
        dayText.setTextColor(getResources().getColor(R.color.black));
        weekText.setTextColor(getResources().getColor(R.color.black));
        monthText.setTextColor(getResources().getColor(R.color.black));
        mineText.setTextColor(getResources().getColor(R.color.black));
        fsLineView.setVisibility(View.INVISIBLE);
        dayLineView.setVisibility(View.INVISIBLE);
        weekLineView.setVisibility(View.INVISIBLE);
        monthLineView.setVisibility(View.INVISIBLE);
        mineLineView.setVisibility(View.INVISIBLE);
        switch (position) {
            case 0:
                lineType = 0;
                fsLineView.setVisibility(View.VISIBLE);
                fsText.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                // The minute trend tab swaps the K-line layout for fsView and requests trend data.
                // If the quote has not arrived yet, onReply skips drawing, and the trend is
                // fetched again after the quote arrives.
                fsView.setVisibility(View.VISIBLE);
                zstLayout.setVisibility(View.GONE);
                mineText.setText("分钟");
                requestStockInfo(stockCode);
                break;
            case 1:
                lineType = 1;
                dayLineView.setVisibility(View.VISIBLE);
                dayText.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                fsView.setVisibility(View.GONE);
                zstLayout.setVisibility(View.VISIBLE);
                mineText.setText("分钟");
                // Day, week and month use period codes "100", "200" and "300". Paging is reset so
                // the first reply replaces the cached bars.
                chartController.stockCode = "100";
                chartController.reachedStart = true;
                chartController.scrollOffset = 0;
                chartController.scrollPosition = 0;
                requestKlines();
                break;
            case 2:
                lineType = 2;
                weekLineView.setVisibility(View.VISIBLE);
                weekText.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                fsView.setVisibility(View.GONE);
                zstLayout.setVisibility(View.VISIBLE);
                mineText.setText("分钟");
                chartController.stockCode = "200";
                chartController.reachedStart = true;
                chartController.scrollOffset = 0;
                chartController.scrollPosition = 0;
                requestKlines();
                break;
            case 3:
                lineType = 3;
                monthLineView.setVisibility(View.VISIBLE);
                monthText.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                fsView.setVisibility(View.GONE);
                zstLayout.setVisibility(View.VISIBLE);
                mineText.setText("分钟");
                chartController.stockCode = "300";
                chartController.reachedStart = true;
                chartController.scrollOffset = 0;
                chartController.scrollPosition = 0;
                requestKlines();
                break;
            case 4:
                // Tab 4 only changes styling. lineType, the period and the chart switch come from
                // selectMineOption.
                mineText.setVisibility(View.VISIBLE);
                mineLineView.setVisibility(View.VISIBLE);
                mineText.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                break;
        }
    }

    /**
     * The header is coloured red, green or grey depending on whether price is above, below or
     * equal to the previous close. Example: preClose 10.00 and price 10.50 give a change of 0.50
     * and a percent of 0.50 / 10.00 * 100 = 5, all shown in red.
     */
    private void updateHeader(StockQuote hq, int type) {
        if (hq != null) {
            if (stockInfo != null) {
                nameText.setText(stockInfo.getName());
            }
            try {
                // preClose is rounded to two decimals through a format-and-parse round trip before
                // the comparison.
                double zs = Double.valueOf(AppConstants.twoDecimalPointFormat.format(Double.valueOf(hq.getPreClose())));
                double xj = Double.valueOf(hq.getPrice());
                if (zs != 0 && xj != 0) {
                    double zd = xj - zs;
                    if (zd > 0) {
                        priceText.setTextColor(getResources().getColor(R.color.stock_red_text_color));
                        changeText.setTextColor(getResources().getColor(R.color.stock_red_text_color));
                        changePercentText.setTextColor(getResources().getColor(R.color.stock_red_text_color));
                    } else if (zd < 0) {
                        priceText.setTextColor(getResources().getColor(R.color.stock_green_text_color));
                        changeText.setTextColor(getResources().getColor(R.color.stock_green_text_color));
                        changePercentText.setTextColor(getResources().getColor(R.color.stock_green_text_color));
                    } else {
                        priceText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                        changeText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                        changePercentText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
                    }
                    priceText.setText(priceFormat.format(xj));
                    changeText.setText(priceFormat.format(zd));
                    changePercentText.setText(AppUtils.formatDoubleUnitsTwoDec(zd / zs * 100) + "%");
                } else {
                    if (xj != 0) {
                        zs = xj;
                    }
                    if (zs != 0) {
                        priceText.setText(priceFormat.format(zs));
                    } else {
                        priceText.setText("--");
                    }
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
            // Amount and volume are parsed separately, so a bad value in one shows "--" only for
            // that field.
            try {
                amountText.setText(AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(hq.getAmount())));
            } catch (Exception e) {
                amountText.setText("--");
            }
            try {
                volumeText.setText(AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(hq.getVolume())));
            } catch (Exception e) {
                volumeText.setText("--");
            }
        }
    }

    @Override
    public void onReply(Object... object) {
        // object[0] is 0 on success and object[1] holds the response text. Other codes are
        // ignored.
        int code = (int) object[0];
        if (code == 0) {
            String data = (String) object[1];
            ChartData chartData = StockDataParser.getInstance().parseTrend(data);
            if (chartData != null) {
                // fsView needs the live quote along with the trend data. A reply that arrives
                // before the quote is dropped, but onStatus requests the trend again once the
                // quote is stored.
                if (quote != null) {
                    fsView.setData(chartData, priceFormat, quote);
                }
            }
        }
    }

    @Override
    public void onComplete(Object... object) {
        // The progress dialog is closed before the result code is checked, so a failed load does
        // not leave it showing.
        progressDialog.dismissSafely();
        int code = (int) object[0];
        if (code == 0) {
            String data = (String) object[1];
            List<TradeRecord> kLineItems = StockDataParser.getInstance().parseKLines(data);
            // reachedStart marks a fresh load after a period, mode or push change, so earlier
            // pages are discarded.
            if (chartController.reachedStart) {
                cachedQuotes.clear();
            }
            // A short page means the history has ended. Example: if loadLimit were 100, a first
            // reply of 100 bars moves scrollOffset from 0 to 100 and keeps loading enabled, and a
            // second reply of 40 bars turns it off, leaving 140 bars with scrollOffset still at
            // 100.
            if (kLineItems.size() < chartController.loadLimit) {
                chartController.canLoadMore = false;
            } else {
                chartController.canLoadMore = true;
                chartController.scrollOffset = chartController.scrollOffset + chartController.loadLimit;
            }
            // The newly fetched batch is placed ahead of the bars already held, then the whole
            // list is re-fed to chartController and the indicators are recomputed.
            kLineItems.addAll(cachedQuotes);
            cachedQuotes = kLineItems;
            chartController.addRawKlines(cachedQuotes, true);
            currentItems = chartController.calculateIndicators(chartController.chartHeight);
            chartController.showLatestPage(currentItems);
        }
    }

    @Override
    public void onStatus(Object... object) {
        progressDialog.dismissSafely();
        int code = (int) object[0];
        if (code == 0) {
            String data = (String) object[1];
            int synId = StockDataParser.getInstance().parseSynIdText(data);
            // One callback serves two request kinds, and the synid parsed from the body tells them
            // apart.
            switch (synId) {
                case 10030:
                    StockQuote quote1 = StockDataParser.getInstance().parseLevelQuote(data);
                    if (quote1 != null) {
                        quote = quote1;
                        // The header follows the new quote only when no chart point is selected,
                        // so a live update does not replace the values the user is inspecting.
                        if (moveType == 1) {
                            updateHeader(quote1, 0);
                        }
                        // The minute trend is fetched only after a quote is stored, because
                        // onReply needs the quote to draw it.
                        requestStockInfo(quote1.getCode());
                    }
                    break;
                case 10026:
                    extraInfo = StockDataParser.getInstance().parseLatestField(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requests data with synid 10026, which onStatus stores in extraInfo. It is not called for
     * stocks that StockUtils marks as special.
     */
    private void requestExtraInfo(String code) {
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("symbol", code);
        params.put("synid", "10026");
        ApiRequests.getInstance().requestExtReportResource(this, params);
    }
}
