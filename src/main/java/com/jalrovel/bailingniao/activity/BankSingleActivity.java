/*
 * Shows one security's quote header and a sortable, paged quote list tied to that security's code,
 * both filled from network replies. initView reads the intent extras, binds the views and
 * listeners, then calls refreshData, which sends a list request tagged 10017 and a detail request
 * tagged 10011. Both replies come back through onStatus, which routes on the synid parsed from the
 * reply. The list is drawn with showStockDetail and updateSortIndicator. The fields sortOrder,
 * sortColumn, sortViewId and pageOffset are shared between the click, pull and request code, and
 * each list request reads whatever values they hold at that moment.
 */
package com.jalrovel.bailingniao.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.StockDetailAdapter;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.StockNavigator;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.views.BaseScrollView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class BankSingleActivity extends BaseActivity implements StatusCallback {

    private TextView nameText;

    private TextView codeText;

    private TextView priceText;

    private TextView changeText;

    private TextView changePercentText;

    private TextView turnoverRateText;

    private TextView openPriceText;

    private TextView highPriceText;

    private TextView lowPriceText;

    /**
     * Sent as the "setdomain" request parameter; the default 100 applies only when the intent
     * carries no "setdomain" extra.
     */
    private int domain=100;

    private TextView closeView;

    private TextView openView;

    private TextView maxView;

    private TextView minView;

    private TextView volumeView;

    private TextView amountView;

    private TextView turnoverRateView;

    private int sortOrder = 1; // 从大到小

    /**
     * Starts as 14, the same column viewOnClick assigns for zdf_text, so it matches the initial
     * sortViewId.
     */
    private short sortColumn = 14;

    /**
     * Remembers which header was clicked last, so the sort arrow can be drawn later in onStatus
     * when the list reply arrives.
     */
    private int sortViewId = R.id.zdf_text;

    private TextView zdfView;

    private TextView stockNameView;

    private TextView priceView;

    private TextView changeAmountView;

    private StockDetailAdapter stockAdapter;

    private List<StockQuote> stockList= new ArrayList<StockQuote>();

    /**
     * Index of the first list row to request; it moves by pageSize on pulls and returns to 0 on
     * any header click.
     */
    private int pageOffset = 0;
    /**
     * Used both as the "num" request parameter and as the last-page test in onStatus, where a
     * reply shorter than this disables pulling from the end.
     */
    private int pageSize = 30;


    /**
     * Taken from the "StockHotItem" extra; while it is null, neither request method sends
     * anything.
     */
    private String stockCode;

    private PullToRefreshListView refreshList;

    @Override
    public void initView() {
        setContentView(R.layout.activity_bank_single);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);

        // The field's current value is the fallback, so a missing extra keeps 100.
        domain = getIntent().getIntExtra("setdomain", domain);
        stockCode = getIntent().getStringExtra("StockHotItem");

        // 股票详情
        nameText = (TextView) this.findViewById(R.id.name_text);
        codeText = (TextView) this.findViewById(R.id.code_text);
        priceText = (TextView) this.findViewById(R.id.pricetext);
        changeText = (TextView) this.findViewById(R.id.zdtext);
        changePercentText = (TextView) this.findViewById(R.id.zdftext);
        turnoverRateText = (TextView) this.findViewById(R.id.hsltext);
        openPriceText = (TextView) this.findViewById(R.id.opentext);
        highPriceText = (TextView) this.findViewById(R.id.maxtext);
        lowPriceText = (TextView) this.findViewById(R.id.mintext);
        // The detail header block opens the full detail screen for stockCode through viewOnClick.
        findViewById(R.id.zs_layout).setOnClickListener(this);

         //股票列表
        zdfView = (TextView) this.findViewById(R.id.zdf_text);
        stockNameView = (TextView) this.findViewById(R.id.stock_name);
        priceView = (TextView) this.findViewById(R.id.price_text);
        changeAmountView = (TextView) this.findViewById(R.id.zd_text);
        closeView = (TextView) this.findViewById(R.id.close_text);
        openView = (TextView) this.findViewById(R.id.open_text);
        maxView = (TextView) this.findViewById(R.id.max_text);
        minView = (TextView) this.findViewById(R.id.min_text);
        volumeView = (TextView) this.findViewById(R.id.num_text);
        amountView = (TextView) this.findViewById(R.id.cjl_text);
        turnoverRateView = (TextView) this.findViewById(R.id.hsl_text);

        // Every sortable column header routes to viewOnClick, which picks the sort column from the
        // view id.
        zdfView.setOnClickListener(this);
        stockNameView.setOnClickListener(this);
        priceView.setOnClickListener(this);
        changeAmountView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        openView.setOnClickListener(this);
        maxView.setOnClickListener(this);
        minView.setOnClickListener(this);
        volumeView.setOnClickListener(this);
        amountView.setOnClickListener(this);
        turnoverRateView.setOnClickListener(this);

        refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView = refreshList.getRefreshableView();
        // The adapter holds the same list instance that onStatus clears and refills, so
        // notifyDataSetChanged is enough to redraw it.
        stockAdapter = new StockDetailAdapter(BankSingleActivity.this, stockList);
        listView.setAdapter(stockAdapter);


        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling from the start steps back one page, and the offset is clamped at 0. For
                // example, 30 goes to 0, and 0 goes to -30, which is then clamped to 0. The mode
                // goes back to BOTH because an earlier short page may have disabled the footer
                // pull.
                if (refreshView.isHeaderShown()){
                    pageOffset = pageOffset - pageSize;
                    if (pageOffset < 0){
                        pageOffset = 0;
                    }
                    refreshList.setMode(PullToRefreshBase.Mode.BOTH);
                }else if (refreshView.isFooterShown()){
                    // Pulling from the end moves forward one page, for example from 30 to 60. The
                    // reply replaces the list instead of appending to it.
                    pageOffset += pageSize;
                }

                requestStockList(domain,  10017,stockCode);
            }
        });


        BaseScrollView scrollView= (com.jalrovel.bailingniao.views.BaseScrollView) findViewById(R.id.horizontalScrollView1);
        scrollViews.add(scrollView);

        stockAdapter.setOnItemClickListener(new IntCallback() {
            @Override
            public void onIndex(int position) {
                // The position indexes stockList directly, so it only matches while the adapter
                // shows that same list.
                StockQuote stockQuote= stockList.get(position);
                if (stockQuote !=null){
                    StockNavigator.openStockDetail(stockQuote.getCode(), BankSingleActivity.this.activity);
                }
            }
        });
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The dialog is dismissed in onStatus when a reply arrives.
        progressDialog.showSafely();
        refreshData();
    }

    private void refreshData(){
        // Both requests report back asynchronously to this activity as the StatusCallback. Their
        // replies can arrive in either order, since onStatus tells them apart by synid.
        requestStockList(domain, 10017, stockCode);
        requestStockDetail(stockCode);
    }

    private void requestStockList(int domain, int synId, String stockCode) {
        if (stockCode != null) {
            AjaxParams params = new AjaxParams();
            // Each integer is turned into a string by concatenating it with "". The sort order,
            // column and page values are read from the fields at call time.
            params.put("sorttype", "" + sortOrder);
            params.put("setdomain", "" + domain);
            params.put("start", "0");
            params.put("coltype", "" + sortColumn);
            params.put("num", "" + pageSize);
            params.put("start", ""+pageOffset);
            params.put("symbol", stockCode);
            params.put("synid", "" + synId);
            StringBuffer sb = new StringBuffer();
            // Builds an asterisk-separated "sortid" value from fixed numbers, starting with 1.
            sb.append(1).append("*0")
                    .append("*6")
                    .append("*9")
                    .append("*3")
                    .append("*2")
                    .append("*4")
                    .append("*5")
                    .append("*36")
                    .append("*10")
                    .append("*146");
            params.put("sortid", sb.toString());

            // The reply arrives in onStatus, and its synid value, passed here as synId, selects
            // the list branch.
            ApiRequests.getInstance().requestDomainSortHq(this, params);
        }
    }

    private void requestStockDetail(String stockCode) {
        if (stockCode != null) {
            // The query string fixes synid at 10011, which onStatus uses to send the reply to
            // showStockDetail.
            StringBuffer sb = new StringBuffer().append("symbol=" + stockCode)
                    .append("&synid=10011");
            ApiRequests.getInstance().requestReportQuery(this, sb.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The listener is set again on every resume, so it points at this activity while it is in
        // the foreground. Each callback from JclService reloads both the list and the detail
        // header.
        JclService.setListener(new SuccessCallback() {
            @Override
            public void onSuccess(Object... objects) {
                refreshData();
            }
        });
    }


    /**
     * Every header click restarts paging at the first page. A header click picks its column and flips the
     * order; the arrow is redrawn only when the list reply arrives.
     */
    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            // This returns early, so opening the detail screen leaves the page, the sort state and
            // the list untouched.
            case R.id.zs_layout:
                StockNavigator.openStockDetail(stockCode, activity);
                return;
            case R.id.zdf_text:// 涨幅
                sortColumn = 14;
                // sortOrder is one field shared by all columns, so switching to a new column also
                // flips the direction. For example, with order 1 on zdf_text, clicking price_text
                // sets column 6 with order 2. Values other than 1 or 2 are left unchanged.
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 2;
                }
                break;
            case R.id.stock_name:// 股票名称
                sortColumn = 0;
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 2;
                }
                break;
            case R.id.price_text:// 价格
                sortColumn = 6;
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 2;
                }
                break;
            case R.id.zd_text:// 涨额
                sortColumn = 12;
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 2;
                }
                break;
            case R.id.close_text:// 昨收
                sortColumn = 2;
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 2;
                }
                break;
            case R.id.open_text:// 开盘
                sortColumn = 3;
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 2;
                }
                break;
            case R.id.max_text:// 最高
                sortColumn = 4;
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 2;
                }
                break;
            case R.id.min_text:// 最低
                sortColumn = 5;
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 2;
                }
                break;
            case R.id.num_text:// 总量
                sortColumn = 9;
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 2;
                }
                break;
            case R.id.cjl_text:// 额
                sortColumn = 10;
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 2;
                }
                break;
            case R.id.hsl_text:// 换手率
                sortColumn = 36;
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 2;
                }
                break;
            default:
                break;
        }

        pageOffset = 0;
        sortViewId = v.getId();
        // Mode goes back to BOTH because the page is now 0 and more rows may follow, even if the
        // previous page was short.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
         requestStockList(domain, 10017, stockCode);
        progressDialog.show();
    }

    @Override
    public void onStatus(Object... objects) {

        // The pull animation and the dialog are stopped before the error code is checked, so a
        // failed reply also ends the spinner.
        refreshList.onRefreshComplete();
        progressDialog.dismissSafely();

        // objects[0] must be an Integer error code, where 0 means success. On success, objects[1]
        // is the JSON text.
        int errorCode = (Integer) objects[0];
        if (errorCode == 0) {
            StockDataParser parser = StockDataParser.getInstance();
            String jsonStr = (String) objects[1];
            int synId = parser.parseSynIdText(jsonStr);
            switch (synId) {
                case 10017: {
                    List<StockQuote> quotes = parser.parseQuoteSummaries(jsonStr);
                    // Each list reply replaces the whole list with a single page of rows.
                    stockList.clear();
                    stockList.addAll(quotes);
                    stockAdapter.notifyDataSetChanged();
                    // A short page is treated as the last one, so only pulling from the start
                    // stays enabled. For example, if 12 rows come back at offset 60, the footer
                    // pull is turned off.
                    if (quotes.size() < pageSize){
                        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    updateSortIndicator(sortViewId, sortOrder);
                    break;
                }
                case 10011: {
                    List<StockQuote> quotes = parser.parseLevelQuotes(jsonStr);
                    // Only the first parsed quote is shown; an empty result leaves the header as
                    // it was.
                    if (quotes.size() > 0) {
                        StockQuote stockQuote = quotes.get(0);
                        if (stockQuote != null) showStockDetail(stockQuote);
                    }
                    break;
                }
                default:
                    break;

            }

        }

    }

    private void updateSortIndicator(int viewId, int sortOrder) {

        // Strips the "[sortrow]" placeholder from every header's text, so at most one header
        // carries the arrow after this method runs.
        zdfView.setText(zdfView.getText().toString().replace("[sortrow]", ""));
        stockNameView.setText(stockNameView.getText().toString().replace("[sortrow]", ""));
        priceView.setText(priceView.getText().toString().replace("[sortrow]", ""));
        changeAmountView.setText(changeAmountView.getText().toString().replace("[sortrow]", ""));
        closeView.setText(closeView.getText().toString().replace("[sortrow]", ""));
        openView.setText(openView.getText().toString().replace("[sortrow]", ""));
        maxView.setText(maxView.getText().toString().replace("[sortrow]", ""));
        minView.setText(minView.getText().toString().replace("[sortrow]", ""));
        volumeView.setText(volumeView.getText().toString().replace("[sortrow]", ""));
        amountView.setText(amountView.getText().toString().replace("[sortrow]", ""));
        turnoverRateView.setText(turnoverRateView.getText().toString().replace("[sortrow]", ""));

        // Ids that match no header leave targetView null, so no arrow is drawn.
        TextView targetView = null;
        if (viewId == R.id.zdf_text) { // 涨幅
            targetView = zdfView;
        } else if (viewId == R.id.stock_name) { // 股票名称
            targetView = stockNameView;
        } else if (viewId == R.id.price_text) { // 价格
            targetView = priceView;
        } else if (viewId == R.id.zd_text) { // 涨额
            targetView = changeAmountView;
        } else if (viewId == R.id.close_text) { // 昨收
            targetView = closeView;
        } else if (viewId == R.id.open_text) { // 开盘
            targetView = openView;
        } else if (viewId == R.id.max_text) { // 最高
            targetView = maxView;
        } else if (viewId == R.id.min_text) { // 最低
            targetView = minView;
        } else if (viewId == R.id.num_text) { // 总量
            targetView = volumeView;
        } else if (viewId == R.id.cjl_text) { // 额
            targetView = amountView;
        } else if (viewId == R.id.hsl_text) { // 换手率
            targetView = turnoverRateView;
        }

        if (targetView != null) {
            targetView.setText(targetView.getText().toString().replace("[sortrow]", ""));
            Drawable drawable = null;
            // Order 1 shows the down arrow and order 2 the up arrow; any other value uses the
            // white image.
            if (sortOrder == 1) {
                drawable = activity.getResources().getDrawable(R.drawable.down);
            } else if (sortOrder == 2) {
                drawable = activity.getResources().getDrawable(R.drawable.up);
            } else {
                drawable = activity.getResources().getDrawable(R.drawable.white);
            }
            // ImageSpan needs explicit bounds, and here the bounds are the drawable's intrinsic
            // size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The placeholder text is prepended, and the image span covers exactly its 9
            // characters. The next call can therefore find "[sortrow]" in the plain text and
            // remove it.
            SpannableString ss = new SpannableString("[sortrow]" + targetView.getText().toString());
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            ss.setSpan(span, 0, "[sortrow]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            targetView.setText(ss);
        }
    }

    private void showStockDetail(StockQuote stockQuote) {
        if (stockQuote != null) {
            nameText.setText(stockQuote.getName());
            codeText.setText(stockQuote.getCode());
            try {
                // A missing or unparsable previous close or price jumps to the catch block, which
                // shows "--" in all three price fields.
                float yesClose = Float.valueOf(stockQuote.getPreClose());
                float current = Float.valueOf(stockQuote.getPrice());
                // If either value is 0, nothing is written, so the three price fields keep
                // whatever they showed before.
                if (yesClose != 0 && current != 0) {
                    // For example, a previous close of 10.00 and a price of 10.50 give a diff of
                    // 0.5 and a percent of 0.5 / 10.00 * 100 = 5.00.
                    double diff = current - yesClose;
                    priceText.setText(AppUtils.formatFloatUnits(current));
                    changeText.setText(AppUtils.formatDoubleUnitsTwoDec(diff));
                    changePercentText.setText(AppUtils.formatDoubleUnitsTwoDec(diff / yesClose * 100) + "%");

                    // A rise is shown in red and a fall in green; a diff of exactly 0 keeps the
                    // current text colours.
                    if (diff > 0) {
                        priceText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
                        changeText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
                        changePercentText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
                    } else if (diff < 0) {
                        priceText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
                        changeText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
                        changePercentText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
                    }
                }
            } catch (Exception e) {
                priceText.setText("--");
                changeText.setText("--");
                changePercentText.setText("--");
            }
            // Each remaining field is parsed in its own try, so one bad value only turns its own
            // field into "--".
            try {
                double turnoverRate = Double.valueOf(stockQuote.getTurnoverRate());
                turnoverRateText.setText(AppUtils.formatDoubleUnitsTwoDec(turnoverRate));
            } catch (Exception e) {
                turnoverRateText.setText("--");
            }
            try {
                double openPrice = Double.valueOf(stockQuote.getOpen());
                openPriceText.setText(AppUtils.formatDoubleUnitsTwoDec(openPrice));
            } catch (Exception e) {
                openPriceText.setText("--");
            }
            try {
                double highPrice = Double.valueOf(stockQuote.getHigh());
                highPriceText.setText(AppUtils.formatDoubleUnitsTwoDec(highPrice));
            } catch (Exception e) {
                highPriceText.setText("--");
            }
            try {
                double lowPrice = Double.valueOf(stockQuote.getLow());
                lowPriceText.setText(AppUtils.formatDoubleUnitsTwoDec(lowPrice));
            } catch (Exception e) {
                lowPriceText.setText("--");
            }
        }
    }
}
