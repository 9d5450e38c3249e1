/*
 * Takes a PayItem and a type from the launching Intent, lets the user choose WeChat or Alipay with
 * two checkboxes that exclude each other, and starts the payment. For WeChat, the pay button asks
 * the server for an order. wxHandler turns the parsed reply into a PayReq for the WeChat app, and
 * the outcome arrives as a "WEIXIN_APY" broadcast that payReceiver turns into result 1 plus the
 * payment time. alipayHandler parses an order, runs PayTask on a worker thread and shows the
 * posted result. On the pay button, though, the Alipay choice only shows a notice. The receiver
 * registered in initView is unregistered in onDestroy.
 */
package com.jalrovel.bailingniao.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.alipay.sdk.app.PayTask;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.AlipayResult;
import com.jalrovel.bailingniao.model.PayItem;
import com.jalrovel.bailingniao.model.PayOrderResponse;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

/**
 * 支付页面类。包含微信支付、支付宝支付、接口请求数据并解析等操作
 */
public class PayActivity extends BaseActivity {

    /**
     * What-code for the result posted back from the Alipay thread; it is distinct from the 10000
     * and 10001 codes handled in the same handler.
     */
    private static final int ALIPAY_RESULT = 100;//支付宝支付结果
    private CheckBox weixinBox, zfbBox;    //微信支付  支付宝支付
    private PayItem payItem;  //支付信息
    private IWXAPI wxApi;  //微信支付
    /**
     * Passed unchanged as the type parameter of the WeChat order request.
     */
    private String payType;  //支付类型
    private TextView balanceText;//显示添加余额
    /**
     * Saved from the order reply before WeChat opens, then returned to the caller as gmt_payment
     * when payReceiver reports success.
     */
    private String paymentTime; //订单支付时间

    /**
     * Here it is used to check that the WeChat client is installed.
     */
    private UMShareAPI shareApi;


    @SuppressLint("HandlerLeak")
    private Handler wxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000: {
                    String res = (String) msg.obj;
                    // The reply is parsed as XML. Code 0 means the order was created, and only a
                    // result code of SUCCESS goes on to open WeChat.
                    PayOrderResponse payOrderResponse = ResponseParser.getInstance().parseXmlResponse(res);
                    if (payOrderResponse != null) {
                        if (payOrderResponse.getCode() == 0) {
                            paymentTime = payOrderResponse.getGmtPayment();
                            if (payOrderResponse.getResultCode().equals("SUCCESS")) {
                                PayReq request = new PayReq();
                                request.appId = payOrderResponse.getAppId();
                                request.partnerId = payOrderResponse.getPartnerId();
                                request.prepayId = payOrderResponse.getPrepayId();
                                // The package value is fixed, while the other fields come from the
                                // server's signed order.
                                request.packageValue = "Sign=WXPay";
                                request.nonceStr = payOrderResponse.getNonceStr();
                                request.timeStamp = payOrderResponse.getTimeStamp();
                                request.sign = payOrderResponse.getSign();
                                wxApi.sendReq(request);
                                Log.e("api", "" + wxApi);
                            }
                        } else {
                            AppUtils.showToast(activity, payOrderResponse.getMessage());
                        }
                    } else {
                        AppUtils.showToast(activity, "生成订单失败");
                    }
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
                case ALIPAY_RESULT: {
                    AlipayResult result = new AlipayResult((Map<String, String>) msg.obj);

                    String resultInfo = result.getResult();

                    String resultStatus = result.getResultStatus();

                    if (TextUtils.equals(resultStatus, "9000")) {// 判断resultStatus 为9000则代表支付成功
                        AppUtils.showToast(activity, "支付成功");
                        // Result 1 tells the caller the payment succeeded; no payment time is
                        // attached on this path.
                        setResult(1);
                        finish();
                    } else {
                        AppUtils.showToast(activity, "支付失败");
                    }
                }
                break;
                case 10000: {
                    String res = (String) msg.obj;
                    final PayOrderResponse order = ResponseParser.getInstance().parsePhoneType(res);
                    if (order != null) {
                        // payV2 blocks, so it runs on a new thread and posts its map back as
                        // ALIPAY_RESULT, which this same handler then processes on the main
                        // thread.
                        final Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // 构造PayTask 对象
                                PayTask alipay = new PayTask(activity);
                                // 调用支付接口，获取支付结果
                                Map<String, String> result = alipay.payV2(order.getSign(), true);
                                Log.i("msp", result.toString());
                                //调用handle
                                Message msg = new Message();
                                msg.what = ALIPAY_RESULT;
                                msg.obj = result;
                                alipayHandler.sendMessage(msg);
                            }
                        };
                        // 异步调用支付
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        AppUtils.showToast(activity, "生成订单失败");
                    }
                }
                break;
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    break;
            }
        }
    };

    /*微信支付，监听WEIXIN_APY，返回结果*/
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String apyAction = intent.getAction();
            if ("WEIXIN_APY".equals(apyAction)) {
                /*0:返回成功*/
                int errorCode = intent.getIntExtra("WEIXIN_APY", -11);
                // A missing extra falls back to -11, which is not ERR_OK and so counts as a
                // failure.
                if (errorCode == BaseResp.ErrCode.ERR_OK) {
                    AppUtils.showToast(context, "支付成功");
                    // Returns result 1 with the payment time that wxHandler saved from the order.
                    PayActivity.this.setResult(1, new Intent().putExtra("gmt_payment", paymentTime));//订单支付时间
                    finish();
                } else
                    AppUtils.showToast(context, "支付失败");
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_pay);
        StatusBarUtil.setStatusBarColor(this, 0xffffffff, true);
        shareApi = UMShareAPI.get(activity);
        // Both extras are read once. A missing item leaves payItem null, and the pay button's
        // amount check then rejects it.
        payItem = (PayItem) getIntent().getSerializableExtra("item");
        payType = getIntent().getStringExtra("type");
        findViewById(R.id.weixin_layout).setOnClickListener(this);
        findViewById(R.id.zfb_layout).setOnClickListener(this);
        findViewById(R.id.pay_btn).setOnClickListener(this);
        // Registered here and unregistered in onDestroy; payments made in the WeChat app report
        // back through this broadcast.
        registerReceiver(payReceiver, new IntentFilter("WEIXIN_APY"));
        // Created without an app id; the id from MyApplication is registered on the next line.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp(MyApplication.weixinAppId);
        weixinBox = (CheckBox) findViewById(R.id.weixin_box);
        zfbBox = (CheckBox) findViewById(R.id.zfb_box);
        balanceText = (TextView) findViewById(R.id.balance_text);
        // Checking either box unchecks the other, so at most one method is selected; WeChat is
        // checked by default below.
        weixinBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    zfbBox.setChecked(false);
            }
        });
        zfbBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    weixinBox.setChecked(false);
            }
        });
        weixinBox.setChecked(true);
        if (payItem != null) {
            balanceText.setText(payItem.getPrice());
        }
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
                // Users who are not logged in go to the login screen and nothing is charged.
                if (!isLoggedIn()) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    try {
                        // The price must parse as a number above zero. For example, "0" or "abc"
                        // shows the amount error, and a null payItem also lands in the catch. Each
                        // break leaves the switch, so no payment starts.
                        double money = Double.valueOf(payItem.getPrice());
                        if (money <= 0) {
                            AppUtils.showToast(activity, "金额错误");
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(activity, "金额错误");
                        break;
                    }
                    if (weixinBox.isChecked()) {
                        if (payItem != null && getUserInfo() != null) {
                            // Without the WeChat client installed, the order is not requested.
                            if (shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                                // Sends the package id, price, phone number as username, item name
                                // and the Intent's type; the reply goes to wxHandler.
                                AjaxParams params = new AjaxParams();
                                params.put("packId", payItem.getPackId() + "");
                                params.put("money", payItem.getPrice() + "");
                                params.put("username", getUserInfo().getPhone());
                                params.put("name", payItem.getName() + "");
                                params.put("type", payType);
                                progressDialog.showSafely();
                                ChatRequests.getInstance().requestLivePayGiftXml(wxHandler, params);
                            } else {
                                AppUtils.showToast(activity, "请先安装微信客户端");
                                break;
                            }
                        }
                    }
                    // Choosing Alipay here only shows a notice that the method is unavailable.
                    if (zfbBox.isChecked()) {
                        if (payItem != null && getUserInfo() != null) {
                            AppUtils.showToast(activity, "暂不支持此支付方式");
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(payReceiver);
    }
}
