/*
 * Shows one stock's quote header and a paged, sortable list of quotes for the symbol passed in the
 * intent. initView wires the header fields, the column headers and the pull-to-refresh list, then
 * loadData sends two requests through ApiRequests with this activity as the StatusCallback.
 * onStatus tells the replies apart by the synid parsed from the data: it either fills the header
 * through showQuote or replaces items and redraws the sort arrow. Header taps and pulls change the
 * shared sortColumn, sortOrder and startOffset fields, which every later list request reads. While
 * the screen is resumed, each JclService refresh reloads both requests.
 */
package com.jalrovel.bailingniao.activity;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.BankCapitalAdapter;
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

/**
 * 个股资金流向明细
 */
public class BankSingleCapitalActivity extends BaseActivity implements StatusCallback {

    /**
     * Top quote summary fields, filled only by showQuote from the reply with synid 10011.
     */
    private TextView nameText, codeText, priceText, changeText, changePercentText, turnoverRateText, openText, maxText, minText;
    /**
     * Column header views: each is clickable to sort the list, and updateSortIndicator draws the
     * arrow into their text.
     */
    private TextView zdfText, stockNameText, priceLabelText, zdText, closePriceText, openPriceText, maxPriceText, minPriceText, numText, turnoverVolumeText, turnoverRateHeaderText;
    private PullToRefreshListView listView4;
    private BankCapitalAdapter adapter;
    private String stockSymbol;

    /**
     * Sort direction sent as sorttype; header taps swap it between 1 and 2, and
     * updateSortIndicator draws 1 as the down arrow and 2 as the up arrow.
     */
    private int sortOrder = 1;
    /**
     * Column code sent as coltype; it starts at 205, the same code the hsl_text case sets, so it
     * agrees with sortViewId's default.
     */
    private short sortColumn = 205;
    /**
     * Header that gets the arrow after each list reply; it is set to the tapped view's id in
     * viewOnClick.
     */
    private int sortViewId = R.id.hsl_text;

    private List<StockQuote> items = new ArrayList<StockQuote>();

    /**
     * Row offset sent as start; pulls move it by pageSize, and a new sort resets it to 0.
     */
    private int startOffset = 0;
    /**
     * pageSize rows are asked for per request, and a reply shorter than that turns off pulling
     * from the end; domain can be overridden by the setdomain intent extra.
     */
    private int pageSize = 30, domain = 100;

    @Override
    public void initView() {
        setContentView(R.layout.activity_bank_capital_single);
        StatusBarUtil.setStatusBarColor(this, -1, true);//设置状态栏颜色

        // With no StockHotItem extra, stockSymbol stays null and both request methods send
        // nothing.
        stockSymbol = getIntent().getStringExtra("StockHotItem");
        domain = getIntent().getIntExtra("setdomain", domain);

        nameText = (TextView) findViewById(R.id.name_text);
        codeText = (TextView) findViewById(R.id.code_text);
        priceText = (TextView) findViewById(R.id.pricetext);
        changeText = (TextView) findViewById(R.id.zdtext);
        changePercentText = (TextView) findViewById(R.id.zdftext);
        turnoverRateText = (TextView) findViewById(R.id.hsltext);
        openText = (TextView) findViewById(R.id.opentext);
        maxText = (TextView) findViewById(R.id.maxtext);
        minText = (TextView) findViewById(R.id.mintext);

        findViewById(R.id.zs_layout).setOnClickListener(this);


        zdfText = (TextView) findViewById(R.id.zdf_text);
        stockNameText = (TextView) findViewById(R.id.stock_name);
        priceLabelText = (TextView) findViewById(R.id.price_text);
        zdText = (TextView) findViewById(R.id.zd_text);
        closePriceText = (TextView) findViewById(R.id.close_text);
        openPriceText = (TextView) findViewById(R.id.open_text);
        maxPriceText = (TextView) findViewById(R.id.max_text);
        minPriceText = (TextView) findViewById(R.id.min_text);
        numText = (TextView) findViewById(R.id.num_text);
        turnoverVolumeText = (TextView) findViewById(R.id.cjl_text);
        turnoverRateHeaderText = (TextView) findViewById(R.id.hsl_text);

        zdfText.setOnClickListener(this);
        stockNameText.setOnClickListener(this);
        priceLabelText.setOnClickListener(this);
        zdText.setOnClickListener(this);
        closePriceText.setOnClickListener(this);
        openPriceText.setOnClickListener(this);
        maxPriceText.setOnClickListener(this);
        minPriceText.setOnClickListener(this);
        numText.setOnClickListener(this);
        turnoverVolumeText.setOnClickListener(this);
        turnoverRateHeaderText.setOnClickListener(this);

        listView4 = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Fills the listView field declared in BaseActivity; addScrollView posts to that view, so
        // it has to be set.
        listView = listView4.getRefreshableView();
        adapter = new BankCapitalAdapter(this, items);
        listView.setAdapter(adapter);
        listView4.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling the header goes back one page, clamped at 0; for example, an offset of
                // 30 with pageSize 30 becomes 0, and an offset of 0 stays 0.
                if (refreshView.isHeaderShown()) {
                    startOffset -= pageSize;
                    if (startOffset < 0) {
                        startOffset = 0;
                    }
                    // Turns pulling from the end back on, in case an earlier short page switched
                    // it off.
                    listView4.setMode(PullToRefreshBase.Mode.BOTH);
                } else if (refreshView.isFooterShown()) {
                    // Pulling the footer moves forward one page, for example from 0 to 30.
                    startOffset += pageSize;
                }
                // The reply replaces items rather than adding to them, so each pull shows a single
                // page.
                requestStockList(domain, 10017, stockSymbol);
            }
        });

        BaseScrollView scrollView = (BaseScrollView) findViewById(R.id.horizontalScrollView1);
        // Registers the header's scroll view in the shared list that scrollAllTo moves together.
        scrollViews.add(scrollView);

        adapter.setListener(new IntCallback() {

            @Override
            public void onIndex(int i) {
                // i is used directly as an index into items, so it must come from the rows
                // currently held there.
                StockQuote stockQuote = items.get(i);
                if (stockQuote != null) {
                    StockNavigator.openStockDetail(stockQuote.getCode(), activity);
                }
            }

        });

        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        // The dialog stays up until onStatus dismisses it when a reply arrives.
        progressDialog.showSafely();
        loadData();
    }

    /**
     * Requests the list page (synid 10017) and the single-stock quote (synid 10011); onStatus
     * handles the two replies in whatever order they come back.
     */
    private void loadData() {
        requestStockList(domain, 10017, stockSymbol);
        requestQuote(stockSymbol);
    }

    private void requestStockList(int setdomain, int synId, String stockSymbol) {
        if (stockSymbol != null) {
            AjaxParams params = new AjaxParams();
            params.put("sorttype", sortOrder + "");
            params.put("setdomain", setdomain + "");
            params.put("start", 0 + "");
            params.put("coltype", sortColumn + "");
            params.put("num", pageSize + "");
            params.put("start", startOffset + "");
            params.put("symbol", stockSymbol + "");
            params.put("synid", synId + "");

            // Builds the literal string "1*0*6*9*3*2*4*5*36*10*205" and sends it as sortid.
            StringBuffer sortIds = new StringBuffer();
            sortIds.append(1).append("*0").append("*6").append("*9").append("*3").append("*2").append("*4").append("*5")
                    .append("*36").append("*10").append("*205");
            params.put("sortid", sortIds.toString());
            ApiRequests.getInstance().requestDomainSortHq(this, params);
        }
    }

    /**
     * Asks for the quote of this one symbol with synid 10011, which onStatus routes to showQuote.
     */
    private void requestQuote(String stockSymbol) {
        if (stockSymbol != null) {
            StringBuffer params = new StringBuffer();
            params.append("symbol=" + stockSymbol)
                    .append("&synid=10011");
            ApiRequests.getInstance().requestReportQuery(this, params.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every JclService refresh reloads the list and the quote; BaseActivity.onPause clears
        // this listener again.
        JclService.setListener(new SuccessCallback() {

            @Override
            public void onSuccess(Object... results) {
                loadData();
            }

        });
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            // Opens the stock's detail screen and returns early, so sorting and the list are left
            // as they were.
            case R.id.zs_layout:
                StockNavigator.openStockDetail(stockSymbol, activity);
                return;
            case R.id.num_text:
                // Each header case sets its own column code and flips the direction. A tap on a
                // different header flips it too, so sorting by one column in order 1 and then
                // tapping the price header sends coltype 6 with order 2.
                sortColumn = 9;
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 2;
                }
                break;
            case R.id.stock_name:
                sortColumn = 0;
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 2;
                }
                break;
            case R.id.price_text:
                sortColumn = 6;
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 2;
                }
                break;
            case R.id.zdf_text:
                sortColumn = 14;
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 2;
                }
                break;
            case R.id.hsl_text:
                sortColumn = 205;
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 2;
                }
                break;
            case R.id.zd_text:
                sortColumn = 12;
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 2;
                }
                break;
            case R.id.cjl_text:
                sortColumn = 10;
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 2;
                }
                break;
            case R.id.close_text:
                sortColumn = 2;
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 2;
                }
                break;
            case R.id.open_text:
                sortColumn = 3;
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 2;
                }
                break;
            case R.id.max_text:
                sortColumn = 4;
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 2;
                }
                break;
            case R.id.min_text:
                sortColumn = 5;
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 2;
                }
                break;
        }
        // A new sort starts again from the first page, and pulling from the end is turned back on.
        startOffset = 0;
        listView4.setMode(PullToRefreshBase.Mode.BOTH);
        // Only stored here; the arrow is redrawn after the list reply arrives in onStatus.
        sortViewId = v.getId();
        requestStockList(domain, 10017, stockSymbol);
        progressDialog.show();
    }

    @Override
    public void onStatus(Object... results) {
        // Ends the refresh animation and hides the dialog for every reply, including failed ones,
        // before the result is read.
        listView4.onRefreshComplete();
        progressDialog.dismissSafely();
        // results[0] is a result code, where only 0 leads on to results[1], the raw reply text.
        int resultCode = (Integer) results[0];
        if (resultCode == 0) {
            String data = (String) results[1];

            // The synid read back from the reply chooses the handler; replies carrying any other
            // synid are ignored.
            int synId = StockDataParser.getInstance().parseSynIdText(data);
            switch (synId) {
                case 10011:
                    List<StockQuote> list = StockDataParser.getInstance().parseLevelQuotes(data);
                    // An empty quote list leaves the header as it was.
                    if (list.size() > 0) {
                        StockQuote q = list.get(0);
                        if (q != null) {
                            showQuote(q);
                        }
                    }
                    break;
                case 10017:
                    List<StockQuote> quotes = StockDataParser.getInstance().parseQuoteSummaries(data);
                    // Swaps the whole page into the list the adapter holds, then tells the adapter
                    // that the data changed.
                    items.clear();
                    items.addAll(quotes);
                    adapter.notifyDataSetChanged();
                    // A short page means there are no further rows, so only pulling from the start
                    // stays enabled; for example, 12 rows with pageSize 30.
                    if (quotes.size() < pageSize) {
                        listView4.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    updateSortIndicator(sortViewId, sortOrder);
                    break;
            }
        }
    }

    private void updateSortIndicator(int viewId, int sortOrder) {
        // Spanned text still contains the literal "[sortrow]" placeholder, so it is removed from
        // every header before one arrow is added back.
        zdfText.setText(zdfText.getText().toString().replace("[sortrow]", ""));
        stockNameText.setText(stockNameText.getText().toString().replace("[sortrow]", ""));
        priceLabelText.setText(priceLabelText.getText().toString().replace("[sortrow]", ""));
        zdText.setText(zdText.getText().toString().replace("[sortrow]", ""));
        closePriceText.setText(closePriceText.getText().toString().replace("[sortrow]", ""));
        openPriceText.setText(openPriceText.getText().toString().replace("[sortrow]", ""));
        maxPriceText.setText(maxPriceText.getText().toString().replace("[sortrow]", ""));
        minPriceText.setText(minPriceText.getText().toString().replace("[sortrow]", ""));
        numText.setText(numText.getText().toString().replace("[sortrow]", ""));
        turnoverVolumeText.setText(turnoverVolumeText.getText().toString().replace("[sortrow]", ""));
        turnoverRateHeaderText.setText(turnoverRateHeaderText.getText().toString().replace("[sortrow]", ""));

        // Finds the header view matching viewId; for an id that matches none of them, every arrow
        // is simply removed.
        TextView textView = null;
        if (viewId == R.id.zdf_text) {
            textView = zdfText;
        } else if (viewId == R.id.stock_name) {
            textView = stockNameText;
        } else if (viewId == R.id.price_text) {
            textView = priceLabelText;
        } else if (viewId == R.id.zd_text) {
            textView = zdText;
        } else if (viewId == R.id.close_text) {
            textView = closePriceText;
        } else if (viewId == R.id.open_text) {
            textView = openPriceText;
        } else if (viewId == R.id.max_text) {
            textView = maxPriceText;
        } else if (viewId == R.id.min_text) {
            textView = minPriceText;
        } else if (viewId == R.id.num_text) {
            textView = numText;
        } else if (viewId == R.id.cjl_text) {
            textView = turnoverVolumeText;
        } else if (viewId == R.id.hsl_text) {
            textView = turnoverRateHeaderText;
        }
        if (textView != null) {
            textView.setText(textView.getText().toString().replace("[sortrow]", ""));
            Drawable drawable;
            // sortOrder 1 draws the down arrow, 2 draws the up arrow, and any other value draws
            // the white drawable.
            if (sortOrder == 1) {
                drawable = activity.getResources().getDrawable(R.drawable.down);
            } else if (sortOrder == 2) {
                drawable = activity.getResources().getDrawable(R.drawable.up);
            } else {
                drawable = activity.getResources().getDrawable(R.drawable.white);
            }
            // ImageSpan needs the drawable's bounds to be set, and its natural size is used here.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            // Puts the nine-character placeholder in front of the text, and the image span covers
            // exactly that part, so the arrow shows in place of the placeholder.
            SpannableString textSpannableString = new SpannableString("[sortrow]" + textView.getText().toString());
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            textSpannableString.setSpan(imageSpan, 0, "[sortrow]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(textSpannableString);
        }
    }

    private void showQuote(StockQuote q) {
        if (q != null) {
            nameText.setText(q.getName());
            codeText.setText(q.getCode());

            try {
                // A null or non-numeric price string throws here, and the catch shows "--" in all
                // three price fields.
                float yellPrice = Float.valueOf(q.getPreClose());
                float currentPrice = Float.valueOf(q.getPrice());
                // When either price is 0, nothing is written, so these fields keep their earlier
                // text and colour.
                if (yellPrice != 0 && currentPrice != 0) {
                    // For example, a previous close of 10.00 and a price of 10.50 give a change of
                    // 0.50 and a percent of 0.50 / 10.00 * 100 = 5.00.
                    double change = currentPrice - yellPrice;
                    priceText.setText(AppUtils.formatFloatUnits(currentPrice));
                    changeText.setText(AppUtils.formatDoubleUnitsTwoDec(change));
                    changePercentText.setText(AppUtils.formatDoubleUnitsTwoDec((change / yellPrice) * 100) + "%");
                    // A rise is shown in red and a fall in green; with no change, the colour stays
                    // as it was.
                    if (change > 0) {
                        priceText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
                        changeText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
                        changePercentText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
                    } else if (change < 0) {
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
            // Each of these fields is parsed in its own try block, so one bad value turns only
            // that field into "--".
            try {
                turnoverRateText.setText(AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(q.getTurnoverRate())));
            } catch (Exception e) {
                turnoverRateText.setText("--");
            }
            try {
                openText.setText(AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(q.getOpen())));
            } catch (Exception e) {
                openText.setText("--");
            }
            try {
                maxText.setText(AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(q.getHigh())));
            } catch (Exception e) {
                maxText.setText("--");
            }
            try {
                minText.setText(AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(q.getLow())));
            } catch (Exception e) {
                minText.setText("--");
            }
        }
    }

}
