/*
 * Shows three short strategy leaderboards in separate lists: the top three entries each for sort
 * types 1, 2 and 3. The three requests run one after another. initView starts the income request,
 * incomeHandler starts the combo request, and comboHandler starts the stock request, each before
 * handling its own result, whatever that result was. The single progress dialog shown in initView
 * stays up until stockHandler dismisses it. Tapping any row opens TeacherStrategysRankingActivity
 * with that list's sort type.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.StrategyAdapter;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.ClientRank;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class TeacherStrategyRankingActivity extends BaseActivity {

    private StrategyAdapter incomeAdapter;
    private StrategyAdapter comboAdapter;
    private StrategyAdapter stockAdapter;

    /**
     * Each item list is handed to its adapter in initView and afterwards only cleared and
     * refilled, never reassigned, so notifyDataSetChanged acts on the list the adapter was given.
     */
    private List<ClientRank> incomeItems = new ArrayList<ClientRank>();

    private List<ClientRank> comboItems = new ArrayList<ClientRank>();

    private List<ClientRank> stockItems = new ArrayList<ClientRank>();

    private ListView incomeListView;
    private ListView comboListView;
    private ListView stockListView;

    private Handler incomeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Chains the next request before looking at this result, so a timeout or failure here
            // still lets the combo and stock lists load and still reaches the dismiss in
            // stockHandler.
            loadComboRanking();
            switch (msg.what) {
                case 10000:
                    String response = (String) msg.obj;
                    List<ClientRank> positions = ResponseParser.getInstance().parseClientRanks(response);
                    incomeItems.clear();
                    incomeItems.addAll(positions);
                    incomeAdapter.notifyDataSetChanged();
                    break;
                // 10001 shows a timeout toast and leaves the list as it was.
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    break;
                default:
                    break;
            }
        }
    };

    private Handler comboHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Same chaining as incomeHandler: the stock request starts regardless of this result.
            loadStockRanking();
            switch (msg.what) {
                case 10000:
                    String response = (String) msg.obj;
                    List<ClientRank> positions = ResponseParser.getInstance().parseClientRanks(response);
                    comboItems.clear();
                    comboItems.addAll(positions);
                    comboAdapter.notifyDataSetChanged();
                    break;
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    break;
                default:
                    break;
            }
        }
    };

    private Handler stockHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Last handler in the chain, so it alone closes the progress dialog shown in initView.
            progressDialog.dismiss();
            switch (msg.what) {
                case 10000:
                    String response = (String) msg.obj;
                    List<ClientRank> positions = ResponseParser.getInstance().parseClientRanks(response);
                    stockItems.clear();
                    stockItems.addAll(positions);
                    stockAdapter.notifyDataSetChanged();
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
        setContentView(R.layout.activity_teacher_strategy_ranking);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);
        incomeListView = (ListView) findViewById(R.id.sy_list);
        comboListView = (ListView) findViewById(R.id.zh_list);
        stockListView = (ListView) findViewById(R.id.xg_list);
        incomeAdapter = new StrategyAdapter(activity, incomeItems);
        comboAdapter = new StrategyAdapter(activity, comboItems);
        stockAdapter = new StrategyAdapter(activity, stockItems);

        incomeListView.setAdapter(incomeAdapter);
        incomeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is ignored; the extra "type" 1 matches the sorttype 1 used
                // for this list, so the next screen shows the full version of the same ranking.
                startActivity(new Intent(activity, TeacherStrategysRankingActivity.class).putExtra("type", 1));
            }
        });

        comboListView.setAdapter(comboAdapter);
        comboListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 2 matches the combo list's sorttype.
                startActivity(new Intent(activity, TeacherStrategysRankingActivity.class).putExtra("type", 2));
            }
        });

        stockListView.setAdapter(stockAdapter);
        stockListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 3 matches the stock list's sorttype.
                startActivity(new Intent(activity, TeacherStrategysRankingActivity.class).putExtra("type", 3));
            }
        });

        progressDialog.show();
        // Only the first request starts here; the other two follow from the handlers.
        loadIncomeRanking();
    }

    /**
     * Asks requestGroupProfitRankList for entries from offset 0, three of them, with sorttype 1;
     * the reply goes to incomeHandler.
     */
    private void loadIncomeRanking() {
        AjaxParams params = new AjaxParams();
        params.put("start", "0");
        params.put("num", "3");
        params.put("sorttype", "1");
        ChatRequests.getInstance().requestGroupProfitRankList(incomeHandler, params);
    }

    /**
     * Same request with sorttype 2, answered through comboHandler.
     */
    private void loadComboRanking() {
        AjaxParams params = new AjaxParams();
        params.put("start", "0");
        params.put("num", "3");
        params.put("sorttype", "2");
        ChatRequests.getInstance().requestGroupProfitRankList(comboHandler, params);
    }

    /**
     * Same request with sorttype 3, answered through stockHandler, which ends the chain.
     */
    private void loadStockRanking() {
        AjaxParams params = new AjaxParams();
        params.put("start", "0");
        params.put("num", "3");
        params.put("sorttype", "3");
        ChatRequests.getInstance().requestGroupProfitRankList(stockHandler, params);
    }

    @Override
    public void viewOnClick(View v) {

    }
}
