/*
 * Resets a forgotten password in two round trips: the code button checks the phone number and asks
 * the server to send a verification code, and the submit button checks that code, the phone and
 * the new password on the device before posting the reset. codeHandler and resetHandler receive
 * the server replies, dismiss the progress dialog and parse them with ResponseParser. A code
 * request must succeed first, because submit compares the typed code with the value stored from
 * that reply and the phone with the number the code was sent to. CodeTimer locks the code button
 * for sixty seconds after each successful send.
 */
package com.jalrovel.bailingniao.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.ApiResponse;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.ContentEncoder;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwdActivity extends BaseActivity {

    private EditText accountText;
    private EditText phoneText;
    private EditText passText;
    private EditText confirmPassText;
    private EditText codeText;
    private Button codeButton;

    /**
     * Filled on submit: phone is the typed number, and password holds first the trimmed plain text
     * and then, inside resetPassword, the encoded form that is sent.
     */
    private String phone;
    /**
     * Expected verification code, taken from the message of a successful send reply; it stays null
     * until then, so every submit fails the code check.
     */
    private String code;
    private String password;

    /**
     * Number the last code request was made for, stored just before that request goes out; submit
     * requires the current phone field to equal it.
     */
    private String codePhone;
    private CodeTimer timer;
    /**
     * Handles the send-code reply: what 10000 carries the response text in obj and 10001 only
     * shows a send-failure toast. A parsed code of 0 stores the returned message as the expected
     * code and starts the countdown; any other code shows the server message, and a null parse
     * result shows nothing.
     */
    private Handler codeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000:
                    String content = (String) msg.obj;
                    ApiResponse base = ResponseParser.getInstance().parseBaseResponse(content);
                    if (base != null) {
                        if (base.getCode() == 0) {
                            code = base.getMessage();
                            timer.start();
                        } else {
                            AppUtils.showToast(activity, base.getMessage());
                        }
                    }
                    break;
                case 10001:
                    AppUtils.showToast(activity, "验证码发送失败");
                    break;
            }
        }
    };

    /**
     * Handles the reset reply the same way: code 0 shows a success toast and finishes the
     * activity, other codes show the server message, and 10001 shows a timeout toast.
     */
    private Handler resetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000:
                    String content = (String) msg.obj;
                    ApiResponse base = ResponseParser.getInstance().parseBaseResponse(content);
                    if (base != null) {
                        if (base.getCode() == 0) {
                            AppUtils.showToast(activity, "密码设置成功");
                            finish();
                        } else {
                            AppUtils.showToast(activity, base.getMessage());
                        }
                    }
                    break;
                case 10001:
                    progressDialog.dismissSafely();
                    AppUtils.showToast(activity, "请求超时");
                    break;
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_find_pwd);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);
        findViewById(R.id.sub_btn).setOnClickListener(this);
        findViewById(R.id.code_btn).setOnClickListener(this);
        codeButton = (Button) findViewById(R.id.code_btn);
        accountText = (EditText) findViewById(R.id.account_text);
        phoneText = (EditText) findViewById(R.id.phone_text);
        passText = (EditText) findViewById(R.id.pass_text);
        confirmPassText = (EditText) findViewById(R.id.pass_text1);
        codeText = (EditText) findViewById(R.id.code_text);
        // Counts down 60000 ms with a tick every 1000 ms, so the button label falls from about 60
        // toward 1 before onFinish restores it.
        timer = new CodeTimer(60 * 1000, 1000);
    }

    /**
     * Wraps the plain password in a JSON object such as {"password":"abc123"}, encodes that
     * string's bytes with ContentEncoder and posts the result as pwd together with phone;
     * resetHandler receives the reply. The encoded string also replaces the password field.
     */
    private void resetPassword(String userName,String passWord,String phone) {
        JSONObject json = new JSONObject();
        try {
            json.put("password", passWord);
            String after = ContentEncoder.encode(json.toString().getBytes());
            this.password = after;
            AjaxParams params = new AjaxParams();
            params.put("phone", phone);
            params.put("pwd", after);
            ChatRequests.getInstance().requestResetPw(resetHandler, params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.code_btn:
                String phoneV = phoneText.getText().toString();
                if (isBlank(phoneV)) {
                    AppUtils.showToast(activity, "手机号码不能为空");
                } else {
                    if (!AppUtils.isMobileNumber(phoneV)) {
                        AppUtils.showToast(activity, "手机号码格式错误");
                    } else {
                        // Stored before the request is sent, so a later submit can reject a phone
                        // field that was changed after the code was requested.
                        codePhone = phoneV;
                        progressDialog.showSafely();
                        AjaxParams params = new AjaxParams();
                        params.put("phone", phoneV);
                        ChatRequests.getInstance().requestSendMessageAuth(codeHandler, params);
                    }
                }
                break;
            case R.id.sub_btn:
                // The checks run in this order and stop at the first failure with a toast: phone
                // present, phone format, code present, code equal to the stored one, phone equal
                // to codePhone, password length 6 to 14 after trimming, then confirmation equal.
                phone = phoneText.getText().toString();

                if (isBlank(phone)) {
                    AppUtils.showToast(activity, "手机号码不能为空");
                } else {
                    if (!AppUtils.isMobileNumber(phone)) {
                        AppUtils.showToast(activity, "手机号码格式错误");
                    } else {
                        String codeV = codeText.getText().toString();
                        if (isBlank(codeV)) {
                            AppUtils.showToast(activity, "验证码不能为空");
                        } else {
                            // code is null until a send succeeds, and codePhone is set before that
                            // send, so reaching the codePhone comparison below means codePhone is
                            // not null.
                            if (!codeV.equals(code)) {
                                AppUtils.showToast(activity, "验证码错误");
                            } else {
                                if (!codePhone.equals(phone)) {
                                    AppUtils.showToast(activity, "手机号码与验证码手机号不一致");
                                } else {
                                    // Trimmed before the length check: "  abc12  " becomes
                                    // "abc12", 5 characters, and is rejected as too short.
                                    password = passText.getText().toString().trim();
                                    if (isBlank(password)) {
                                        AppUtils.showToast(activity, "密码不能为空");
                                    } else if (password.length() < 6) {
                                        AppUtils.showToast(activity, "密码请输入6至14位合法字符");
                                    } else if (password.length() > 14) {
                                        AppUtils.showToast(activity, "密码请输入6至14位合法字符");
                                    } else {
                                        // The confirmation is compared untrimmed, so a
                                        // confirmation of "abc123 " does not match a trimmed
                                        // password "abc123".
                                        String confirmPass = confirmPassText.getText().toString();
                                        if (!confirmPass.equals(password)) {
                                            AppUtils.showToast(activity, "密码与确认密码不一致");
                                        }else {
                                            progressDialog.showSafely();
                                            resetPassword(null,password,phone);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Drives the code button state: onTick makes it unclickable with a grey background and the
     * remaining seconds, onFinish makes it clickable again with the original label and background.
     */
    class CodeTimer extends CountDownTimer {

        public CodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            codeButton.setText("获取验证码");
            codeButton.setBackgroundResource(R.drawable.bg_trade_round_style);
            codeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            codeButton.setClickable(false);
            codeButton.setBackgroundResource(R.drawable.bg_trade_round_greey_style);
            // Integer division truncates the remaining time: 45800 ms left shows 已发送(45).
            codeButton.setText("已发送(" + millisUntilFinished / 1000 + ")");
        }
    }
}
