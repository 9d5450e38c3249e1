/*
 * Shows a list of purchasable course packs and starts payment for the one the user picks.
 * `loadStoreList` fetches the packs once from `initView`, and `storeHandler` puts them into
 * `storeList`, which the adapter reads. A buy tap sends a logged-out user to the login screen. For
 * a logged-in user, a type "1" pack becomes a `PayItem` that is passed to `PayActivity`. Each time
 * the screen resumes while logged in, it logs in again with the saved phone and password and
 * passes the returned level to the socket client.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.UserStoreAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.UserInfo;
import com.jalrovel.bailingniao.model.Course;
import com.jalrovel.bailingniao.model.PayItem;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.ContentEncoder;
import com.jalrovel.bailingniao.util.PrefsUtil;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStoreActivity extends BaseActivity {
    private ListView storeListView;
    private UserStoreAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is changed in place with clear/addAll
     * rather than replaced; otherwise `notifyDataSetChanged` would not show new rows.
     */
    private List<Course> storeList = new ArrayList<Course>();
    /**
     * Assigned before the login check, so it holds the tapped pack even when the user is sent to
     * the login screen instead.
     */
    private Course selectedItem;

    @Override
    public void initView() {
        setContentView(R.layout.activity_user_store);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);
        storeListView = (ListView) findViewById(R.id.listview);
        adapter = new UserStoreAdapter(activity, storeList);
        storeListView.setAdapter(adapter);
        adapter.setOnBuyListener(new IntCallback() {
            @Override
            public void onIndex(int position) {
                // The adapter's position indexes `storeList` directly, because this plain
                // `ListView` has no header row.
                selectedItem = storeList.get(position);
                if (!isLoggedIn()) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    // Only packs of type "1" open payment; a tap on any other type does nothing
                    // for a logged-in user.
                    if (selectedItem != null && selectedItem.getType().equals("1")) {
                        PayItem item = new PayItem();
                        item.setName(selectedItem.getName());
                        item.setImage(selectedItem.getImageUrl());
                        // Price and pack id are turned into strings by concatenating with "",
                        // because `PayItem` takes them as text.
                        item.setPrice(selectedItem.getPrice() + "");
                        item.setPackId(selectedItem.getPackId() + "");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("item", item);
                        // The payment screen receives the pack under "item" and the tag "HY" under
                        // "type", and is started with request code 0.
                        bundle.putString("type", "HY");
                        startActivityForResult(new Intent(activity, PayActivity.class).putExtras(bundle), 0);
                    }
                }
            }
        });
        loadStoreList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from the login and payment screens, so
        // the socket client's level is refreshed after either one.
        if (isLoggedIn()) {
            // `login` shows the dialog again; `userInfoHandler` dismisses it once the reply
            // arrives.
            progressDialog.show();
            login(getUserInfo().getPhone(), getUserInfo().getPassword());
        }
    }



    @Override
    public void viewOnClick(View view) {

    }

    private void login(String phone, String pass) {
        // The saved channel id defaults to "" and is sent as both `channelId` and `userId`.
        String channelId = PrefsUtil.getString2("BAIDU_CHANNELID", "");
        try {
            progressDialog.show();
            JSONObject object = new JSONObject();
            object.put("password", pass);
            // The password is wrapped as {"password": pass}, serialised, and its bytes are passed
            // through `ContentEncoder`; the phone number is sent as is.
            String content = ContentEncoder.encode(object.toString().getBytes());
            AjaxParams params = new AjaxParams();
            params.put("phone", phone);
            params.put("type", "1");
            params.put("password", content);
            params.put("channelId", channelId);
            params.put("userId", channelId);
            ChatRequests.getInstance().requestLogin(userInfoHandler, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created along with the activity on the main thread, so replies are handled on the UI thread.
     * Any message closes the dialog, but only code 10000 is parsed.
     */
    private Handler userInfoHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            progressDialog.dismiss();
            switch (msg.what) {
                case 10000: // request succeeded
                    String body = (String) msg.obj;
                    UserInfo userInfo = ResponseParser.getInstance().parseLoginUser(body);
                    // The level is forwarded only when parsing gives a user with code 0; otherwise
                    // the socket client keeps its previous level.
                    if (userInfo != null && userInfo.getCode() == 0) {
                        MyApplication.socketClient.setLevel(userInfo.getLevel());
                    }
                    break;
            }
        }
    };

    private void loadStoreList() {
        AjaxParams params = new AjaxParams();
        // Sends no parameters; the reply goes to `storeHandler`.
        ChatRequests.getInstance().requestPackAlipay(storeHandler, params);
    }

    private Handler storeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Dismissing here also closes a dialog shown by `onResume` if this reply arrives
            // first.
            progressDialog.dismiss();
            switch (msg.what) {
                case 10000: // request succeeded
                    String body = (String) msg.obj;
                    List<Course> courses = ResponseParser.getInstance().parseCourses(body);
                    // Clearing first means each successful reply replaces the whole list instead
                    // of adding duplicates.
                    storeList.clear();
                    storeList.addAll(courses);
                    adapter.notifyDataSetChanged();
                    break;
                // On a timeout the previous list stays on screen unchanged.
                case 10001: // request timed out
                    AppUtils.showToast(activity, "请求超时");
                    break;
            }
        }
    };
}
