/*
 * Lets a logged-in user change the password after confirming a phone number with an SMS code. The
 * code button validates the phone, remembers it in phone and requests a code; codeHandler stores
 * the code text from the server's reply in verifyCode and starts a 60-second countdown that
 * disables the button. The save button checks every field on the device, including that the typed
 * code equals verifyCode and that the phone field still equals phone, then sends the old and new
 * passwords encoded together. updateHandler stores the new password in preferences and closes the
 * screen on success.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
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
import com.jalrovel.bailingniao.util.PrefsUtil;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PwdUpdateActivity extends BaseActivity {
    private EditText oldPwdText;
    private EditText newPwdText;
    private EditText confirmPwdText;
    private EditText phoneText;
    private EditText codeText;
    private String phone;
    private String verifyCode;
    private Button codeButton;
    private CodeCountDownTimer countDownTimer;
    private String newPassword;

    @Override
    public void initView() {
        setContentView(R.layout.activity_pwd_update);
        StatusBarUtil.setStatusBarColor(this,
                -1, true);
        AppUtils.activitiesTwo.add(this);
        oldPwdText = (EditText) findViewById(R.id.olpwd_text);
        newPwdText = (EditText) findViewById(R.id.pass_text);
        confirmPwdText = (EditText) findViewById(R.id.pass1_text);
        codeText = (EditText) findViewById(R.id.code_text);
        phoneText = (EditText) findViewById(R.id.phone_text);
        codeButton = (Button) findViewById(R.id.code_btn);
        codeButton.setOnClickListener(this);
        // Only a logged-in user gets the phone field prefilled; it stays editable.
        if (isLoggedIn()) {
            phoneText.setText(getUserInfo().getPhone());
        }
        findViewById(R.id.save_btn).setOnClickListener(this);
        // 60000 ms in total with a tick each 1000 ms; each tick shows whole seconds left by
        // integer division, e.g. 42500 ms shows 42.
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.code_btn:
                String phoneNumber = phoneText.getText().toString().trim();
                if (isBlank(phoneNumber)) {
                    AppUtils.showToast(activity, "手机号码不能为空");
                    return;
                }
                if (!AppUtils.isMobileNumber(phoneNumber)) {
                    AppUtils.showToast(activity, "手机号码格式错误");
                    return;
                }
                // The phone that received the code is remembered so the save step can reject a
                // number edited afterwards.
                this.phone = phoneNumber;
                progressDialog.showSafely();
                AjaxParams params = new AjaxParams();
                params.put("phone", phoneNumber);
                ChatRequests.getInstance().requestSendMessageAuth(codeHandler, params);
                break;
            case R.id.save_btn:
                if (!isLoggedIn()) {
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                String oldPassword = oldPwdText.getText().toString().trim();
                String newPassword1 = newPwdText.getText().toString().trim();
                // The new-password field is trimmed but the confirmation is not, so the equality
                // check below fails if the confirmation has leading or trailing spaces.
                newPassword = confirmPwdText.getText().toString();
                if (isBlank(oldPassword)) {
                    AppUtils.showToast(activity, "旧密码不能为空");
                    return;
                }
                if (isBlank(newPassword1)) {
                    AppUtils.showToast(activity, "新密码不能为空");
                    return;
                }
                // The accepted length is 6 to 14 inclusive: 5 characters are rejected, while 6 and
                // 14 pass.
                if (newPassword1.length() < 6) {
                    AppUtils.showToast(activity, "密码请输入6至14位合法字符");
                    return;
                }
                if (newPassword1.length() > 14) {
                    AppUtils.showToast(activity, "密码请输入6至14位合法字符");
                    return;
                }
                if (oldPassword.equals(newPassword1)) {
                    AppUtils.showToast(activity, "新密码和旧密码一致");
                    return;
                }
                if (isBlank(newPassword)) {
                    AppUtils.showToast(activity, "确认密码不能为空");
                    return;
                }
                if (!newPassword1.equals(newPassword)) {
                    AppUtils.showToast(activity, "密码和确认密码不一致");
                    return;
                }
                String verifyCodeText = codeText.getText().toString();
                if (isBlank(verifyCodeText)) {
                    AppUtils.showToast(activity, "验证码不能为空");
                    return;
                }
                // verifyCode is null until a code reply arrives, and equals against null is false,
                // so saving before requesting a code shows the wrong-code toast.
                if (!verifyCodeText.equals(verifyCode)) {
                    AppUtils.showToast(activity, "验证码错误");
                    return;
                }
                String phoneNumber1 = phoneText.getText().toString().trim();
                // This runs only after a code was received, so phone has been set.
                if (!phone.equals(phoneNumber1)) {
                    AppUtils.showToast(activity, "手机号码与验证码手机号不一致");
                    return;
                }
                // If the user info is missing, nothing is sent and no toast appears.
                if (getUserInfo() != null) {
                    try {
                        progressDialog.showSafely();
                        // The same JSON object first gets newPwd and then oldPwd; the object with
                        // both keys is encoded and sent as the single "pwd" parameter.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("newPwd", newPassword);
                        String newPwd = ContentEncoder.encode(jsonObject.toString().getBytes());
                        jsonObject.put("oldPwd", oldPassword);
                        AjaxParams params1 = new AjaxParams();
                        params1.put("phone", getUserInfo().getPhone());
                        params1.put("pwd", ContentEncoder.encode(jsonObject.toString().getBytes()));
                        ChatRequests.getInstance().requestModifyPw(updateHandler, params1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private Handler codeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000:
                    String response = (String) msg.obj;
                    ApiResponse baseResponse = ResponseParser.getInstance().parseBaseResponse(response);
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // On code 0 the reply's message field holds the code, which is kept
                            // for the comparison made on save.
                            verifyCode = baseResponse.getMessage();
                            // The timer's first tick disables the button, so it cannot be pressed
                            // again until onFinish.
                            countDownTimer.start();
                            AppUtils.showToast(activity, "验证码已发送");
                        } else {
                            AppUtils.showToast(activity, baseResponse.getMessage());
                        }
                    }
                    break;
                case 10001:
                    AppUtils.showToast(activity, "验证码发送失败");
                    break;
            }
        }
    };

    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000:
                    String response = (String) msg.obj;
                    ApiResponse baseResponse = ResponseParser.getInstance().parseBaseResponse(response);
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // The try block is only needed because JSONObject.put declares
                            // JSONException; the new password from the confirmation field is
                            // stored as-is under "USER_PWD" before the screen closes.
                            try {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("password", newPassword);
                                PrefsUtil.putString("USER_PWD", newPassword);
                                AppUtils.showToast(activity, "修改成功");
                                finish();
                            } catch (JSONException e) {
                            }
                        } else {
                            AppUtils.showToast(activity, baseResponse.getMessage());
                        }
                    }
                    break;
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling first stops pending ticks from touching the button after the activity is
        // gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * An inner, non-static class so its callbacks can change codeButton directly.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label, the normal background and clickability once the 60 seconds run
            // out.
            codeButton.setText("验证码");
            codeButton.setBackgroundResource(R.drawable.bg_trade_round_style);
            codeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick reapplies the disabled state and grey background together with the
            // remaining seconds.
            codeButton.setClickable(false);
            codeButton.setBackgroundResource(R.drawable.bg_trade_round_greey_style);
            codeButton.setText("已发送(" + millisUntilFinished / 1000 + ")");
        }
    }
}
