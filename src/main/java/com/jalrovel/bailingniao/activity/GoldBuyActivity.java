/*
 * Lists gold coin packages for purchase, shows the current gold balance and opens either payment
 * or the history screen. initView shows the balance from the signData intent extra at once and
 * loads the packages through itemsHandler. Each onResume re-reads the balance over HTTP through
 * balanceHandler when the user is logged in, replacing signData. Tapping a package starts
 * PayActivity with that package and type JB.
 */
package com.jalrovel.bailingniao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.GiftBuyAdapter;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.AccountInfo;
import com.jalrovel.bailingniao.model.PayItem;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class GoldBuyActivity extends BaseActivity {

    private ListView buyList;
    private GiftBuyAdapter adapter;
    /**
     * Backing list of the adapter; itemsHandler clears and refills this same instance so that
     * notifyDataSetChanged shows the new packages.
     */
    private List<PayItem> items = new ArrayList<PayItem>();
    private TextView balanceText;
    private PayItem selectedItem;
    /**
     * Account data holding the gold count, first from the intent extra and later from each balance
     * reply.
     */
    private AccountInfo signData;

    @SuppressLint("HandlerLeak")
    private Handler itemsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000:
                    String content = (String) msg.obj;
                    List<PayItem> list = ResponseParser.getInstance().parsePackages(content);
                    items.clear();
                    items.addAll(list);

                    adapter.notifyDataSetChanged();

                    break;
            }
        }
    };

    private Handler balanceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000:
                    String content = (String) msg.obj;
                    // A failed parse leaves signData null and the previous balance text on screen.
                    signData = ResponseParser.getInstance().parseSignInfo(content);
                    if (signData != null) {
                        balanceText.setText("" + signData.getGold());
                    }
                    break;
                case 10001:
                    AppUtils.showToast(activity, "查询金币请求超时");
                    break;
            }
        }
    };


    @Override
    public void initView() {
        setContentView(R.layout.activity_gold_buy);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);

        // Null when the starting intent has no such extra; the balance label then keeps its layout
        // text until a balance reply arrives.
        signData = (AccountInfo) getIntent().getSerializableExtra("signData");

        findViewById(R.id.his_btn).setOnClickListener(this);//明细

        buyList = (ListView) findViewById(R.id.buy_list);

        // Fully transparent selector, so tapped rows show no highlight.
        buyList.setSelector(new ColorDrawable(0x00000000));

        adapter = new GiftBuyAdapter(activity, items);

        buyList.setAdapter(adapter);


        balanceText = (TextView) findViewById(R.id.balance_text);
        if (signData != null) {
            balanceText.setText("" + signData.getGold());
        }

        buyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens PayActivity for a result with request code 0, passing the tapped package
                // as item and JB as type.
                selectedItem = items.get(position);
                if (selectedItem != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("item", selectedItem);
                    bundle.putString("type", "JB");
                    startActivityForResult(new Intent(activity, PayActivity.class).putExtras(bundle), 0);
                }
            }
        });

        progressDialog.showSafely();
        loadItems();
    }

    private void loadItems() {
        AjaxParams params = new AjaxParams();
        // Sends an empty parameter set; the package list arrives in itemsHandler.
        ChatRequests.getInstance().requestLivePay(itemsHandler, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the balance is re-read after PayActivity or the
        // history screen closes.
        if (isLoggedIn()) {
            progressDialog.showSafely();
            loadBalance(getUserInfo().getPhone());
        }
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.his_btn://明细
                if (isLoggedIn()) {
                    startActivity(new Intent(activity, GoldRecordActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
        }
    }

    /**
     * Queries account data by phone; balanceHandler shows its gold count or a timeout toast.
     */
    private void loadBalance(String phone) {
        AjaxParams params = new AjaxParams();
        params.put("phone", phone);
        ChatRequests.getInstance().requestSignContent(balanceHandler, params);
    }
}
