/*
 * Signs a user in either with an account and password or through a QQ, WeChat or Weibo
 * authorization, and then runs a shared chain of server calls. Password login goes from
 * viewOnClick through login to loginHandler, and social login goes from authListener through
 * thirdPartyLogin to thirdPartyLoginHandler. Both then build the same checksummed auth request for
 * verifyHandler, which parses an XML reply and calls requestUserInfo; userInfoHandler then either
 * opens BindPhoneActivity or saves the login and finishes. The fields account, userId and userInfo
 * carry data from one handler to the next, so each step depends on an earlier one having set them.
 * progressDialog is shown when a chain starts and is dismissed where it ends.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.OptionalListResponse;
import com.jalrovel.bailingniao.model.UserInfo;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.parser.UserInfoHandler;
import com.jalrovel.bailingniao.util.ContentEncoder;
import com.jalrovel.bailingniao.util.Md5Util;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.PrefsUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.StringReader;
import java.util.Map;
import java.util.zip.CRC32;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LoginActivity extends BaseActivity {
    private EditText accountEdit;
    private EditText passwordEdit;

    private Button qqButton;
    private Button wxButton;
    private Button sinaButton;
    private RelativeLayout textLayout;

    /**
     * account and userId are saved to preferences once login succeeds; password holds the encoded
     * JSON form sent to the server rather than the typed text.
     */
    private String account;
    private String password;
    private String userId;

    /**
     * Set from the first server reply and then filled in by verifyHandler with trade session data;
     * verifyHandler and userInfoHandler read it without setting it first.
     */
    private UserInfo userInfo;

    private UMShareAPI shareApi;

    /**
     * Receives the platform profile requested by getPlatformInfo in viewOnClick and passes it on
     * to thirdPartyLogin.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        /**
         * 授权开始的回调
         *
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * 授权成功的回调
         *
         * @param platform 平台名称
         * @param action   行为序号，开发者用不上
         * @param data     用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The profile map is read under the keys uid, name and iconurl, which become the
            // openid, nickname and head picture sent to the server.
            String openid = data.get("uid");
            String nickname = data.get("name");
            String headpic = data.get("iconurl");
            // Only QQ, WEIXIN and SINA are mapped; any other platform leaves logintype null in the
            // request.
            String logintype = null;
            if (platform.equals(SHARE_MEDIA.QQ)) {
                logintype = "QQ";
            } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                logintype = "WEIXIN";
            } else if (platform.equals(SHARE_MEDIA.SINA)) {
                logintype = "WEIBO";
            }
            progressDialog.show();
            // The stored channel id is sent as channelid and falls back to an empty string when
            // none has been saved.
            String BAIDUID = PrefsUtil.getString2("BAIDU_CHANNELID", "");
            thirdPartyLogin(openid, nickname, BAIDUID, headpic, logintype);
        }

        /**
         * 授权失败的回调
         *
         * @param platform 平台名称
         * @param action   行为序号，开发者用不上
         * @param t        错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            AppUtils.showToast(activity, t.getMessage() + "");
        }

        /**
         * 授权取消的回调
         *
         * @param platform 平台名称
         * @param action   行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            AppUtils.showToast(activity, "");
        }
    };

    /**
     * Handles the reply to requestLogin; what 10000 delivers the response body as a String in
     * msg.obj, and what 10001 only dismisses the dialog and shows a toast.
     */
    private Handler loginHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000:
                    String response = (String) msg.obj;
                    userInfo = ResponseParser.getInstance().parseLoginUser(response);
                    if (userInfo != null) {
                        if (userInfo.getCode() == 0) {
                            account = userInfo.getPhone();
                            // userId takes the value returned by getPassword from the server
                            // reply, replacing the typed password that viewOnClick put there; it
                            // is MD5-hashed for the auth request and saved to preferences later.
                            userId = userInfo.getPassword();

                            // This parameter block is the same as the one in
                            // thirdPartyLoginHandler, so both login paths send verifyHandler an
                            // identical request shape.
                            AjaxParams params = new AjaxParams();
                            params.put("cmd", "login");
                            params.put("encodetype", "1");
                            params.put("", account);
                            params.put("", Md5Util.md5Hex(userId));
                            // Colons are stripped from the MAC address, so AA:BB:CC:DD:EE:FF is
                            // sent as AABBCCDDEEFF.
                            params.put("mac", AppUtils.getMacAddress(activity).replace(":", ""));
                            params.put("cpu", "");
                            params.put("diskid", "");
                            params.put("campainid", "0");
                            params.put("phone", "");
                            params.put("opt", "");
                            params.put("exemd5", "");
                            params.put("otherinfo", "");
                            // The CRC32 covers the text of every parameter added so far, and only
                            // then is it appended as one more parameter. Adding any parameter
                            // after this point would leave it outside the checksum. getValue
                            // returns an unsigned 32-bit value as a long, so a checksum of
                            // 123456789 is sent as the decimal string "123456789".
                            CRC32 crc32 = new CRC32();
                            crc32.update(params.toString().getBytes());
                            params.put("", crc32.getValue() + "");

                            // The progress dialog stays open here because verifyHandler or
                            // userInfoHandler dismisses it later.
                            ChatRequests.getInstance().requestAuth(verifyHandler, params);
                        } else {
                            progressDialog.dismiss();
                            AppUtils.showToast(activity, userInfo.getMessage());
                        }
                    } else {
                        progressDialog.dismiss();
                        AppUtils.showToast(activity, "");
                    }
                    break;
                case 10001:
                    progressDialog.dismiss();
                    AppUtils.showToast(activity, "");
                default:
                    break;
            }
        }
    };

    /**
     * Parses the XML reply to requestAuth with a SAX reader and a UserInfoHandler, then merges the
     * trade fields into the userInfo from the previous step.
     */
    private Handler verifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000:
                    String response = (String) msg.obj;
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    XMLReader xmlReader;
                    try {
                        SAXParser parser = factory.newSAXParser();
                        xmlReader = parser.getXMLReader();
                        // external entities resolve to nothing
                        xmlReader.setEntityResolver(new EntityResolver() {
                            @Override
                            public InputSource resolveEntity(String publicId, String systemId) {
                                return new InputSource(new StringReader(""));
                            }
                        });
                        UserInfoHandler userHandler = new UserInfoHandler();
                        xmlReader.setContentHandler(userHandler);
                        xmlReader.parse(new InputSource(new StringReader(response)));
                        UserInfo orderInfo = userHandler.getUserInfo();
                        // A result of 1 continues the chain; any other result shows the reason
                        // given by the server and stops.
                        if (orderInfo.getResult() == 1) {
                            userInfo.setTradeSession(orderInfo.getTradeSession());
                            userInfo.setTradeServer(orderInfo.getTradeServer());
                            userInfo.setTradeToken(orderInfo.getTradeToken());
                            userInfo.setOnline(orderInfo.getOnline());
                            // The phone number is passed as the userid parameter of the watchlist
                            // request, and its reply goes to userInfoHandler.
                            requestUserInfo(userInfo.getPhone());
                        } else {
                            progressDialog.dismiss();
                            AppUtils.showToast(activity, orderInfo.getReason());
                        }
                    } catch (Exception e) {
                        // A parse failure dismisses the dialog without a toast, so the user only
                        // sees the dialog close.
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                    break;
                case 10001:
                    progressDialog.dismiss();
                    AppUtils.showToast(activity, "");
                default:
                    break;
            }
        }
    };

    /**
     * Handles the watchlist reply and decides the final step of login; the dialog is dismissed
     * first, before any of the cases.
     */
    private Handler userInfoHandler = new Handler() {
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            switch (msg.what) {
                case 10000:
                    String response = (String) msg.obj;
                    OptionalListResponse optionalListResponse =
                            ResponseParser.getInstance().parseWatchlist(response);
                    if (optionalListResponse != null) {
                        if (optionalListResponse.getCode() == 0) {
                            // The parsed list is stored in the shared MyApplication.entries, so it
                            // is replaced even when login then moves on to phone binding.
                            MyApplication.entries = optionalListResponse.getList();
                            // A blank bound phone sends the user to BindPhoneActivity with request
                            // code 1, and onActivityResult finishes the login once a number comes
                            // back. If userInfo is null, neither branch runs and the screen simply
                            // stays open.
                            if (userInfo != null && isBlank(userInfo.getBindPhone())) {
                                Bundle bundle = new Bundle();
                                bundle.putString("phone", userInfo.getPhone());
                                bundle.putString("iconurl", userInfo.getHeadPicture());
                                bundle.putString("name", userInfo.getNickName());
                                startActivityForResult(
                                        new Intent(activity, BindPhoneActivity.class)
                                                .putExtras(bundle), 1);
                            } else if (userInfo != null && !isBlank(userInfo.getBindPhone())) {
                                // These same five steps are repeated in onActivityResult, and
                                // result code 1 tells the caller that login succeeded.
                                PrefsUtil.putBoolean("IS_LOGIN", true);
                                PrefsUtil.putString("USER_ACCOUNT", account);
                                PrefsUtil.putString("", userId);
                                MyApplication.socketClient = userInfo;
                                MyApplication.isLoggedIn = true;
                                setResult(1);
                                finish();
                            }
                        } else {
                            AppUtils.showToast(activity, "");
                        }

                    } else {
                        AppUtils.showToast(activity, "");
                    }
                    break;
                case 10001:
                    AppUtils.showToast(activity, "");
                default:
                    break;
            }
        }
    };

    /**
     * Handles the reply to requestOpenLogin by parsing it with parseUserInfo instead of
     * parseLoginUser, then joins the same auth step as loginHandler.
     */
    private Handler thirdPartyLoginHandler = new Handler() {
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            switch (msg.what) {
                case 10000:
                    String response = (String) msg.obj;
                    userInfo = ResponseParser.getInstance().parseUserInfo(response);
                    if (userInfo != null) {
                        if (userInfo.getCode() == 0) {
                            account = userInfo.getPhone();
                            userId = userInfo.getPassword();

                            AjaxParams params = new AjaxParams();
                            params.put("cmd", "login");
                            params.put("encodetype", "1");
                            params.put("", account);
                            params.put("", Md5Util.md5Hex(userId));
                            params.put("mac", AppUtils.getMacAddress(activity).replace(":", ""));
                            params.put("cpu", "");
                            params.put("diskid", "");
                            params.put("campainid", "0");
                            params.put("phone", "");
                            params.put("opt", "");
                            params.put("exemd5", "");
                            params.put("otherinfo", "");
                            CRC32 crc32 = new CRC32();
                            crc32.update(params.toString().getBytes());
                            params.put("", crc32.getValue() + "");

                            // Reusing verifyHandler means both login paths share the XML parsing,
                            // the watchlist fetch and the phone binding check.
                            ChatRequests.getInstance().requestAuth(verifyHandler, params);
                        } else {
                            progressDialog.dismiss();
                            AppUtils.showToast(activity, userInfo.getMessage());
                        }
                    } else {
                        progressDialog.dismiss();
                        AppUtils.showToast(activity, "");
                    }
                    break;
                case 10001:
                    AppUtils.showToast(activity, "");
                default:
                    break;
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_login);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);

        shareApi = UMShareAPI.get(activity);

        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.reg_layout).setOnClickListener(this);
        findViewById(R.id.find_pwd_layout).setOnClickListener(this);

        textLayout = (RelativeLayout) findViewById(R.id.text_layout);
        qqButton = (Button) findViewById(R.id.qq_btn);
        qqButton.setOnClickListener(this);
        wxButton = (Button) findViewById(R.id.wx_btn);
        wxButton.setOnClickListener(this);
        sinaButton = (Button) findViewById(R.id.sina_btn);
        sinaButton.setOnClickListener(this);

        accountEdit = (EditText) findViewById(R.id.account_text);
        passwordEdit = (EditText) findViewById(R.id.pass_text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateShareButtons();
    }

    /**
     * Called from onResume so the buttons match the apps installed each time the screen returns.
     * It only hides views and never makes them visible again.
     */
    private void updateShareButtons() {
        if (!shareApi.isInstall(activity, SHARE_MEDIA.QQ)) {
            qqButton.setVisibility(View.GONE);
        }
        if (!shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            wxButton.setVisibility(View.GONE);
        }
        if (!shareApi.isInstall(activity, SHARE_MEDIA.SINA)) {
            sinaButton.setVisibility(View.GONE);
        }
        // The section heading is hidden only when all three apps are missing; if even one of them
        // is installed, it stays visible.
        if (!shareApi.isInstall(activity, SHARE_MEDIA.QQ)
                && !shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)
                && !shareApi.isInstall(activity, SHARE_MEDIA.SINA)) {
            textLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts password login; the password is wrapped as {"password": pwd} and the JSON bytes are
     * encoded with ContentEncoder before sending.
     */
    private void login(String phone, String pwd) {
        String BAIDUID = PrefsUtil.getString2("BAIDU_CHANNELID", "");
        try {
            progressDialog.show();
            JSONObject ssoObject = new JSONObject();
            ssoObject.put("password", pwd);
            // The encoded text overwrites the password field that viewOnClick filled with the
            // plain input.
            this.password = (ContentEncoder.encode(ssoObject.toString().getBytes()));
            AjaxParams params = new AjaxParams();
            params.put("phone", phone);
            params.put("type", "1");
            params.put("password", password);
            // The same stored channel id is sent as both channelId and userId.
            params.put("channelId", BAIDUID);
            params.put("userId", BAIDUID);
            ChatRequests.getInstance().requestLogin(loginHandler, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn://登录
                account = accountEdit.getText().toString();
                if (isBlank(account)) {
                    AppUtils.showToast(activity, "用户名不能为空");
                    return;
                }
                // userId keeps the plain typed password for now, and loginHandler replaces it
                // after the server replies.
                password = passwordEdit.getText().toString();
                userId = password;
                if (isBlank(password)) {
                    AppUtils.showToast(activity, "密码不能为空");
                    return;
                }
                login(account, password);
                break;
            case R.id.reg_layout://注册
                startActivity(new Intent(activity, RegisterActivity.class));
                break;
            case R.id.find_pwd_layout://找回密码
                startActivity(new Intent(activity, FindPwdActivity.class));
                break;
            case R.id.qq_btn:
                // The installed check is repeated here because a button may still be visible if
                // the app was removed while the screen was in the foreground.
                if (!shareApi.isInstall(activity, SHARE_MEDIA.QQ)) {
                    AppUtils.showToast(activity, "");
                    return;
                }
                shareApi.getPlatformInfo(activity, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.wx_btn:
                if (!shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    AppUtils.showToast(activity, "");
                    return;
                }
                shareApi.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.sina_btn:
                if (!shareApi.isInstall(activity, SHARE_MEDIA.SINA)) {
                    AppUtils.showToast(activity, "");
                    return;
                }
                shareApi.getPlatformInfo(activity, SHARE_MEDIA.SINA, authListener);
                break;
        }
    }

    /**
     * Result code 12 is the reply from BindPhoneActivity and carries the bound number under
     * "phone"; the intent is read without a null check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 12) {
            String phone = data.getStringExtra("phone");
            if (userInfo != null) {
                userInfo.setBindPhone(phone);
                PrefsUtil.putBoolean("IS_LOGIN", true);
                PrefsUtil.putString("USER_ACCOUNT", account);
                PrefsUtil.putString("", userId);
                MyApplication.socketClient = userInfo;
                MyApplication.isLoggedIn = true;
                setResult(1);
                finish();
            }
        } else {
            // Every other result is forwarded to UMShareAPI, which needs this call to deliver the
            // platform authorization result to authListener.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The parameter name says userid, but the caller passes the user's phone number.
     */
    private void requestUserInfo(String userid) {
        AjaxParams params = new AjaxParams();
        params.put("userid", userid);
        ChatRequests.getInstance().requestGetOptionalStock(userInfoHandler, params, "");
    }

    /**
     * Sends the platform profile to the open-login endpoint and routes the reply to
     * thirdPartyLoginHandler.
     */
    private void thirdPartyLogin(String openid, String nickname, String channelid, String headpic, String logintype) {
        AjaxParams params = new AjaxParams();
        params.put("openid", openid);
        params.put("nickename", nickname);
        params.put("channelid", channelid);
        params.put("locationsource", "android");
        params.put("logintype", logintype);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("password", "888888");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The password is built and encoded the same way as in login, but from a fixed value
        // rather than user input; the same encoded text is stored in the field and sent.
        this.password = (ContentEncoder.encode(jsonObject.toString().getBytes()));
        params.put("password", (ContentEncoder.encode(jsonObject.toString().getBytes())));
        params.put("headpic", headpic);
        ChatRequests.getInstance().requestOpenLogin(thirdPartyLoginHandler, params);

    }

}
