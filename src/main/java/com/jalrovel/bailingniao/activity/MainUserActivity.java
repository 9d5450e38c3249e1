package com.jalrovel.bailingniao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.Address;
import com.jalrovel.bailingniao.model.AccountInfo;
import com.jalrovel.bailingniao.model.UnreadCount;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.SharePopupWindow;
import com.umeng.socialize.UMShareAPI;

import net.tsz.afinal.http.AjaxParams;

public class MainUserActivity extends BaseActivity {
    private RelativeLayout loginLayout;
    private TextView nameText;
    private TextView infoText;
    private Button signButton;
    private TextView lxSignText;
    private Button goldBuyButton;
    private TextView goldText;
    private DisplayImageOptions headImageOptions;
    private ImageView headImage;
    private LinearLayout infoLayout;
    private int signDays;
    private AccountInfo signData;
    private TextView msgNumText;
    private LinearLayout goldRightLayout;
    private SharePopupWindow shareDialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_main_user);
        headImage = (ImageView) findViewById(R.id.head_img);
        infoLayout = (LinearLayout) findViewById(R.id.info_layout);
        loginLayout = (RelativeLayout) findViewById(R.id.login_layout);
        loginLayout.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.name_text);
        infoText = (TextView) findViewById(R.id.info_text);
        signButton = (Button) findViewById(R.id.sign_btn);
        signButton.setOnClickListener(this);
        lxSignText = (TextView) findViewById(R.id.lx_sign_text);
        goldBuyButton = (Button) findViewById(R.id.gold_buy_btn);
        goldBuyButton.setOnClickListener(this);
        goldText = (TextView) findViewById(R.id.gold_text);
        msgNumText = (TextView) findViewById(R.id.msgnum_text);
        findViewById(R.id.sign_layout).setOnClickListener(this);
        findViewById(R.id.gold_layout).setOnClickListener(this);
        findViewById(R.id.friend_layout).setOnClickListener(this);
        findViewById(R.id.buy_layout).setOnClickListener(this);
        findViewById(R.id.order_layout).setOnClickListener(this);
        findViewById(R.id.share_layout).setOnClickListener(this);
        findViewById(R.id.set_layout).setOnClickListener(this);
        findViewById(R.id.msg_layout).setOnClickListener(this);
        headImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.grxxtx)
                .showImageForEmptyUri(R.drawable.grxxtx)
                .showImageOnFail(R.drawable.grxxtx).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(360)).build();
        goldRightLayout = (LinearLayout) findViewById(R.id.gold_right_layout);
        shareDialog = new SharePopupWindow(activity);
        registerReceiver(signReceiver, new IntentFilter(
                "ACTION_NOTIFICATION_RECEIVER"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoggedIn()) {
            infoLayout.setVisibility(View.VISIBLE);
            lxSignText.setVisibility(View.VISIBLE);
            goldRightLayout.setVisibility(View.VISIBLE);
            nameText.setText(getUserInfo().getNickName() + "");
            if (getUserInfo().getProfile() != null
                    && getUserInfo().getProfile().length() > 0) {
                infoText.setText(getUserInfo().getProfile());
                infoText.setVisibility(View.VISIBLE);
            } else {
                infoText.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(getUserInfo().getHeadPicture(), headImage,
                    headImageOptions);
            loadSignData(getUserInfo().getPhone());
            loadMessageCount(getUserInfo().getUserId());
        } else {
            ImageLoader.getInstance()
                    .displayImage("drawable://2130837751", headImage);
            infoLayout.setVisibility(View.GONE);
            lxSignText.setVisibility(View.GONE);
            goldRightLayout.setVisibility(View.GONE);
            msgNumText.setVisibility(View.GONE);
            nameText.setText(R.string.login_register);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(signReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode,
                resultCode, data);
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.login_layout:
                if (isLoggedIn()) {
                    startActivity(new Intent(activity,
                            UserInfoActivity.class));
                } else {
                    startActivity(new Intent(activity,
                            LoginActivity.class));
                }
                break;
            case R.id.sign_layout:
                if (isLoggedIn()) {
                    startActivity(new Intent(activity,
                            UserSignActivity.class).putExtra(
                            "isSign", signDays));
                } else {
                    startActivity(new Intent(activity,
                            LoginActivity.class));
                }
                break;
            case R.id.gold_layout:
                if (isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    if (signData != null) {
                        bundle.putSerializable("signData", signData);
                    }
                    startActivity(new Intent(activity,
                            GoldBuyActivity.class).putExtras(bundle));
                } else {
                    startActivity(new Intent(activity,
                            LoginActivity.class));
                }
                break;
            case R.id.msg_layout:
                if (isLoggedIn()) {
                    startActivity(new Intent(activity,
                            UserMessageActivity.class));
                } else {
                    startActivity(new Intent(activity,
                            LoginActivity.class));
                }
                break;
            case R.id.friend_layout:
                if (isLoggedIn()) {
                    loadUserInfo();
                    shareDialog.setShareType(1);
                    shareDialog.showAtLocation(
                            (View) findViewById(R.id.main),
                            Gravity.BOTTOM, 0, 0);
                } else {
                    startActivity(new Intent(activity,
                            LoginActivity.class));
                }
                break;
            case R.id.buy_layout:
                if (isLoggedIn()) {
                    startActivity(new Intent(activity,
                            UserStoreActivity.class));
                } else {
                    startActivity(new Intent(activity,
                            LoginActivity.class));
                }
                break;
            case R.id.order_layout:
                if (isLoggedIn()) {
                    startActivity(new Intent(activity,
                            UserOrderActivity.class));
                } else {
                    startActivity(new Intent(activity,
                            LoginActivity.class));
                }
                break;
            case R.id.share_layout:
                loadUserInfo();
                shareDialog.setShareType(0);
                shareDialog.showAtLocation((View) findViewById(R.id.main),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.set_layout:
                startActivity(new Intent(activity,
                        SettingActivity.class));
                break;
            case R.id.gold_buy_btn:
                if (isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    if (signData != null) {
                        bundle.putSerializable("signData", signData);
                    }
                    startActivity(new Intent(activity,
                            GoldBuyActivity.class).putExtras(bundle));
                } else {
                    startActivity(new Intent(activity,
                            LoginActivity.class));
                }
                break;
            case R.id.sign_btn:
                if (isLoggedIn()) {
                    String signInfo = signButton.getText()
                            .toString();
                    if (isBlank(signInfo)
                            || !signInfo.equals("已签到")) {
                        progressDialog.showSafely();
                        submitSign(getUserInfo().getPhone());
                    }
                } else {
                    startActivity(new Intent(activity,
                            LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    private void loadUserInfo() {
        ChatRequests.getInstance().requestShare(userInfoHandler, null);
    }

    private Handler userInfoHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000:
                    String result = (String) msg.obj;
                    Address aboutUsInfo = ResponseParser
                            .getInstance().parseAboutUs(result);
                    if (aboutUsInfo != null
                            && aboutUsInfo.getCode() == 0) {
                        shareDialog
                                .setShareInfo(aboutUsInfo);
                    }
                    break;
            }
        }
    };

    private void submitSign(String phone) {
        AjaxParams params = new AjaxParams();
        params.put("phone", phone);
        ChatRequests.getInstance().requestSign(signHandler, params);
    }

    private Handler signHandler = new Handler() {
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000:
                    String result = (String) msg.obj;
                    AccountInfo data = ResponseParser.getInstance()
                            .parseSignInfo(result);
                    if (data != null) {
                        AppUtils.showToast(activity, data.getMessage());
                    }
                    if (getUserInfo() != null) {
                        loadSignData(getUserInfo().getPhone());
                    }
                    break;
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    break;
                default:
                    break;
            }
        }
    };

    private void loadSignData(String phone) {
        AjaxParams params = new AjaxParams();
        params.put("phone", phone);
        ChatRequests.getInstance().requestSignContent(signDataHandler, params);
    }

    private Handler signDataHandler = new Handler() {
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000:
                    String result = (String) msg.obj;
                    signData = ResponseParser.getInstance()
                            .parseSignInfo(result);
                    if (signData != null) {
                        lxSignText
                                .setText(Html
                                        .fromHtml("<html><font color=\"#a9a9a9\">已连续签到</font><font color=\"#e00726\">"
                                                + signData.getContinuousDays()
                                                + "</font><font color=\"#a9a9a9\">天</font></html>"));
                        signDays = signData.getSignState();
                        goldText.setText(Html
                                .fromHtml("<html><font color=\"#e00726\">"
                                        + signData.getGold()
                                        + "</font><font color=\"#a9a9a9\">枚</font></html>"));
                        if (signData.getSignState() == 1) {
                            signButton.setText("已签到");
                        } else {
                            signButton.setText("签到");
                        }
                    }
                    break;
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    break;
                default:
                    break;
            }
        }
    };

    private void loadMessageCount(String phone) {
        AjaxParams params = new AjaxParams();
        params.put("userid", phone);
        ChatRequests.getInstance().requestUnreadMsgCount(msgCountHandler, params);
    }

    private Handler msgCountHandler = new Handler() {
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000:
                    String result = (String) msg.obj;
                    UnreadCount data = ResponseParser.getInstance()
                            .parseCountResult(result);
                    if (data != null) {
                        if (data.getCount() > 0) {
                            if (data.getCount() > 9) {
                                msgNumText.setText("9+");
                            } else {
                                msgNumText.setText(data.getCount()
                                        + "");
                            }
                            msgNumText.setVisibility(View.VISIBLE);
                        } else {
                            msgNumText.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    break;
                default:
                    break;
            }
        }
    };

    private BroadcastReceiver signReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_NOTIFICATION_RECEIVER")) {
                if (isLoggedIn()) {
                    loadMessageCount(getUserInfo().getUserId());
                }
            }
        }
    };
}
