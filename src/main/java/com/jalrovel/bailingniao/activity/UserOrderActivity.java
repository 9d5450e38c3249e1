/*
 * Lists the signed-in user's orders. On start it requests them by the user's phone number, and
 * when the reply arrives it replaces the adapter's list with the parsed orders. Nothing is
 * requested when no user info is available, so the list stays empty.
 */
package com.jalrovel.bailingniao.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.UserOrderAdapter;
import com.jalrovel.bailingniao.model.Order;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class UserOrderActivity extends BaseActivity {

    private ListView orderListView;
    private UserOrderAdapter orderAdapter;

    private List<Order> orders = new ArrayList<Order>();

    @Override
    public void initView() {
        setContentView(R.layout.activity_user_order);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE,true);

        orderListView = (ListView) findViewById(R.id.listview);

        // The adapter shares the orders list, so a refill followed by notifyDataSetChanged shows
        // up in the list view.
        orderAdapter = new UserOrderAdapter(activity, orders);
        orderListView.setAdapter(orderAdapter);

        if (getUserInfo() != null) {
            // The phone number is sent under the "username" parameter.
            loadOrders(getUserInfo().getPhone());
        }
    }

    private Handler ordersHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();

            switch (msg.what) {
                case 10000:
                    String result = (String) msg.obj;
                    List<Order> loadedOrders = ResponseParser.getInstance().parseOrders(result);
                    // Clearing before adding means a repeated reply replaces the rows instead of
                    // duplicating them.
                    orders.clear();
                    orders.addAll(loadedOrders);
                    orderAdapter.notifyDataSetChanged();
                    break;
                case 10001:
                    // On a timeout the list keeps whatever it already showed.
                    AppUtils.showToast(activity, "请求超时");
                    break;
                default:
                    break;
            }
        }
    };

    private void loadOrders(String username) {
        AjaxParams params = new AjaxParams();
        params.put("username", username);
        ChatRequests.getInstance().requestUserOrder(ordersHandler, params);
    }

    @Override
    public void viewOnClick(View v) {

    }
}
