/*
 * Loads a paged list of ArticleItem entries for strategyId 2 and opens a tapped article's url in
 * WebServiceActivity. Pull gestures set pageNo and clearOnLoad, and requestNews sends pageNo.
 * handler uses clearOnLoad to decide whether the result replaces or extends the list. It also sets
 * the pull mode from the size of the page it received.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.HomeNewsAdapter2;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.ArticleItem;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class DyjgActivity extends BaseActivity {
    private PullToRefreshListView pullRefreshList;
    private HomeNewsAdapter2 newsAdapter;
    private List<ArticleItem> articles = new ArrayList<>();
    private int strategyId = 2, pageNo = 1, pageSize = 30;
    /**
     * Read by handler to decide whether results replace the list. It is true for the first load
     * and header pulls, and false for footer pulls.
     */
    private boolean clearOnLoad = true;

    @Override
    public void initView() {
        setContentView(R.layout.activity_dtjg);
        StatusBarUtil.setStatusBarColor(this, 0xffffffff, true);

        pullRefreshList = (PullToRefreshListView) findViewById(R.id.listview);
        listView = pullRefreshList.getRefreshableView();
        newsAdapter = new HomeNewsAdapter2(activity, articles);
        listView.setAdapter(newsAdapter);

        pullRefreshList.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A header pull restarts at page 1 and clears on load. A footer pull moves to the
                // next page and keeps the rows already shown.
                if (refreshView.isHeaderShown()) {
                    pageNo = 1;
                    clearOnLoad = true;
                    pullRefreshList.setMode(Mode.BOTH);
                } else if (refreshView.isFooterShown()) {
                    pageNo++;
                    clearOnLoad = false;
                }
                requestNews(strategyId);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are treated as one past the article index, so row 1 opens
                // articles[0].
                ArticleItem item = articles.get(position - 1);
                if (item != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", item.getUrl());
                    bundle.putString("title", "详情");
                    startActivity(new Intent(activity, WebServiceActivity.class).putExtras(bundle));
                }
            }
        });

        progressDialog.show();
        requestNews(strategyId);
    }

    private void requestNews(int soundStrategId) {
        AjaxParams params = new AjaxParams();
        params.put("soundStrategId", "" + soundStrategId);
        params.put("count", "" + pageSize);
        params.put("pageNo", "" + pageNo);
        ChatRequests.getInstance().requestSoundStrategyList(handler, params);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog and the refresh indicator are stopped on every message, so neither stays
            // visible after a failure.
            progressDialog.dismiss();
            pullRefreshList.onRefreshComplete();
            switch (msg.what) {
                case 10000:
                    String json = (String) msg.obj;
                    List<ArticleItem> items = ResponseParser.getInstance().parseSoundStrategies(json);
                    if (clearOnLoad) {
                        articles.clear();
                    }

                    // Fewer than 30 items means the last page has been reached, so the footer is
                    // turned off. A full page keeps both directions.
                    if (items.size() < pageSize) {
                        pullRefreshList.setMode(Mode.PULL_FROM_START);
                    } else {
                        pullRefreshList.setMode(Mode.BOTH);
                    }

                    articles.addAll(items);
                    newsAdapter.notifyDataSetChanged();
                    break;
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    // After a failure only header pulls remain, and a header pull resets pageNo to
                    // 1 before paging starts again.
                    pullRefreshList.setMode(Mode.PULL_FROM_START);
                    break;
            }
        }
    };

    @Override
    public void viewOnClick(View v) {
    }
}
