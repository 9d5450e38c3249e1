/*
 * Shows a paged list of strategies with pull-to-refresh, requested through ChatRequests with the
 * replies handled on this activity's Handler. A header pull reloads page 1 and replaces the list;
 * a footer pull asks for the next page and appends it. The handler uses isRefresh, set by the last
 * pull, to choose between clearing and appending, and turns footer loading off when a page is
 * short or the request fails. Tapping a row opens TeacherStrategyDetailActivity with the Strategy
 * passed as a Serializable extra named "item".
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.statusbar.util.StatusBarUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.TeacherStrategyAdapter;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.Strategy;
import com.jalrovel.bailingniao.model.StrategyListResult;
import com.jalrovel.bailingniao.parser.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 策略列表
 */
public class StrategyActivity extends BaseActivity {

    private PullToRefreshListView refreshListView;
    private TeacherStrategyAdapter adapter;
    private List<Strategy> strategies = new ArrayList<Strategy>();

    private int pageSize = 30;
    private int pageNo = 1;
    /**
     * True when the next successful reply should clear the list first; it starts true so the first
     * load fills an empty list.
     */
    private boolean isRefresh = true;

    /**
     * Neither field changes in the shown code, so every request sends type 0 and sorttype 1.
     */
    private int type = 0;
    private int sortType = 1;

    @Override
    public void initView() {
        setContentView(R.layout.activity_strategy);
        StatusBarUtil.setStatusBarColor(this, 0xFFFFFFFF,true);

        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView = refreshListView.getRefreshableView();

        adapter = new TeacherStrategyAdapter(activity, strategies);

        listView.setAdapter(adapter);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // From page 3, a footer pull asks for page 4 and appends it; a header pull goes
                // back to page 1 and replaces everything. If neither end is shown, the same page
                // is fetched again with the previous isRefresh.
                if (refreshView.isHeaderShown()) {
                    pageNo = 1;
                    isRefresh = true;
                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else if (refreshView.isFooterShown()) {
                    pageNo = pageNo + 1;
                    isRefresh = false;
                }
                requestStrategies();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 减去下拉刷新头部占用的位置
                Strategy item = strategies.get(position - 1);

                if (item != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("item", item);
                    startActivity(new Intent(activity, TeacherStrategyDetailActivity.class).putExtras(bundle));
                }
            }
        });


        progressDialog.showSafely();
        requestStrategies();
    }

    private void requestStrategies() {
        AjaxParams params = new AjaxParams();
        params.put("count", "" + pageSize);
        params.put("pageNo", "" + pageNo);
        params.put("type", "" + type);
        params.put("sorttype",""+sortType);
        // The reply arrives in handler as message 10000 with the JSON body, or as 10001.
        ChatRequests.getInstance().requestGroupAll(handler, params);
    }

    @Override
    public void viewOnClick(View v) {

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Both are ended before the message is checked, so the dialog and the refresh
            // indicator stop on failure too.
            progressDialog.dismissSafely();
            refreshListView.onRefreshComplete();

            switch (msg.what) {
                default:
                    break;
                case 10000:
                    String json = (String) msg.obj;

                    StrategyListResult result = ResponseParser.getInstance().parseGroupStats(json);
                    if (result != null && result.getCode() == 0) {

                        // On an appended page the old rows stay and the new ones follow, so page 2
                        // with 30 rows gives 60 in total.
                        if (isRefresh) {
                            strategies.clear();
                        }

                        // A page with fewer than pageSize rows, for example 12 against 30, is
                        // treated as the last, so only the header pull remains. A full page keeps
                        // both directions on.
                        if (result.getList().size() < pageSize) {
                            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }

                        strategies.addAll(result.getList());
                        adapter.notifyDataSetChanged();

                    } else {
                        // A missing result or a non-zero code leaves the rows as they were and
                        // turns off footer loading until the next header pull.
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }


                    break;
                case 10001:
                    // Message 10001 also leaves the list unchanged and allows only the header
                    // pull.
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    break;
            }
        }
    };
}
