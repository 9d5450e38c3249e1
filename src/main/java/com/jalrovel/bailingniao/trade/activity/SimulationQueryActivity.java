/*
 * Menu of four query entries: today's entrusts, today's trades, historical entrusts and historical
 * trades. Each tap first checks the login state, and opens LoginActivity if there is none.
 * Otherwise it starts the matching screen and passes on the client_id and game_id extras this
 * screen was started with.
 */
package com.jalrovel.bailingniao.trade.activity;

import android.content.Intent;
import android.view.View;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.BaseActivity;
import com.jalrovel.bailingniao.activity.LoginActivity;

public class SimulationQueryActivity extends BaseActivity {
    private String clientId;
    private String gameId;

    @Override
    public void initView() {
        setContentView(R.layout.activity_simulate_query);
        // Either extra may be missing, in which case null is forwarded. The entrust screens shown
        // here take their client id from user info, not from these extras.
        clientId = getIntent().getStringExtra("client_id");
        gameId = getIntent().getStringExtra("game_id");
        findViewById(R.id.drwt_layout).setOnClickListener(this);
        findViewById(R.id.drcj_layout).setOnClickListener(this);
        findViewById(R.id.lscj_layout).setOnClickListener(this);
        findViewById(R.id.lswt_layout).setOnClickListener(this);
    }

    @Override
    public void viewOnClick(View v) {
        // Views other than the four entries fall through the switch with no effect.
        switch (v.getId()) {
            case R.id.drwt_layout: // 当日委托
                if (!isLoggedIn()) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    startActivity(new Intent(activity, SimulationEntrustActivity.class).putExtra("client_id", clientId).putExtra("game_id", gameId));
                }
                break;
            case R.id.drcj_layout: // 当日成交
                if (!isLoggedIn()) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    startActivity(new Intent(activity, SimulationTradeActivity.class).putExtra("client_id", clientId).putExtra("game_id", gameId));
                }
                break;
            case R.id.lswt_layout: // 历史委托
                if (!isLoggedIn()) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    startActivity(new Intent(activity, SimulationEntrustHisActivity.class).putExtra("client_id", clientId).putExtra("game_id", gameId));
                }
                break;
            case R.id.lscj_layout: // 历史成交
                if (!isLoggedIn()) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    startActivity(new Intent(activity, SimulationTradeHisActivity.class).putExtra("client_id", clientId).putExtra("game_id", gameId));
                }
                break;
        }
    }

}
