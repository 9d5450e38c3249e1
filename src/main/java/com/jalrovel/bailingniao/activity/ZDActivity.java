/*
 * Loads one page of a server-side stock ranking at a time and shows it in a pull-to-refresh list
 * with clickable, sortable column headers. The paging offset, sort column and sort order live in
 * fields that loadList copies into each request; pulls, header taps and the service listener
 * change them and then call loadList again. Replies arrive in onStatus, which keeps only those
 * tagged with synid 10017, refills the list and redraws the sort icon. initView must run first
 * because it builds the adapter and list the other methods use.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.StockListAdapter;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.util.StockNavigator;
import com.jalrovel.bailingniao.views.BaseScrollView;
import com.jalrovel.bailingniao.views.TitleView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 涨幅榜 / 跌幅榜: the stock ranking by change rate. The "sorttype" extra picks the order, 1 for
 * gainers (涨幅) and 2 for losers (跌幅), as HqFragment's zf_more and df_more send it.
 */
public class ZDActivity extends BaseActivity implements StatusCallback {

    private PullToRefreshListView pullRefreshList;
    private StockListAdapter adapter;
    private List<StockQuote> items = new ArrayList<StockQuote>();

    /**
     * Header ids and the sort column each one sends as "coltype".
     */
    private int[] headerIds = {R.id.stock_name, R.id.zdf_text, R.id.price_text, R.id.zd_text,
            R.id.close_text, R.id.open_text, R.id.max_text, R.id.min_text, R.id.num_text,
            R.id.cjl_text, R.id.hsl_text};
    /**
     * Indexed in parallel with headerIds, so both arrays must keep the same length and order:
     * headerIds[1], zdf_text, sorts by column 14, which matches the starting sortColumn and
     * sortViewId.
     */
    private short[] headerColumns = {0, 14, 6, 12, 2, 3, 4, 5, 9, 10, 36};

    private int sortOrder = 1;
    private short sortColumn = 14;
    private int sortViewId = R.id.zdf_text;
    /**
     * Row offset of the requested page; it moves by pageSize, so the third page starts at 60.
     */
    private int start = 0;
    private int pageSize = 30;
    private int domain = 6;

    @Override
    public void initView() {
        setContentView(R.layout.activity_zd);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);
        // The extra also sets the order of the first request; any value other than 2 gets the 涨幅榜
        // title.
        sortOrder = getIntent().getIntExtra("sorttype", 1);
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitleContent(sortOrder == 2 ? "跌幅榜" : "涨幅榜");
        for (int id : headerIds) {
            findViewById(id).setOnClickListener(this);
        }

        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView = pullRefreshList.getRefreshableView();
        // The adapter shares the items list, so onStatus refills that same list instead of
        // assigning a new one; a new list would leave the adapter showing old rows.
        adapter = new StockListAdapter(this, items);
        listView.setAdapter(adapter);
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling the header steps one page back, clamped at 0: from start 30 it goes to
                // 0, and from 0 it reloads the first page. Pulling the footer steps one page
                // forward. Either way the fetched page replaces the rows rather than being added
                // to them.
                if (refreshView.isHeaderShown()) {
                    start = start - pageSize;
                    if (start < 0) {
                        start = 0;
                    }
                    // Once the user is back from a later page, the footer pull must work again,
                    // even if a short page made onStatus switch it off.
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
                // The index comes from the adapter and is read from the same items list the
                // adapter shows.
                StockQuote sq = items.get(index);
                if (sq != null) {
                    StockNavigator.openStockDetail(sq.getCode(), activity);
                }
            }
        });

        // The dialog opened here is closed in onStatus when the reply arrives.
        progressDialog.showSafely();
        loadList(domain, 10017);
    }

    /**
     * Builds the request from the current fields, so callers change start, sortOrder or sortColumn
     * first and then call this. The synid goes out with the request and is checked in onStatus.
     */
    private void loadList(int domain, int synId) {
        AjaxParams requestParams = new AjaxParams();
        requestParams.put("sorttype", "" + sortOrder);
        requestParams.put("setdomain", "" + domain);
        requestParams.put("start", "" + start);
        requestParams.put("coltype", "" + sortColumn);
        requestParams.put("num", "" + pageSize);
        requestParams.put("synid", "" + synId);
        // The requested column list is fixed and does not follow the sort column.
        StringBuffer sortID = new StringBuffer();
        sortID.append(1).append("*0").append("*6").append("*9")
                .append("*3").append("*2").append("*4").append("*5")
                .append("*36").append("*10").append("*146");
        requestParams.put("sortid", sortID.toString());
        ApiRequests.getInstance().requestDomainSortHq(this, requestParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume so that when the service reports success, this screen reloads
        // the current page with the current sort.
        JclService.setListener(new SuccessCallback() {
            @Override
            public void onSuccess(Object... objs) {
                loadList(domain, 10017);
            }
        });
    }

    @Override
    public void viewOnClick(View view) {
        // A header tap sorts by its column from the first page, flipping the order as the sibling
        // ranking screens do.
        for (int i = 0; i < headerIds.length; i++) {
            if (headerIds[i] == view.getId()) {
                // Sorting restarts at the first page, and every tap flips the order, even on a
                // different column: with order 1, tapping the price header sends coltype 6 with
                // order 2.
                start = 0;
                sortViewId = view.getId();
                sortColumn = headerColumns[i];
                sortOrder = sortOrder == 2 ? 1 : 2;
                loadList(domain, 10017);
                progressDialog.show();
            }
        }
    }

    @Override
    public void onStatus(Object... objs) {
        // Ending the refresh and closing the dialog come before the status check, so both happen
        // even when the request failed and the rows stay unchanged.
        pullRefreshList.onRefreshComplete();
        progressDialog.dismissSafely();
        int status = (Integer) objs[0];
        if (status == 0) {
            String responseText = (String) objs[1];
            // Only a reply that carries synid 10017, the id loadList sends, updates the list.
            if (StockDataParser.getInstance().parseSynIdText(responseText) == 10017) {
                List<StockQuote> list = StockDataParser.getInstance().parseQuoteSummaries(responseText);
                items.clear();
                items.addAll(list);
                // A page shorter than pageSize means there is no later page, so only the header
                // pull stays on; with 30 rows per page, a 12-row reply leaves just
                // PULL_FROM_START.
                if (list.size() < pageSize) {
                    pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                }
                adapter.notifyDataSetChanged();
                highlightSortColumn();
            }
        }
    }

    /**
     * Puts the up/down icon in front of the sorted column's header, behind a "[sortrow]"
     * placeholder that the next call strips again.
     */
    private void highlightSortColumn() {
        // Each header is reset first by stripping the placeholder, so repeated calls never stack
        // icons; only the header whose id equals sortViewId gets a new icon.
        for (int id : headerIds) {
            TextView header = (TextView) findViewById(id);
            String text = header.getText().toString().replace("[sortrow]", "");
            if (id != sortViewId) {
                header.setText(text);
                continue;
            }
            // Order 1 shows the down icon and any other order the up icon. The bounds must be set
            // because ImageSpan draws the drawable at its bounds, and a drawable's default bounds
            // are empty.
            Drawable drawable = getResources().getDrawable(sortOrder == 1 ? R.drawable.down : R.drawable.up);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            SpannableString ss = new SpannableString("[sortrow]" + text);
            // The span covers exactly the placeholder characters, so the icon takes their place on
            // screen and the header text follows unchanged.
            ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, "[sortrow]".length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            header.setText(ss);
        }
    }
}
