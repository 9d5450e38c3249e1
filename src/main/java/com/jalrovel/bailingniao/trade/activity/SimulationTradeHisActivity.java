/*
 * Screen that lists the user's historical fills for a date range, fetched through
 * SocketTradeService and shown in a pull-to-refresh list. initView builds the list, fills the two
 * date fields and sends the first query. Pulling down, pulling up or pressing the time button
 * changes offset and firstPage and calls queryHistory, which enqueues a request naming this
 * activity as callback. onResult then replaces or extends trades, the same list the adapter was
 * built on, and sets the refresh mode that decides whether more pages can be pulled.
 */
package com.jalrovel.bailingniao.trade.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.statusbar.util.StatusBarUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.BaseActivity;
import com.jalrovel.bailingniao.activity.LoginActivity;
import com.jalrovel.bailingniao.trade.adapter.TradeListAdapter;
import com.jalrovel.bailingniao.trade.model.Callback;
import com.jalrovel.bailingniao.trade.model.TaskEntry;
import com.jalrovel.bailingniao.trade.data.model.BusinessRecord;
import com.jalrovel.bailingniao.trade.data.model.DayDealResponse;
import com.jalrovel.bailingniao.trade.data.model.HistoryBusinessRequest;
import com.jalrovel.bailingniao.trade.service.SocketTradeService;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.DateTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 历史成交: the fills between the dates in startText and endText (11121), paged 50 at a time like
 * the order history. The dates are sent as yyyyMMdd integers; rows show the business date.
 */
public class SimulationTradeHisActivity extends BaseActivity implements Callback {

    private PullToRefreshListView refreshListView;
    private TradeListAdapter adapter;
    private List<BusinessRecord> trades = new ArrayList<BusinessRecord>();
    private LinearLayout noDataLayout;
    private EditText startText;
    private EditText endText;

    private int pageSize = 50;
    private int offset = 0;
    private boolean firstPage = true;
    /**
     * Taken from the user's phone in initView. It stays null when no user info exists and is sent
     * that way.
     */
    private String clientId;

    private SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMdd");

    @Override
    public void initView() {
        setContentView(R.layout.activity_simulation_query_trade_his);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);
        if (getUserInfo() != null) {
            clientId = getUserInfo().getPhone();
        }

        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        ListView listView = refreshListView.getRefreshableView();
        noDataLayout = (LinearLayout) findViewById(R.id.nodata_layout);
        // The adapter holds this very trades list, so onResult mutates it in place and then
        // notifies, rather than assigning a new list.
        adapter = new TradeListAdapter(activity, trades, 1);
        listView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A header pull restarts at offset 0 and reopens footer loading. A footer pull
                // moves to the next page, so offset goes 0, then 50, then 100.
                if (refreshView.isHeaderShown()) {
                    offset = 0;
                    firstPage = true;
                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else if (refreshView.isFooterShown()) {
                    firstPage = false;
                    offset = offset + pageSize;
                }
                queryHistory();
            }
        });

        startText = (EditText) findViewById(R.id.start_text);
        endText = (EditText) findViewById(R.id.end_text);
        findViewById(R.id.time_btn).setOnClickListener(this);
        // The range defaults to the last seven days.
        endText.setText(displayFormat.format(new Date()));
        Calendar c = Calendar.getInstance();
        // Calendar is lenient, so on the 3rd of a month the day becomes -4 and rolls back into the
        // previous month, still seven days earlier.
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 7);
        startText.setText(displayFormat.format(c.getTime()));
        setDatePicker(startText);
        setDatePicker(endText);

        progressDialog.show();
        queryHistory();
    }

    private void setDatePicker(final EditText dateText) {
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The picker is seeded with the field's current date in its own format and
                    // writes back using displayFormat. Text that fails to parse is only logged,
                    // and no dialog opens.
                    String defaultDate = new SimpleDateFormat("yyyy年MM月dd日").format(displayFormat.parse(dateText.getText().toString()));
                    new DateTimePickerDialog(SimulationTradeHisActivity.this, defaultDate).showDialog(dateText, false, 0L, 0L, displayFormat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void queryHistory() {
        int startDate = 0;
        int endDate = 0;
        try {
            // Each date field is turned into its digits without dashes, so yyyy-MM-dd text becomes
            // a yyyyMMdd integer. A failed parse leaves that date at 0, and if the start date
            // fails, the end date also stays 0.
            startDate = Integer.valueOf(compactFormat.format(displayFormat.parse(startText.getText().toString())));
            endDate = Integer.valueOf(compactFormat.format(displayFormat.parse(endText.getText().toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HistoryBusinessRequest request = new HistoryBusinessRequest();
        request.setClientId(clientId);
        request.setEntrustTypeId("");
        request.setEntrustType(1);
        request.setLimit(pageSize);
        request.setStart(offset);
        request.setStartDate(startDate);
        request.setEndDate(endDate);

        TaskEntry entry = new TaskEntry();
        entry.setPayload(request);
        entry.setCommand(11121);
        // onResult accepts only results whose first element is 11121.
        entry.setCallback(this);
        entry.setRequestId(1007);
        SocketTradeService.enqueueRequest(entry);
    }

    @Override
    public void viewOnClick(View v) {
        if (v.getId() == R.id.time_btn) {
            // Querying from the button needs a login; otherwise the login screen opens and nothing
            // is sent.
            if (!isLoggedIn()) {
                startActivity(new Intent(activity, LoginActivity.class));
            } else {
                offset = 0;
                firstPage = true;
                refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                queryHistory();
            }
        }
    }

    @Override
    public void onResult(Object... result) {
        // The refresh and progress indicators end first, so they stop even for results this screen
        // ignores or rejects.
        refreshListView.onRefreshComplete();
        progressDialog.dismiss();
        if ((Integer) result[0] != 11121) {
            return;
        }
        // Result layout as read here: [1] is the error code, [2] the message and [3] the
        // DayDealResponse. A non-zero code shows the message and turns off footer paging, leaving
        // the rows as they were.
        int errorCode = (Integer) result[1];
        if (errorCode != 0) {
            AppUtils.showToast(activity, (String) result[2]);
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            return;
        }
        List<BusinessRecord> records = ((DayDealResponse) result[3]).getRecords();
        if (records == null) {
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            return;
        }
        // A short page is the last one; a first-page load replaces the rows, later pages append.
        refreshListView.setMode(records.size() < pageSize ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
        if (firstPage) {
            trades.clear();
        }
        trades.addAll(records);
        noDataLayout.setVisibility(trades.size() > 0 ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }
}
