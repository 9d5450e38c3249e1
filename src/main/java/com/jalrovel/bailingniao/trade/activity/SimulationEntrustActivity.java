/*
 * Shows today's entrust records in a pull-to-refresh list, paged by offset and pageSize, and lets
 * the user cancel an order whose status allows it. Queries and cancels are both queued on
 * SocketTradeService as TaskEntry objects with this activity as the callback, and onResult tells
 * them apart by the command number in result[0]. The refresh listener, a successful cancel and
 * onResult share offset, firstPage and the orders list the adapter displays. Header pulls and
 * cancels restart at the first page, footer pulls move offset forward one page, and onResult
 * either replaces or extends orders depending on firstPage.
 */
package com.jalrovel.bailingniao.trade.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.BaseActivity;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.trade.adapter.EntrustListAdapter;
import com.jalrovel.bailingniao.trade.model.Callback;
import com.jalrovel.bailingniao.trade.model.TaskEntry;
import com.jalrovel.bailingniao.trade.data.model.CancelOrderRequest;
import com.jalrovel.bailingniao.trade.data.model.DayEntrustQueryRequest;
import com.jalrovel.bailingniao.trade.data.model.DayEntrustQueryResponse;
import com.jalrovel.bailingniao.trade.data.model.EntrustRecord;
import com.jalrovel.bailingniao.trade.service.SocketTradeService;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SimulationEntrustActivity extends BaseActivity implements Callback {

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
     * 暂无数据布局控件
     */
    private LinearLayout noDataLayout;
    /**
     * Sent as the entrust type id in every query; nothing here changes it from empty.
     */
    private String code = "";

    @Override
    public void initView() {
        setContentView(R.layout.activity_simulation_query_entrus);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);
        // clientId is only assigned here, so without user info it stays null and every query and
        // cancel request carries a null client id.
        if (getUserInfo() != null) {
            clientId = getUserInfo().getPhone();
        }

        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView = refreshListView.getRefreshableView();
        noDataLayout = (LinearLayout) findViewById(R.id.nodata_layout);
        // onResult changes orders in place and then calls notifyDataSetChanged on this adapter, so
        // orders must keep being the list passed here.
        adapter = new EntrustListAdapter(activity, orders, 0);
        listView.setAdapter(adapter);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A header pull restarts at offset 0 and turns footer pulling back on, since an
                // earlier short page may have left the mode at PULL_FROM_START.
                if (refreshView.isHeaderShown()) {
                    offset = 0;
                    firstPage = true;

                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else if (refreshView.isFooterShown()) {
                    // A footer pull requests the next page, for example offset 0 becomes 50.
                    // firstPage false makes onResult append rather than replace.
                    firstPage = false;

                    offset = offset + pageSize;
                }
                // Runs after offset and firstPage are set, because queryEntrusts reads offset when
                // it builds the request.
                queryEntrusts();
            }
        });

        adapter.setListener(new IntCallback() {
            @Override
            public void onIndex(int position) {
                // The adapter's position indexes straight into orders, which backs the list rows.
                EntrustRecord record = orders.get(position);
                if (record != null) {
                    // 仅对可撤状态的委托弹出撤单确认
                    if (record.getEntrustStatus() == 0 || record.getEntrustStatus() == 3 || record.getEntrustStatus() == 4) {
                        // The cancel request is built from the tapped record's entrust number,
                        // exchange type and stock code, plus this screen's clientId.
                        CancelOrderRequest request = new CancelOrderRequest();
                        request.setClientId(clientId);
                        request.setEntrustNo(record.getEntrustNo());
                        request.setExchangeType(record.getExchangeType());
                        request.setStockCode(record.getStockCode());

                        showCancelDialog(activity, "撤单委托", "是否撤销该订单？", request);
                    }
                }
            }
        });
        // Shown before the first query; onResult dismisses it when any result arrives.
        progressDialog.show();
        queryEntrusts();
    }

    /**
     * Shows a confirm dialog, and only its confirm button sends the cancel. Command 11115 matches
     * the onResult branch that handles cancel results, so change both together.
     */
    public void showCancelDialog(Context context, String title, String content, final CancelOrderRequest request){
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when first shown and would cover a layout set earlier.
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        final Window window = dlg.getWindow();
        dlg.show();
        window.setContentView(R.layout.activity_loginout_alret_window);
        TextView title_text = (TextView) window.findViewById(R.id.title_text);
        TextView content_text = (TextView) window.findViewById(R.id.content_text);
        title_text.setText(title);
        content_text.setText(content);
        //取消按钮
        TextView btnNo = (TextView) window.findViewById(R.id.cancel_btn);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        //确认按钮
        TextView btnOk = (TextView) window.findViewById(R.id.sure_btn);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog and shows the progress dialog, which stays up until
                // onResult gets the cancel result.
                dlg.dismiss();
                progressDialog.show();
                TaskEntry entry = new TaskEntry();
                entry.setPayload(request);
                entry.setCommand(11115);
                entry.setCallback(SimulationEntrustActivity.this);
                entry.setRequestId(1008);
                SocketTradeService.enqueueRequest(entry);
            }
        });
    }

    /**
     * Builds a day-entrust query from clientId, code, pageSize and the current offset, so callers
     * must set offset and firstPage before calling. Command 11119 is the one the first onResult
     * branch handles.
     */
    private void queryEntrusts() {
        DayEntrustQueryRequest request = new DayEntrustQueryRequest();
        request.setClientId(clientId);
        request.setEntrustTypeId(code);
        request.setEntrustType(1);
        request.setLimit(pageSize);
        request.setStart(offset);

        TaskEntry entry = new TaskEntry();
        entry.setPayload(request);
        entry.setCommand(11119);
        entry.setCallback(this);
        entry.setRequestId(1007);

        SocketTradeService.enqueueRequest(entry);
    }

    @Override
    public void viewOnClick(View v) {

    }

    @Override
    public void onResult(Object... result) {
        // The refresh animation and progress dialog are stopped for every result, before the
        // command is checked, so neither stays up after a failure.
        refreshListView.onRefreshComplete();
        progressDialog.dismiss();
        // Slots as this method reads them: [0] command number, [1] error code, [2] error message,
        // [3] response object when the error code is 0.
        int taskId = (Integer) result[0];
        if (taskId == 11119) {
            int errorCode = (Integer) result[1];
            String errMsg = (String) result[2];
            if (errorCode == 0) {
                DayEntrustQueryResponse response = (DayEntrustQueryResponse) result[3];
                List<EntrustRecord> orderss = response.getRecords();
                if (orderss != null) {
                    // A page shorter than pageSize means the server has no more, so footer pulls
                    // are switched off. For example 30 records with pageSize 50 gives
                    // PULL_FROM_START, while exactly 50 keeps BOTH so another page can be asked
                    // for.
                    if (orderss.size() < pageSize) {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // The first page replaces the list; later pages are appended to what is
                    // already shown.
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
                    // Null records leave the list unchanged and only stop further paging.
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else {
                AppUtils.showToast(activity, errMsg);
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else if (taskId == 11115) {
            int errorCode = (Integer) result[1];
            String errMsg = (String) result[2];
            if (errorCode == 0) {
                AppUtils.showToast(activity, "撤单成功");
                // After a successful cancel the first page is reloaded so the cancelled order's
                // new status shows.
                offset = 0;
                firstPage = true;
                queryEntrusts();
            }else{
                AppUtils.showToast(activity, errMsg);
            }
        }
    }
}
