/*
 * Shows a paged, pull-to-refresh list of articles for strategy id 2 and opens a tapped article's
 * URL in `WebServiceActivity`. The refresh listener sets `pageNo` and `isRefresh` before each
 * request. The shared handler then either replaces `dataList` or appends to it. Pulling down
 * reloads page 1; pulling up asks for the next page. The pull mode is switched from the size of
 * each reply, so pull-up is only offered while full pages keep arriving.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.statusbar.util.StatusBarUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.HomeNewsAdapter2;
import com.jalrovel.bailingniao.model.ArticleItem;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.TitleView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class VipKitActivity extends BaseActivity {
    private TitleView titleView;
    private PullToRefreshListView refreshListView;
    private HomeNewsAdapter2 adapter;
    private List<ArticleItem> dataList = new ArrayList<>();
    //    1  银石创览 2 vip锦囊
    private int soundStrategyId = 2;
    /**
     * Page numbers start at 1. A pull-down resets this to 1, and a pull-up increments it before
     * the request.
     */
    private int pageNo = 1;
    /**
     * Sent as "count" and also compared with the reply size: fewer items than this means the last
     * page has been reached.
     */
    private int pageSize = 30;
    /**
     * Read by the handler to decide between clearing and appending. It starts as true, so the
     * first load replaces the empty list.
     */
    private boolean isRefresh = true;

    @Override
    public void initView() {
        setContentView(R.layout.activity_dtjg);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);
        titleView = (TitleView) findViewById(R.id.title_text);
        titleView.setTitleContent("VIP锦囊");
        refreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        listView = refreshListView.getRefreshableView();
        adapter = new HomeNewsAdapter2(activity, dataList);
        listView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    pageNo = 1;
                    isRefresh = true;
                    // Pull-up is turned back on here because an earlier short page may have turned
                    // it off.
                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else if (refreshView.isFooterShown()) {
                    pageNo++;
                    // The next page's items will be appended after the rows already shown.
                    isRefresh = false;
                }
                loadVipKits(soundStrategyId);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list adds a header row at position 0, so a tap on the first
                // article arrives as position 1 and maps to index 0.
                ArticleItem item = dataList.get(position - 1);
                if (item != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", item.getUrl());
                    bundle.putString("title", "详情");
                    startActivity(new Intent(activity, WebServiceActivity.class).putExtras(bundle));
                }
            }
        });
        progressDialog.show();
        loadVipKits(soundStrategyId);
    }

    @Override
    public void viewOnClick(View view) {

    }

    private void loadVipKits(int soundStrategyId) {
        AjaxParams params = new AjaxParams();
        params.put("soundStrategId", soundStrategyId + "");
        params.put("count", pageSize + "");
        params.put("pageNo", pageNo + "");
        ChatRequests.getInstance().requestSoundStrategyList(handler, params);
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            progressDialog.dismiss();
            // The refresh indicator is stopped for every reply code, including timeouts.
            refreshListView.onRefreshComplete();
            switch (msg.what) {
                case 10000: // request succeeded
                    String body = (String) msg.obj;
                    List<ArticleItem> items = ResponseParser.getInstance().parseSoundStrategies(body);
                    if (isRefresh) {
                        dataList.clear();
                    }
                    // With `pageSize` 30, a reply of 12 items leaves only pull-down available. A
                    // reply of 30 keeps both directions, because another page may exist.
                    if (items.size() < pageSize) {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    dataList.addAll(items);
                    adapter.notifyDataSetChanged();
                    break;
                case 10001: // request timed out
                    AppUtils.showToast(activity, "请求超时");
                    // After a timeout, pull-up stays off until a pull-down, which resets `pageNo`
                    // to 1 and turns both directions back on.
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    break;
            }
        }
    };
}
