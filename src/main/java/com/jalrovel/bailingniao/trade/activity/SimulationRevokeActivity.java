/*
 * Lists the entrusts that can still be cancelled and cancels the one the user confirms.
 * queryRevokable loads up to 500 records with command 11118 and replaces orders. A row tap saves
 * its index and opens showCancelDialog, which captures that record; confirming stores it in
 * cancelRecord and sends cancel command 11115. After a successful cancel, onResult removes the
 * matching rows locally instead of reloading. A JclService success listener, set again on each
 * resume, triggers a full reload.
 */
package com.jalrovel.bailingniao.trade.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.BaseActivity;
import com.jalrovel.bailingniao.activity.LoginActivity;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.trade.adapter.RevokeListAdapter;
import com.jalrovel.bailingniao.trade.model.Callback;
import com.jalrovel.bailingniao.trade.model.TaskEntry;
import com.jalrovel.bailingniao.trade.data.model.CancelOrderRequest;
import com.jalrovel.bailingniao.trade.data.model.EntrustDetailRecord;
import com.jalrovel.bailingniao.trade.data.model.EntrustDetailResponse;
import com.jalrovel.bailingniao.trade.data.model.EntrustQueryRequest;
import com.jalrovel.bailingniao.trade.service.SocketTradeService;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SimulationRevokeActivity extends BaseActivity implements Callback {

    private ListView listView;

    private RevokeListAdapter adapter;

    private LinearLayout noDataLayout;

    //点击撤单位置
    private int selectedIndex;

    //已确认撤单的委托
    private EntrustDetailRecord cancelRecord;

    /**
     * 设置客户账户
     */
    private String clientId;

    /**
     * The list the adapter was built with; onResult clears, refills and removes rows in place and
     * then notifies the adapter.
     */
    private List<EntrustDetailRecord> orders = new ArrayList<>();

    /**
     * offset never changes and pageSize is 500, so one query loads the whole list up to 500 rows,
     * and a reload always replaces it.
     */
    private int pageSize = 500;
    private int offset = 0;
    private String code = "";

    @Override
    public void initView() {
        setContentView(R.layout.activity_trade_revoke);

        if (getUserInfo() != null) {
            clientId = getUserInfo().getPhone();
        }
        noDataLayout = (LinearLayout) findViewById(R.id.nodata_layout);
        listView = (ListView) findViewById(R.id.pull_refresh_list);
        adapter = new RevokeListAdapter(activity, orders);
        listView.setAdapter(adapter);

        adapter.setListener(new IntCallback() {
            @Override
            public void onIndex(int position) {
                // A cancel tap without a login opens LoginActivity and sends nothing.
                if (!isLoggedIn()) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    // Saved so that showCancelDialog can look up the tapped row. onResult removes
                    // the row by its entrust number, since the list may change before the result.
                    selectedIndex = position;
                    EntrustDetailRecord record = orders.get(position);
                    if (record != null) {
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
        progressDialog.show();
        queryRevokable();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Set again on each resume; every success callback reloads the cancellable list.
        JclService.setListener(new SuccessCallback() {
            @Override
            public void onSuccess(Object... args) {

                queryRevokable();

            }
        });
    }

    public void showCancelDialog(Context context, String title, String content, final CancelOrderRequest request){
        // Requires selectedIndex to be set first. The record is captured when the dialog opens, so
        // confirming cancels the record that was shown even if selectedIndex changes afterwards.
        final EntrustDetailRecord target = orders.get(selectedIndex);
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        final Window window = dlg.getWindow();
        // Shown before the window content is replaced, because AlertDialog installs its own layout
        // when first shown.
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
                dlg.dismiss();
                progressDialog.show();
                // cancelRecord is set only on confirm, so closing the dialog with the cancel
                // button leaves any earlier cancelRecord in place.
                cancelRecord = target;
                TaskEntry entry = new TaskEntry();
                entry.setPayload(request);
                entry.setCommand(11115);
                entry.setCallback(SimulationRevokeActivity.this);
                entry.setRequestId(1008);
                SocketTradeService.enqueueRequest(entry);
            }
        });
    }

    /**
     * Builds the cancellable-entrust query from clientId, code and the fixed paging values; its
     * command 11118 matches the first onResult branch.
     */
    private void queryRevokable() {
        EntrustQueryRequest request = new EntrustQueryRequest();
        request.setClientId(clientId);
        request.setEntrustTypeId(code);
        request.setEntrustType(1);
        request.setLimit(pageSize);
        request.setStart(offset);

        TaskEntry entry = new TaskEntry();
        entry.setPayload(request);
        entry.setCommand(11118);
        entry.setCallback(this);
        entry.setRequestId(1007);

        SocketTradeService.enqueueRequest(entry);
    }

    @Override
    public void onResult(Object... result) {
        // Dismissed for every result; there is no pull-to-refresh here to stop.
        progressDialog.dismiss();
        int taskId = (Integer) result[0];
        if (taskId == 11118) {
            int errorCode = (Integer) result[1];
            String errMsg = (String) result[2];
            if (errorCode == 0) {
                EntrustDetailResponse response = (EntrustDetailResponse) result[3];
                List<EntrustDetailRecord> orderss = response.getRecords();
                // Null records, or a nonzero error code, leave the current list unchanged.
                if (orderss != null) {
                    orders.clear();
                    orders.addAll(orderss);
                    if (orders.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (taskId == 11115) {
            int errorCode = (Integer) result[1];
            String errMsg = (String) result[2];
            if (errorCode == 0) {
                AppUtils.showToast(activity, "撤单成功");
                // Walks backwards so that remove(i) does not shift rows still to be visited. It
                // removes every row whose entrust number matches, and does nothing when no cancel
                // has been confirmed.
                for (int i = orders.size() - 1; i >= 0 && cancelRecord != null; i--) {
                    if (orders.get(i).getEntrustNo() == cancelRecord.getEntrustNo()) {
                        orders.remove(i);
                    }
                }
                // The no-data view is rechecked because removing the last row empties the list.
                if (orders.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else {
                AppUtils.showToast(activity, errMsg);
            }
        }
    }

    @Override
    public void viewOnClick(View v) {
    }
}
