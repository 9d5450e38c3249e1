/*
 * Shows a grid of purchasable packs loaded from the server and starts a WeChat payment for the
 * chosen one. initView wires the views, registers a receiver for the WeChat result broadcast and
 * requests the pack list; the list handler refills the shared packs list and preselects its first
 * entry. Grid clicks replace selectedPack and the shown price. The pay button checks login and
 * price, then posts an order request whose reply wxOrderHandler turns into a PayReq for the WeChat
 * API, and the final outcome arrives later as a "WEIXIN_APY" broadcast. onResume re-sends the
 * stored login so the socket client's user id is refreshed, and picking the Alipay option only
 * shows a not-supported toast.
 */
package com.jalrovel.bailingniao.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.alipay.sdk.app.PayTask;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.VipPayAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.AlipayResult;
import com.jalrovel.bailingniao.model.DescriptionItem;
import com.jalrovel.bailingniao.model.PayOrderResponse;
import com.jalrovel.bailingniao.model.UserInfo;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.ContentEncoder;
import com.jalrovel.bailingniao.util.PrefsUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/*****
 * @Description:充值
 */
public class PayVipActivity extends BaseActivity {
    /**
     * Message code the Alipay worker thread uses to post its result back to alipayHandler; it
     * differs from the 10000 and 10001 codes the request callbacks use, so one switch can tell
     * them apart.
     */
    private static final int ALIPAY_RESULT = 100;
    private GridView gridView;
    private VipPayAdapter adapter;
    /**
     * The adapter is built on this same list instance, so the list handler must clear and refill
     * it in place and then call notifyDataSetChanged; assigning a new list would leave the grid
     * showing the old one.
     */
    private List<DescriptionItem> packs = new ArrayList<>();
    /**
     * Stays null until the pack list loads or a grid cell is clicked; the pay button reads its
     * price and id.
     */
    private DescriptionItem selectedPack;
    private CheckBox weixinBox;
    private CheckBox zfbBox;
    private TextView balanceText;
    private UMShareAPI shareApi;
    private IWXAPI wxApi;
    /**
     * These four fields record the pack, phone and order number of the latest order attempt.
     */
    private String packId;
    private String packName;
    private String orderNo;
    private String userPhone;

    @Override
    public void initView() {
        setContentView(R.layout.activity_pay);
        StatusBarUtil.setStatusBarColor(this,
                -1, true);
        gridView = (GridView) findViewById(R.id.gridview);
        shareApi = UMShareAPI.get(activity);
        findViewById(R.id.weixin_layout).setOnClickListener(this);
        findViewById(R.id.zfb_layout).setOnClickListener(this);
        findViewById(R.id.pay_btn).setOnClickListener(this);

        // Listens for the "WEIXIN_APY" action carrying an integer result; the matching
        // unregisterReceiver in onDestroy must stay paired with this call.
        registerReceiver(wxPayReceiver, new IntentFilter("WEIXIN_APY"));
        // The API object is created without an app id and then registered with the application's
        // id; this must happen before wxOrderHandler calls sendReq.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp(MyApplication.weixinAppId);
        weixinBox = (CheckBox) findViewById(R.id.weixin_box);
        zfbBox = (CheckBox) findViewById(R.id.zfb_box);
        balanceText = (TextView) findViewById(R.id.balance_text);

        // The two listeners make the checkboxes mutually exclusive: checking one unchecks the
        // other, while unchecking does nothing, so tapping the checked box can leave both
        // unchecked, and then the pay button sends nothing.
        weixinBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    zfbBox.setChecked(false);
                }
            }
        });
        zfbBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weixinBox.setChecked(false);
                }
            }
        });
        // Makes WeChat the default; the listener above clears the Alipay box as a result.
        weixinBox.setChecked(true);
        // A fully transparent selector hides the grid's own highlight; the selected cell is marked
        // through the adapter's setSelectedPosition instead.
        gridView.setSelector(new ColorDrawable(0));
        adapter = new VipPayAdapter(activity, packs);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                // The grid position indexes packs directly because the adapter shows this very
                // list.
                selectedPack = packs.get(position);
                if (selectedPack != null) {
                    balanceText.setText(selectedPack.getPrice());
                }
            }
        });
        // Until this reply arrives, packs is empty and selectedPack is null.
        loadPackList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the foreground, re-sending the stored phone and
        // password for a logged-in user.
        if (isLoggedIn()) {
            progressDialog.showSafely();
            requestLogin(getUserInfo().getPhone(), getUserInfo().getPassword());
        }
    }

    /*******
     * @Description: 登录
     */
    private void requestLogin(String phone, String password) {
        // The channel id from preferences, empty by default, is sent both as channelId and as
        // userId.
        String channelid = PrefsUtil.getString2("BAIDU_CHANNELID", "");
        try {
            progressDialog.showSafely();
            // The password is wrapped as a JSON object with one "password" key, its bytes are
            // encoded by ContentEncoder, and only that encoded string goes into the "password"
            // parameter.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("password", password);
            String sign = ContentEncoder.encode(jsonObject.toString().getBytes());
            AjaxParams params = new AjaxParams();
            params.put("phone", phone);
            params.put("type", "1");
            params.put("password", sign);
            params.put("channelId", channelid);
            params.put("userId", channelid);
            ChatRequests.getInstance().requestLogin(userInfoHandler, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On a 10000 reply whose parsed user has code 0, the socket client takes the returned user id;
     * any other code or message type only dismisses the progress dialog.
     */
    private Handler userInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000:
                    String response = (String) msg.obj;
                    UserInfo userInfo = ResponseParser.getInstance().parseLoginUser(response);
                    if (userInfo != null && userInfo.getCode() == 0) {
                        MyApplication.socketClient.setUserId(userInfo.getUserId());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private Handler packListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000:
                    String response = (String) msg.obj;
                    List<DescriptionItem> packs = ResponseParser.getInstance().parseDescriptionItems(response);
                    PayVipActivity.this.packs.clear();
                    PayVipActivity.this.packs.addAll(packs);
                    // With three packs returned, the first becomes selectedPack and its price is
                    // shown at once; with none, selectedPack keeps its previous value.
                    if (PayVipActivity.this.packs.size() > 0) {
                        selectedPack = PayVipActivity.this.packs.get(0);
                        balanceText.setText(selectedPack.getPrice());
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    break;
            }
        }
    };

    private void loadPackList() {
        AjaxParams params = new AjaxParams();
        ChatRequests.getInstance().requestPackAlipay(packListHandler, params);
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.weixin_layout:
                weixinBox.setChecked(true);
                break;
            case R.id.zfb_layout:
                zfbBox.setChecked(true);
                break;
            case R.id.pay_btn:
                // Login is checked first, so a logged-out user goes to LoginActivity before any
                // price or pack checks run.
                if (!isLoggedIn()) {
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                try {
                    // The price string is parsed as a double: "0" or "-5" are rejected, a
                    // non-numeric string throws NumberFormatException, and a null selectedPack
                    // throws NullPointerException; both exceptions are caught and give the same
                    // amount-error toast.
                    if (Double.valueOf(selectedPack.getPrice()) <= 0) {
                        AppUtils.showToast(activity, "金额错误");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(activity, "金额错误");
                    return;
                }
                packId = selectedPack.getId() + "";
                packName = selectedPack.getName();
                userPhone = getUserInfo().getPhone();
                if (weixinBox.isChecked() && selectedPack != null && getUserInfo() != null) {
                    // Checks through UMShare that the WeChat client is installed before any order
                    // is created.
                    if (!shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                        AppUtils.showToast(activity, "请先安装微信客户端");
                        return;
                    }
                    AjaxParams params = new AjaxParams();
                    params.put("packId", selectedPack.getId() + "");
                    params.put("money", selectedPack.getPrice() + "");
                    params.put("username", getUserInfo().getPhone());
                    params.put("name", selectedPack.getName() + "");
                    params.put("type", "HY");
                    progressDialog.showSafely();
                    // The reply goes to wxOrderHandler, which dismisses the dialog shown just
                    // above.
                    ChatRequests.getInstance().requestLivePayGiftXml(wxOrderHandler, params);
                }
                // Because the boxes exclude each other, at most one of the two branches runs for a
                // click.
                if (zfbBox.isChecked() && selectedPack != null && getUserInfo() != null) {
                    AppUtils.showToast(activity, "暂不支持此支付方式");
                    return;
                }
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler wxOrderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only a parsed response with code 0 and result code "SUCCESS" leads to a payment
            // request; code 0 with any other result code just stores orderNo, a nonzero code shows
            // the server's message, and a failed parse shows an order-failed toast.
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000:
                    String response = (String) msg.obj;
                    PayOrderResponse orderResponse = ResponseParser.getInstance().parseXmlResponse(response);
                    if (orderResponse != null) {
                        if (orderResponse.getCode() == 0) {//下单成功
                            orderNo = orderResponse.getOrderNo();
                            if (orderResponse.getResultCode().equals("SUCCESS")) {//调用微信支付
                                // Every field except packageValue is copied unchanged from the
                                // server's order response, so they stay consistent with the sign
                                // value the server supplied.
                                PayReq req = new PayReq();
                                req.appId = orderResponse.getAppId();
                                req.partnerId = orderResponse.getPartnerId();
                                req.prepayId = orderResponse.getPrepayId();
                                req.packageValue = "Sign=WXPay";
                                req.nonceStr = orderResponse.getNonceStr();
                                req.timeStamp = orderResponse.getTimeStamp();
                                req.sign = orderResponse.getSign();
                                // sendReq only launches WeChat; the payment outcome arrives
                                // asynchronously through wxPayReceiver, not here.
                                wxApi.sendReq(req);
                                Log.e("api", String.valueOf(wxApi));
                            }
                        } else {
                            AppUtils.showToast(activity, orderResponse.getMessage());
                        }
                    } else {
                        AppUtils.showToast(activity, "生成订单失败");
                    }
                    break;
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000:
                    String response = (String) msg.obj;
                    final PayOrderResponse order = ResponseParser.getInstance().parsePhoneType(response);
                    if (order != null) {
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(activity);
                                // 调用支付接口，获取支付结果
                                Map<String, String> result = alipay.payV2(order.getSign(), true);
                                Log.i("msp", result.toString());
                                // payV2 returns only after the user finishes in the Alipay screen,
                                // so its map is handed back through the handler rather than
                                // touching the UI from the worker thread.
                                Message msg = new Message();
                                msg.what = ALIPAY_RESULT;
                                msg.obj = result;
                                alipayHandler.sendMessage(msg);
                            }
                        };
                        // 在子线程中发起支付
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        AppUtils.showToast(activity, "生成订单失败");
                    }
                    break;
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    break;
                case ALIPAY_RESULT:
                    // The map posted by the worker thread is wrapped in AlipayResult to read its
                    // status and result fields.
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AppUtils.showToast(activity, "支付成功");
                    } else {
                        AppUtils.showToast(activity, "支付失败");
                    }
                    break;
            }
        }
    };

    private BroadcastReceiver wxPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("WEIXIN_APY".equals(intent.getAction())) {
                // If the extra is missing, -11 is returned; only 0 counts as success, so a missing
                // extra shows the failure toast.
                int result = intent.getIntExtra("WEIXIN_APY", -11);
                if (result == 0) {
                    AppUtils.showToast(context, "支付成功");
                } else {
                    AppUtils.showToast(context, "支付失败");
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView; the receiver stays registered until the
        // activity is destroyed.
        unregisterReceiver(wxPayReceiver);
    }
}
