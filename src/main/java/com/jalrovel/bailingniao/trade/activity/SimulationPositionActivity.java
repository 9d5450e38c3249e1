/*
 * Lists the user's positions and re-queries them each time the screen resumes and each time
 * JclService reports success through its listener. The query goes out through
 * MyApplication.sendTradeRequest with this activity as the callback. onResult then replaces the
 * whole positions list the adapter shows. offset stays 0 and pageSize 500, so every query asks for
 * the same single page from the start.
 */
package com.jalrovel.bailingniao.trade.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.BaseActivity;
import com.jalrovel.bailingniao.adapter.PositionAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.trade.model.Callback;
import com.jalrovel.bailingniao.model.PositionItem;
import com.jalrovel.bailingniao.trade.model.Verification;

import java.util.ArrayList;
import java.util.List;

public class SimulationPositionActivity extends BaseActivity implements Callback {

    private ListView listView;

    private LinearLayout noDataLayout;

    private PositionAdapter adapter;

    private List<PositionItem> positions = new ArrayList<>();

    /**
     * Sent as the row limit; with offset fixed at 0, at most this many positions are asked for.
     */
    private int pageSize = 500;
    private int offset = 0;

    private String gameId = "";
    private String clientId;

    @Override
    public void initView() {
        setContentView(R.layout.activity_simulation_position);
        noDataLayout = (LinearLayout) findViewById(R.id.nodata_layout);
        if (getUserInfo() != null) {
            clientId = getUserInfo().getPhone();
        }

        listView = (ListView) findViewById(R.id.holder_list);
        adapter = new PositionAdapter(activity, positions);
        listView.setAdapter(adapter);
        // Shown once here and dismissed by the first result of any command; later resumes query
        // without showing it.
        progressDialog.show();

    }

    @Override
    public void viewOnClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Queried on every resume, so returning to the screen refreshes the positions.
        queryPositions(clientId, gameId, pageSize, offset);

        // The listener is set again on each resume, and every success it reports triggers a fresh
        // query with the same arguments.
        JclService.setListener(new SuccessCallback() {
            @Override
            public void onSuccess(Object... args) {
                queryPositions(clientId, gameId, pageSize, offset);
            }
        });
    }



    private void queryPositions(String clientId, String gameId, int limit, int offset) {

        // The query values travel in a Verification: clientId as the token, gameId as the code,
        // the limit as the count and the offset as the status.
        Verification request = new Verification();
        request.setVerifyToken(clientId);
        request.setVerifyCode(gameId);
        request.setVerifyCount(limit);
        request.setVerifyStatus(offset);


        // 11123 is the command onResult checks for in result[0].
        MyApplication.getInstance().sendTradeRequest(this, request, 2662, 11123);
    }

    @Override
    public void onResult(Object... result) {
        progressDialog.dismiss();
        int taskId = (Integer) result[0];
        switch (taskId) {
            case 11123:
                // A nonzero error code leaves the list as it was and shows nothing.
                if ((Integer) result[1] == 0) {
                    List<PositionItem> mOrders = (List<PositionItem>) result[3];

                    // Replaces rather than appends, since every query starts at offset 0 and
                    // returns the whole set.
                    positions.clear();
                    positions.addAll(mOrders);
                    if (positions.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }
}
