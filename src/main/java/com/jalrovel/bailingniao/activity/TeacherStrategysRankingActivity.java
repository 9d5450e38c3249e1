/*
 * Shows one full strategy ranking, chosen by the "type" extra, as a pull-to-refresh list loaded in
 * pages of 30. Pulling the header reloads from offset 0 and replaces the rows; pulling the footer
 * advances offset by a page and appends. The refreshing flag set in onRefresh tells rankingHandler
 * whether to replace or append, and offset is stepped back if a load-more fails. Tapping a row
 * opens the teacher's page when logged in, otherwise the login screen.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.jalrovel.bailingniao.adapter.RankingAdapter;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.ClientRank;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.TitleView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class TeacherStrategysRankingActivity extends BaseActivity {

    private PullToRefreshListView refreshList;

    private RankingAdapter adapter;

    private TitleView titleView;

    /**
     * Start index sent as "start"; it moves in steps of pageSize, e.g. 0, 30, 60 as the footer is
     * pulled.
     */
    private int offset = 0;
    private int pageSize = 30;
    private int sortType = 1;//策略类型(1收益，2 组合，3 选股）

    private List<ClientRank> items = new ArrayList<ClientRank>();

    /**
     * True for the first load and for header pulls, false for footer pulls; it starts true so the
     * first reply replaces the empty list.
     */
    private boolean refreshing = true;

    private Handler rankingHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            refreshList.onRefreshComplete();
            // Undoes the footer step on any non-success reply: at offset 60 a failed load-more
            // puts it back to 30, so the next footer pull asks for 60 again.
            if (msg.what != 10000 && !refreshing) {
                offset = offset - pageSize;
            }
            switch (msg.what) {
                case 10000:
                    String response = (String) msg.obj;
                    List<ClientRank> rankings = ResponseParser.getInstance().parseClientRanks(response);
                    if (refreshing) {
                        items.clear();
                    }
                    items.addAll(rankings);
                    adapter.notifyDataSetChanged();
                    break;
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_ranking_income);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);
        sortType = getIntent().getIntExtra("type", 1);
        titleView = (TitleView) findViewById(R.id.title_view);
        // Any other type leaves the title unchanged.
        if (sortType == 1) {
            titleView.setTitleContent("收益最高");
        } else if (sortType == 2) {
            titleView.setTitleContent("组合成功率最高");
        } else if (sortType == 3) {
            titleView.setTitleContent("选股成功率最高");
        }
        refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView = refreshList.getRefreshableView();
        adapter = new RankingAdapter(activity, items);
        listView.setAdapter(adapter);
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    offset = 0;
                    refreshing = true;
                    // Resets the mode to pull from both ends on each header refresh.
                    refreshList.setMode(PullToRefreshBase.Mode.BOTH);
                } else if (refreshView.isFooterShown()) {
                    // Advances offset before the request; rankingHandler undoes this if the
                    // request fails.
                    offset = offset + pageSize;
                    refreshing = false;
                }
                loadRanking(sortType);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row p of the list maps to items index p - 1, so list position 0 is not taken as
                // a ranking entry.
                ClientRank item = items.get(position - 1);
                if (item != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("teaInfoId", item.getClientId());
                    bundle.putString("photoName", item.getPhotoName());
                    bundle.putString("theme", item.getTheme());
                    // The extras pass clientId as "teaInfoId" along with photo name, theme and a
                    // fixed index of 4 for TeacherExpertMainActivity.
                    bundle.putInt("index", 4);
                    if (isLoggedIn()) {
                        startActivity(new Intent(activity, TeacherExpertMainActivity.class).putExtras(bundle));
                    } else {
                        startActivity(new Intent(activity, LoginActivity.class));
                    }
                }
            }
        });
        progressDialog.show();
        loadRanking(sortType);
    }

    /**
     * The parameter shadows the field, and callers pass the field. The request carries offset,
     * pageSize and the type, e.g. start 30, num 30, sorttype 2 for the second page of the combo
     * ranking.
     */
    private void loadRanking(int sortType) {
        AjaxParams params = new AjaxParams();
        params.put("start", "" + offset);
        params.put("num", "" + pageSize);
        params.put("sorttype", "" + sortType);
        ChatRequests.getInstance().requestGroupProfitRankList(rankingHandler, params);
    }

    @Override
    public void viewOnClick(View v) {

    }
}
