/*
 * Shows the stock holdings of one strategy passed in the launching intent. initView binds an
 * adapter to the positions list and, when a Strategy arrived, requests its holdings by phone and
 * group id. positionHandler parses the reply on the main thread and refills that same list. Each
 * resume gives JclService a callback that repeats the request.
 */
package com.jalrovel.bailingniao.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.TeacherPositionAdapter2;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.model.PositionItem;
import com.jalrovel.bailingniao.model.Strategy;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.service.JclService;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class TeacherStrategyPositionActivity extends BaseActivity {

    private TeacherPositionAdapter2 positionAdapter;

    private Strategy teacherInfo;

    private List<PositionItem> positions = new ArrayList<PositionItem>();

    private ListView positionList;

    private Handler positionHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Dismisses the progress dialog for every reply, including reloads started from the
            // JclService callback, which never show it.
            progressDialog.dismiss();
            switch (msg.what) {
                case 10000:
                    String response = (String) msg.obj;
                    List<PositionItem> stockPositions = ResponseParser.getInstance().parseHolders(response);
                    // Refills in place, so the list object given to the adapter in initView stays
                    // the one that changes; any code other than 10000 leaves the earlier rows
                    // shown.
                    positions.clear();
                    positions.addAll(stockPositions);
                    positionAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_teacher_strategy_position);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);
        // Null when no "item" extra was sent; then no request is made and the list stays empty.
        teacherInfo = (Strategy) getIntent().getSerializableExtra("item");
        positionList = (ListView) findViewById(R.id.position_list);
        positionAdapter = new TeacherPositionAdapter2(activity, positions);
        positionList.setAdapter(positionAdapter);
        if (teacherInfo != null) {
            progressDialog.show();
            loadPositions(teacherInfo.getPhone(), teacherInfo.getGroupId());
        }
    }

    private void loadPositions(String teacherPhone, String positionType) {
        AjaxParams params = new AjaxParams();
        params.put("phone", teacherPhone);
        params.put("groupId", positionType);
        ChatRequests.getInstance().requestGroupHoldList(positionHandler, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume passes JclService a new listener bound to this activity; whenever it fires,
        // the holdings are fetched again without a progress dialog.
        JclService.setListener(new SuccessCallback() {
            @Override
            public void onSuccess(Object... values) {
                if (teacherInfo != null) {
                    loadPositions(teacherInfo.getPhone(), teacherInfo.getGroupId());
                }
            }
        });
    }

    @Override
    public void viewOnClick(View v) {

    }
}
