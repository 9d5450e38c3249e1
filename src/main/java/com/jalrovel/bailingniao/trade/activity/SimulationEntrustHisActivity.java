/*
 * Shows historical entrust records between two dates the user picks, in a pull-to-refresh list
 * paged by offset and pageSize. The two text fields hold yyyy-MM-dd dates. queryHistory re-parses
 * them on every call into yyyyMMdd integers and queues them, with the paging fields, as a
 * TaskEntry on SocketTradeService. onResult then replaces or extends the shared orders list.
 * Header pulls and the time button restart at the first page, and footer pulls append the next
 * one. initDatePickers fills the fields with a range from seven days ago to today before the first
 * query.
 */
package com.jalrovel.bailingniao.trade.activity;

import android.annotation.SuppressLint;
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
import com.jalrovel.bailingniao.trade.adapter.EntrustListAdapter;
import com.jalrovel.bailingniao.trade.model.Callback;
import com.jalrovel.bailingniao.trade.model.TaskEntry;
import com.jalrovel.bailingniao.trade.data.model.EntrustHisRequest;
import com.jalrovel.bailingniao.trade.data.model.EntrustHisResponse;
import com.jalrovel.bailingniao.trade.data.model.EntrustRecord;
import com.jalrovel.bailingniao.trade.service.SocketTradeService;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.DateTimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SimulationEntrustHisActivity extends BaseActivity implements Callback {

    private ListView listView;
    /**
     * 委托列表适配器
     */
    private EntrustListAdapter adapter;

    /**
     * 刷新组件
     */
    private PullToRefreshListView refreshListView;

    /**
     * 委托查询返回条数
     */
    private int pageSize = 50;

    /**
     * 委托查询起始位置
     */
    private int offset = 0;

    /**
     * 是否是查第一页
     */
    private boolean firstPage = true;

    /**
     * 委托数据
     */
    private List<EntrustRecord> orders = new ArrayList<>();

    /**
     * 设置客户账户
     */
    private String clientId;

    /**
     * Set to empty in initView and sent as the entrust type id in every history query.
     */
    private String code;

    /**
     * Dates as eight-digit yyyyMMdd integers, taken from the text fields; they stay 0 until a
     * parse succeeds.
     */
    private int startDate;

    private int endDate;

    /**
     * displayFormat is the form shown in and read from the date fields; compactFormat is the form
     * put into the request integers.
     */
    private SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd");

    private SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMdd");

    private EditText startText;

    private EditText endText;

    /**
     * 暂无数据布局控件
     */
    private LinearLayout noDataLayout;

    @Override
    public void initView() {
        setContentView(R.layout.activity_simulation_query_entrus_his);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);
        code = "";
        if (getUserInfo() != null) {
            clientId = getUserInfo().getPhone();
        }

        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView = refreshListView.getRefreshableView();
        noDataLayout = (LinearLayout) findViewById(R.id.nodata_layout);
        adapter = new EntrustListAdapter(activity, orders, 1);
        listView.setAdapter(adapter);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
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
        // Must run before the parse below, because it is what puts the default dates into both
        // text fields.
        initDatePickers();
        // If either field fails to parse, the previous startDate and endDate are kept, which are 0
        // on the first run.
        try {
            String start = startText.getText().toString();
            String end = endText.getText().toString();
            startDate = Integer.valueOf(compactFormat.format(displayFormat.parse(start)));
            endDate = Integer.valueOf(compactFormat.format(displayFormat.parse(end)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog.show();
        queryHistory();
    }

    @SuppressLint("SimpleDateFormat")
    private void initDatePickers() {
        // The end date defaults to the current day.
        Date currentTime = new Date(System.currentTimeMillis());


        String end = displayFormat.format(currentTime);
        endText.setText(end);

        Calendar c = Calendar.getInstance();
        // Subtracting seven from the day of month relies on Calendar's default lenient mode to
        // roll into the previous month. For example, day 3 becomes -4, which is normalized to a
        // day near the end of the prior month.
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 7);
        Date date = c.getTime();
        String start = displayFormat.format(date);
        startText.setText(start);


        endText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat dft;
                String defaultDate;
                try {
                    // The picker gets the field's current date in the yyyy年MM月dd日 pattern as its
                    // starting value and is handed displayFormat to write the chosen date back. If
                    // the field does not parse, no picker is shown.
                    dft = new SimpleDateFormat("yyyy年MM月dd日");
                    defaultDate = dft.format(displayFormat.parse(endText.getText().toString()));
                    new DateTimePickerDialog(SimulationEntrustHisActivity.this, defaultDate).showDialog(endText, false, 0L, 0L, displayFormat);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });

        startText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat dft;
                String defaultDate;
                try {
                    dft = new SimpleDateFormat("yyyy年MM月dd日");
                    defaultDate = dft.format(displayFormat.parse(startText.getText().toString()));
                    new DateTimePickerDialog(SimulationEntrustHisActivity.this, defaultDate).showDialog(startText, false, 0L, 0L, displayFormat);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Re-reads both fields on every call, so a newly picked range also applies to later pull
     * refreshes and next-page loads, not just to the time button.
     */
    private void queryHistory() {
        try {
            String start = startText.getText().toString();
            String end = endText.getText().toString();
            startDate = Integer.valueOf(compactFormat.format(displayFormat.parse(start)));
            endDate = Integer.valueOf(compactFormat.format(displayFormat.parse(end)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        EntrustHisRequest request = new EntrustHisRequest();
        request.setClientId(clientId);
        request.setEntrustTypeId(code);
        request.setEntrustType(1);
        request.setLimit(pageSize);
        request.setStart(offset);
        request.setStartDate(startDate);
        request.setEndDate(endDate);

        TaskEntry entry = new TaskEntry();
        entry.setPayload(request);
        // Command 11120 is the only one onResult handles on this screen.
        entry.setCommand(11120);
        entry.setCallback(this);
        entry.setRequestId(1007);

        SocketTradeService.enqueueRequest(entry);
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.time_btn:
                // Without a login the time button opens LoginActivity instead of querying.
                if(!isLoggedIn()){
                    startActivity(new Intent(activity, LoginActivity.class));
                }else{
                    // A new search starts over at the first page and turns footer pulling back on
                    // before querying the picked range.
                    offset = 0;
                    firstPage = true;

                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    queryHistory();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(Object... result) {
        // The refresh animation and progress dialog end for every result, whatever the command or
        // error.
        refreshListView.onRefreshComplete();
        progressDialog.dismiss();
        int taskId = (Integer) result[0];
        if (taskId == 11120) {
            int errorCode = (Integer) result[1];
            String errMsg = (String) result[2];
            if (errorCode == 0) {
                EntrustHisResponse response = (EntrustHisResponse) result[3];
                List<EntrustRecord> orderss = response.getRecords();
                if (orderss != null) {
                    // Fewer records than pageSize means this is the last page, so only header
                    // pulls stay on; a full page keeps both directions.
                    if (orderss.size() < pageSize) {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // The first page replaces the list; later pages are appended.
                    if (firstPage) {
                        orders.clear();
                    }
                    orders.addAll(orderss);
                    if (orders.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else {
                // A failed query shows the server's message and stops footer pulling, leaving the
                // list as it was.
                AppUtils.showToast(activity, errMsg);
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }
}
