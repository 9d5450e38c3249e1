/*
 * Shows a map page from the app's assets in a WebView and fills it with ranked quote data for one
 * stock code. Three drop-down filters (period, in/out direction and row count) keep their state in
 * fields. Each selection updates those fields and calls requestData, which builds the query and
 * hands it to ApiRequests with this activity as the StatusCallback. onStatus turns a 10021
 * response into a JSON list and passes it to the page's huizhitu function. The page can call back
 * through the javatojs bridge to open a detail screen. Page loads and filter picks show a progress
 * dialog, and onStatus dismisses it whatever the status.
 */
package com.jalrovel.bailingniao.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.bean.StockQuote2;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.data.DataProvider;
import com.jalrovel.bailingniao.model.PeriodOption;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.util.StockNavigator;
import com.jalrovel.bailingniao.views.MapSelectWindow;
import com.jalrovel.bailingniao.views.TitleView;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotTrackBankMapActivity extends BaseActivity implements StatusCallback {

    private TitleView titleView;
    /**
     * Read from the "code" intent extra. It is used for the title lookup and sent as the "symbol"
     * parameter on every request.
     */
    private String stockCode;
    private WebView webView;
    private TextView tab1Text, tab2Text, tab4Text;
    private View tab1Line, tab2Line, tab4Line;
    private MapSelectWindow dateFilterPopup, inoutFilterPopup, countFilterPopup;
    private TextView dateText, inoutText, countText;
    /**
     * Rows requested per query, sent as "num". It starts at 10, and only the count filter replaces
     * it.
     */
    private int count = 10;

    /**
     * Column id sent as "coltype" and as the last field of "sortid". 146 is the value the date
     * filter picks for period 1 with inoutType 0, which matches the defaults below.
     */
    private int colType = 146;
    /**
     * Sent as "sorttype". Only the direction filter changes it, to 1 or 2.
     */
    private int sortType = 1;
    /**
     * Two decimals with at least one integer digit, so a change of 0.5 percent prints as "0.50".
     */
    private DecimalFormat percentFormat = new DecimalFormat("#0.00");

    /**
     * period 1 and inoutType 0 are the starting combination that yields the initial colType 146.
     */
    private int period = 1;
    private int inoutType = 0;

    /**
     * Option lists for the three popups. A selected position indexes straight into the matching
     * list, so each listener must read from the same list its popup was built with.
     */
    private List<PeriodOption> dateItems = DataProvider.getDateItems();
    private List<PeriodOption> inoutItems = DataProvider.getInoutItems();
    private List<PeriodOption> countItems = DataProvider.getCountItems();

    /**
     * Sent as "setdomain". It is 100 unless the launching intent supplies a "setdomain" extra.
     */
    private int setDomain = 100;

    @Override
    public void initView() {
        setContentView(R.layout.activity_hot_track_bank_map);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);
        stockCode = getIntent().getStringExtra("code");
        setDomain = getIntent().getIntExtra("setdomain", setDomain);
        titleView = (TitleView) findViewById(R.id.title_view);
        // The title keeps its layout default when the code matches no stock or the match has no
        // name.
        StockInfo stockOption = StockRepository.getInstance().findByAnyMarketCode(stockCode);
        if (stockOption != null && stockOption.getName() != null){
            titleView.setTitleContent(stockOption.getName());
        }

        tab1Text = (TextView) findViewById(R.id.tab_text1);
        tab2Text = (TextView) findViewById(R.id.tab_text2);
        tab4Text = (TextView) findViewById(R.id.tab_text4);

        tab1Text.setOnClickListener(this);
        tab2Text.setOnClickListener(this);
        tab4Text.setOnClickListener(this);

        tab1Line = findViewById(R.id.tab_line1);
        tab2Line = findViewById(R.id.tab_line2);
        tab4Line = findViewById(R.id.tab_line4);
        webView = (WebView) findViewById(R.id.webview);
        findViewById(R.id.layout1).setOnClickListener(this);
        findViewById(R.id.layout2).setOnClickListener(this);
        findViewById(R.id.layout4).setOnClickListener(this);
        dateText = (TextView) findViewById(R.id.date_text);
        inoutText = (TextView) findViewById(R.id.inout_text);
        countText = (TextView) findViewById(R.id.count_text);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCacheEnabled(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes MapJsBridge to the page's script under the name javatojs, so the page can call
        // mapchangeActivity.
        webView.addJavascriptInterface(new MapJsBridge(), "javatojs");
        webSettings.setDomStorageEnabled(true);
//        下方两行代码为了支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webView.setBackgroundColor(Color.parseColor("#ffffff"));
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        //加载assets中的地图html
        webView.loadUrl("file:///android_asset/ditu/index.html");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Dismissed in onStatus once the request answers.
                progressDialog.show();
                // The first data request is sent whenever a page load starts, with the default
                // filters (sortType 1, colType 146, count 10).
                requestData(setDomain, sortType, 10021, count, colType, stockCode);
            }
        });

        // Returning true consumes long presses, so the WebView's own long-press handling, such as
        // text selection, never runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // One popup per filter, each built from its own option list.
        dateFilterPopup = new MapSelectWindow(activity, dateItems, 0, 1);
        inoutFilterPopup = new MapSelectWindow(activity, inoutItems, 1, 1);
        countFilterPopup = new MapSelectWindow(activity, countItems, 3, 1);
        dateFilterPopup.setListener(new IntCallback() {
            @Override
            public void onIndex(int pos) {
                PeriodOption option = dateItems.get(pos);
                tab1Text.setText(option.getName());
                // Marks the chosen row, so the popup shows it selected the next time it opens.
                dateFilterPopup.setSelectedIndex(pos);
                // Restores the closed-state arrow and dark text. viewOnClick switched these to
                // hot_shang and red when it opened the popup.
                dateText.setBackgroundResource(R.drawable.hot_xia);
                tab1Text.setTextColor(Color.parseColor("#181818"));
                period = option.getValue();
                // colType depends on both period and inoutType. With inoutType 0 it is 146, LEVEL_Q
                // or LEVEL_S; with inoutType 1 it is 145, LEVEL_P or LEVEL_R. A period other than
                // 1, 3 or 5 leaves colType unchanged.
                if (inoutType == 0) {
                    if (period == 1) {
                        colType = 146;
                    } else if (period == 3) {
                        colType = AppConstants.LEVEL_Q;
                    } else if (period == 5) {
                        colType = AppConstants.LEVEL_S;
                    }
                } else if (inoutType == 1) {
                    if (period == 1) {
                        colType = 145;
                    } else if (period == 3) {
                        colType = AppConstants.LEVEL_P;
                    } else if (period == 5) {
                        colType = AppConstants.LEVEL_R;
                    }
                }
                // Refetches with every current filter, so the count and sortType set by the other
                // popups carry over.
                progressDialog.show();
                requestData(setDomain, sortType, 10021, count, colType, stockCode);
            }
        });
        // Resets the tab's look on any close, including an outside tap where no item is chosen.
        dateFilterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dateText.setBackgroundResource(R.drawable.hot_xia);
                tab1Text.setTextColor(Color.parseColor("#181818"));
            }
        });
        inoutFilterPopup.setListener(new IntCallback() {
            @Override
            public void onIndex(int pos) {
                PeriodOption option = inoutItems.get(pos);
                tab2Text.setText(option.getName());
                inoutFilterPopup.setSelectedIndex(pos);
                inoutText.setBackgroundResource(R.drawable.hot_xia);
                tab2Text.setTextColor(Color.parseColor("#181818"));
                // For example, inoutType 1 with period 3 gives sortType 2 and colType LEVEL_Q.
                inoutType = option.getValue();
                // In this listener only sortType follows the direction: 1 for inoutType 0 and 2
                // for inoutType 1. colType is chosen by period alone, the same way in both
                // branches.
                if (inoutType == 0) {
                    sortType = 1;
                    if (period == 1) {
                        colType = 146;
                    } else if (period == 3) {
                        colType = AppConstants.LEVEL_Q;
                    } else if (period == 5) {
                        colType = AppConstants.LEVEL_S;
                    }
                } else if (inoutType == 1) {
                    sortType = 2;
                    if (period == 1) {
                        colType = 146;
                    } else if (period == 3) {
                        colType = AppConstants.LEVEL_Q;
                    } else if (period == 5) {
                        colType = AppConstants.LEVEL_S;
                    }
                }
                progressDialog.show();
                requestData(setDomain, sortType, 10021, count, colType, stockCode);
            }
        });
        inoutFilterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                inoutText.setBackgroundResource(R.drawable.hot_xia);
                tab2Text.setTextColor(Color.parseColor("#181818"));
            }
        });
        countFilterPopup.setListener(new IntCallback() {
            @Override
            public void onIndex(int pos) {
                PeriodOption option = countItems.get(pos);
                tab4Text.setText(option.getName());
                countFilterPopup.setSelectedIndex(pos);
                countText.setBackgroundResource(R.drawable.hot_xia);
                tab4Text.setTextColor(Color.parseColor("#181818"));
                // Only count changes here. colType and sortType keep the values the other filters
                // last set.
                count = option.getValue();
                progressDialog.show();
                requestData(setDomain, sortType, 10021, count, colType, stockCode);
            }
        });
        countFilterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                countText.setBackgroundResource(R.drawable.hot_xia);
                tab4Text.setTextColor(Color.parseColor("#181818"));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume registers a callback that re-requests with the filters as they stand. This
        // path does not show the progress dialog.
        JclService.setListener(new SuccessCallback() {
            @Override
            public void onSuccess(Object... objs) {
                requestData(setDomain, sortType, 10021, count, colType, stockCode);
            }
        });
    }

    /**
     * colType is sent as "coltype" and in sortid, and synId as "synid". Paging always starts at 0.
     */
    private void requestData(int setDomain, int sortType, int synId, int count, int colType, String code) {
        int start = 0;
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("sorttype", "" + sortType);
        params.put("setdomain", "" + setDomain);
        params.put("start", "" + start);
        params.put("coltype", "" + colType);
        params.put("num", "" + count);
        params.put("symbol", "" + code);
        params.put("synid", "" + synId);
        // The sort key has the form "1*0*6*2*<colType>". For example, colType 146 gives "1*0*6*2*146".
        StringBuffer buffer = new StringBuffer();
        buffer.append(1);
        buffer.append("*0");
        buffer.append("*6");
        buffer.append("*" + 2);
        buffer.append("*" + colType);
        params.put("sortid", buffer.toString());
        // The answer arrives through onStatus, because this activity is passed as the callback.
        ApiRequests.getInstance().requestDomainSortHq(this,params);
    }

    @Override
    public void viewOnClick(View v) {
        // Each case opens one filter popup under its tab's underline and marks the tab as open
        // with the hot_shang drawable and red text. The popup's dismiss listener undoes this
        // marking.
        switch (v.getId()){
            case R.id.layout1:
                dateText.setBackgroundResource(R.drawable.hot_shang);
                tab1Text.setTextColor(Color.parseColor("#e04d39"));
                dateFilterPopup.showAsDropDown(tab1Line);
                break;
            case R.id.layout2:
                inoutText.setBackgroundResource(R.drawable.hot_shang);
                tab2Text.setTextColor(Color.parseColor("#e04d39"));
                inoutFilterPopup.showAsDropDown(tab2Line);
                break;
            case R.id.layout4:
                countText.setBackgroundResource(R.drawable.hot_shang);
                tab4Text.setTextColor(Color.parseColor("#e04d39"));
                countFilterPopup.showAsDropDown(tab4Line);
                break;
        }

    }

    @Override
    public void onStatus(Object... objs) {
        // objs[0] holds the status as an Integer. When it is 0, objs[1] holds the response text.
        // The dialog is dismissed before the status is checked, so failures also clear it.
        int status = (Integer) objs[0];
        progressDialog.dismiss();
        if (status == 0) {
            String content = (String) objs[1];
            // synId is the response type read from the content, and only type 10021 is drawn.
            int synId = StockDataParser.getInstance().parseSynIdText(content);
            switch (synId) {
                case 10021:
                    List<StockQuote2> list = StockDataParser.getInstance().parseBriefRecords(content);
                    try {
                        JSONObject mapJson = new JSONObject();
                        JSONArray jsonArray = new JSONArray();
                        // Builds one JSON object per quote. Rows that fail to parse or have a zero
                        // price are left out, so the array can be shorter than the list.
                        for (int i = 0; i < list.size(); i++) {
                            StockQuote2 stockQuote = list.get(i);
                            // Any exception in one row, such as a non-numeric price, drops only
                            // that row.
                            try {
                                JSONObject object = new JSONObject();
                                // Example: preClose 10 and price 10.5 give (10.5 - 10) / 10 * 100
                                // = 5, which is written as "5.00". A zero preClose would divide by
                                // zero, so such rows are skipped.
                                float zuoShou = Float.valueOf(stockQuote.getPreClose());
                                float diff = Float.valueOf(stockQuote.getPrice());
                                if (zuoShou == 0 || diff == 0){
                                    continue;
                                }
                                object.put("zdf", percentFormat.format(((diff - zuoShou) / zuoShou * 100)));
                                object.put("symbol", stockQuote.getCode());
                                // The volume is sent as a Double, so a non-numeric volume also
                                // drops the row.
                                object.put("num", Double.valueOf(stockQuote.getVolume()));
                                object.put("name", stockQuote.getName());
                                jsonArray.put(object);
                            } catch (Exception e) {

                            }
                        }
                        // The page receives an object whose "list" holds the rows, keyed zdf,
                        // symbol, num and name.
                        mapJson.put("list", jsonArray);
                        // pass the JSON as an escaped JS string literal
                        webView.loadUrl("javascript:huizhitu(" + JSONObject.quote(mapJson.toString()) + ")");
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * As a JavascriptInterface, its methods run on a WebView background thread when the page's
     * script calls them, not on the UI thread.
     */
    class MapJsBridge {
        @JavascriptInterface
        public void mapchangeActivity(String name) {
            // A null name from the page is ignored. Any other name is handed to StockNavigator
            // with this activity as context.
            if (name != null){
                StockNavigator.openStockDetail(name, activity);
            }
        }
    }
}
