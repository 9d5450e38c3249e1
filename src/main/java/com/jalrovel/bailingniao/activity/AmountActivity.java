/*
 * Shows a pull-to-refresh table of stock quotes fetched one page at a time from a sorted quote
 * request, with tappable column headers that change the sort. loadList builds each request from
 * shared state (sortOrder, sortColumn, start, pageSize) and tags it with synid 10017. ApiRequests
 * then calls onStatus, which replaces the list with the returned page, adjusts the pull modes and
 * redraws the sort arrow. Header taps, pulls and the JclService listener set in onResume each
 * change that state first and then call loadList. Tapping a row opens the detail screen for that
 * quote's code.
 */
package com.jalrovel.bailingniao.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.StockListAdapter;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.util.StockNavigator;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.views.BaseScrollView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 成交额（金额）
 */
public class AmountActivity extends BaseActivity implements StatusCallback {

    private PullToRefreshListView pullRefreshList;
    private StockListAdapter adapter;

    private TextView stockNameText;
    private TextView changeRateText;
    private TextView priceText;
    private TextView changeText;
    private TextView closeText;
    private TextView openText;
    private TextView maxText;
    private TextView minText;
    private TextView numText;
    private TextView volumeText;
    private TextView turnoverRateText;

    /**
     * Sent as sorttype; 1 draws the down arrow and 2 the up arrow, and every header tap switches
     * between them.
     */
    private int sortOrder = 1;
    /**
     * Sent as coltype; it starts at 10, the value the volume header selects, so it agrees with the
     * initial sortViewId.
     */
    private short sortColumn = 10;

    @Override
    public void initView() {
        setContentView(R.layout.activity_amount);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);
        changeRateText = (TextView) findViewById(R.id.zdf_text);
        stockNameText = (TextView) findViewById(R.id.stock_name);
        priceText = (TextView) findViewById(R.id.price_text);
        changeText = (TextView) findViewById(R.id.zd_text);
        closeText = (TextView) findViewById(R.id.close_text);
        openText = (TextView) findViewById(R.id.open_text);
        maxText = (TextView) findViewById(R.id.max_text);
        minText = (TextView) findViewById(R.id.min_text);
        numText = (TextView) findViewById(R.id.num_text);
        volumeText = (TextView) findViewById(R.id.cjl_text);
        turnoverRateText = (TextView) findViewById(R.id.hsl_text);

        changeRateText.setOnClickListener(this);
        stockNameText.setOnClickListener(this);
        priceText.setOnClickListener(this);
        changeText.setOnClickListener(this);
        closeText.setOnClickListener(this);
        openText.setOnClickListener(this);
        maxText.setOnClickListener(this);
        minText.setOnClickListener(this);
        numText.setOnClickListener(this);
        volumeText.setOnClickListener(this);
        turnoverRateText.setOnClickListener(this);

        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView = pullRefreshList.getRefreshableView();
        adapter = new StockListAdapter(this, items);
        listView.setAdapter(adapter);
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling the header moves back one page and pulling the footer moves forward one;
                // e.g. start 30 becomes 0 going back, and a further back pull stays at 0 because
                // of the clamp.
                if (refreshView.isHeaderShown()) {
                    start = start - pageSize;
                    if (start < 0) {
                        start = 0;
                    }
                    // Going back turns footer pulls on again in case a short page switched them
                    // off.
                    pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                } else if (refreshView.isFooterShown()) {
                    start = start + pageSize;
                }
                loadList(domain, 10017);
            }
        });

        BaseScrollView bsv = (BaseScrollView) findViewById(R.id.horizontalScrollView1);
        scrollViews.add(bsv);

        adapter.setItemClickListener(new IntCallback() {
            @Override
            public void onIndex(int index) {
                // Opens the detail screen by the quote's code; a null entry opens nothing.
                StockQuote sq = items.get(index);
                if (sq != null) {
                    StockNavigator.openStockDetail(sq.getCode(), activity);
                }
            }
        });

        progressDialog.showSafely();
        loadList(domain, 10017);
    }

    private int sortViewId = R.id.cjl_text;

    /**
     * The same list object the adapter was built with, so onStatus clears and refills it in place
     * instead of replacing it.
     */
    private List<StockQuote> items = new ArrayList<StockQuote>();
    /**
     * Row offset of the current page, moved in steps of pageSize by the pulls and reset to 0 by
     * header taps.
     */
    private int start = 0;
    private int pageSize = 30;
    /**
     * Sent as setdomain; loadList takes it as a parameter, and every call in this class passes
     * this field.
     */
    private int domain = 6;

    private void loadList(int domain, int synId) {
        AjaxParams requestParams = new AjaxParams();
        requestParams.put("sorttype", "" + sortOrder);
        requestParams.put("setdomain", "" + domain);
        requestParams.put("start", "" + start);
        requestParams.put("coltype", "" + sortColumn);
        requestParams.put("num", "" + pageSize);
        // onStatus only applies a response whose parsed synid is 10017, the value that every call
        // here passes.
        requestParams.put("synid", "" + synId);
        // A fixed list of ids joined with "*", built the same way for every request:
        // 1*0*6*9*3*2*4*5*36*10*146.
        StringBuffer sortID = new StringBuffer();
        sortID.append(1).append("*0").append("*6").append("*9")
                .append("*3").append("*2").append("*4").append("*5")
                .append("*36").append("*10").append("*146");
        requestParams.put("sortid", sortID.toString());
        // The result comes back through onStatus because this activity is passed as the
        // StatusCallback.
        ApiRequests.getInstance().requestDomainSortHq(this, requestParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each onSuccess from JclService reloads the current page with the current sort and
        // offset.
        JclService.setListener(new SuccessCallback() {
            @Override
            public void onSuccess(Object... objs) {
                loadList(domain, 10017);
            }
        });
    }

    @Override
    public void viewOnClick(View view) {
        // Any header tap goes back to the first page and re-enables both pull directions before
        // the sort changes.
        start = 0;
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        // Remembered so that onStatus can draw the arrow on this header once the data arrives.
        sortViewId = view.getId();
        switch (view.getId()) {

            // Each case sets the coltype for its column and flips sortOrder. The direction is
            // shared by all columns, so with sortOrder 1 on volume, a tap on price sorts price
            // with 2.
            case R.id.zdf_text:
                sortColumn = 14;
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
            case R.id.zd_text:
                sortColumn = 12;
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
            case R.id.num_text:
                sortColumn = 9;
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
            case R.id.hsl_text:
                sortColumn = 36;
                if (sortOrder == 2) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 2;
                }
                break;

        }
        // The request is sent before the dialog shows; onStatus dismisses the dialog when the
        // reply arrives.
        loadList(domain, 10017);
        progressDialog.show();
    }

    @Override
    public void onStatus(Object... objs) {
        // The refresh indicator and the dialog are cleared before the status is checked, so they
        // also end when the request fails.
        pullRefreshList.onRefreshComplete();
        progressDialog.dismissSafely();
        // objs[0] is a status where 0 means success, and objs[1] holds the response text.
        int trade = (Integer) objs[0];
        if (trade == 0) {
            final String responseText = (String) objs[1];
            int synID = StockDataParser.getInstance().parseSynIdText(
                    responseText);
            switch (synID) {
                case 10017:
                    List<StockQuote> list = StockDataParser.getInstance()
                            .parseQuoteSummaries(responseText);
                    // The page replaces the list instead of extending it, so one page is shown at
                    // a time.
                    items.clear();
                    items.addAll(list);
                    // A page shorter than pageSize leaves only pulls from the top; e.g. 12 rows
                    // with pageSize 30 turns off the footer pull.
                    if (list.size() < pageSize) {
                        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    adapter.notifyDataSetChanged();
                    // The arrow is drawn only after data arrives, using the header and the order
                    // chosen at tap time.
                    highlightSortColumn(sortViewId, sortOrder);
                    break;
            }
        }
    }

    /**
     * Moves the sort arrow. It first removes the "[sortrow]" placeholder from every header, then
     * puts the placeholder in front of the chosen header and covers it with an arrow image. The
     * sortOrder parameter hides the field of the same name.
     */
    private void highlightSortColumn(int viewID, int sortOrder) {
        // getText().toString() keeps the placeholder characters but drops the image span, so
        // without this step each refresh would add another "[sortrow]" to the header text.
        changeRateText.setText(changeRateText.getText().toString().replace("[sortrow]", ""));
        stockNameText.setText(stockNameText.getText().toString().replace("[sortrow]", ""));
        priceText.setText(priceText.getText().toString().replace("[sortrow]", ""));
        changeText.setText(changeText.getText().toString().replace("[sortrow]", ""));
        closeText.setText(closeText.getText().toString().replace("[sortrow]", ""));
        openText.setText(openText.getText().toString().replace("[sortrow]", ""));
        maxText.setText(maxText.getText().toString().replace("[sortrow]", ""));
        minText.setText(minText.getText().toString().replace("[sortrow]", ""));
        numText.setText(numText.getText().toString().replace("[sortrow]", ""));
        volumeText.setText(volumeText.getText().toString().replace("[sortrow]", ""));
        turnoverRateText.setText(turnoverRateText.getText().toString().replace("[sortrow]", ""));
        TextView tv = null;
        if (viewID == R.id.zdf_text) {
            tv = changeRateText;
        } else if (viewID == R.id.stock_name) {
            tv = stockNameText;
        } else if (viewID == R.id.price_text) {
            tv = priceText;
        } else if (viewID == R.id.zd_text) {
            tv = changeText;
        } else if (viewID == R.id.close_text) {
            tv = closeText;
        } else if (viewID == R.id.open_text) {
            tv = openText;
        } else if (viewID == R.id.max_text) {
            tv = maxText;
        } else if (viewID == R.id.min_text) {
            tv = minText;
        } else if (viewID == R.id.num_text) {
            tv = numText;
        } else if (viewID == R.id.cjl_text) {
            tv = volumeText;
        } else if (viewID == R.id.hsl_text) {
            tv = turnoverRateText;
        }
        // An id that matches no header leaves every header without an arrow.
        if (tv != null) {
            tv.setText(tv.getText().toString().replace("[sortrow]", ""));
            Drawable drawable = null;
            // 1 gives the down arrow, 2 the up arrow, and any other value a white image.
            if (sortOrder == 1) {
                drawable = activity.getResources().getDrawable(R.drawable.down);
            } else if (sortOrder == 2) {
                drawable = activity.getResources().getDrawable(R.drawable.up);
            } else {
                drawable = activity.getResources().getDrawable(R.drawable.white);
            }
            // ImageSpan draws the drawable within its bounds, so they are set to its intrinsic
            // size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            // E.g. a header reading X becomes "[sortrow]X", and the nine placeholder characters
            // are drawn as the image, aligned to the text baseline.
            String text = "[sortrow]" + tv.getText().toString();
            SpannableString ss = new SpannableString(text);
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            ss.setSpan(span, 0, "[sortrow]".length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(ss);
        }
    }

}
