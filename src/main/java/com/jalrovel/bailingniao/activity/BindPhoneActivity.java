/*
 * Lets a logged-in user bind a phone number in two steps. Tapping code_btn checks the number,
 * saves it as checkedPhone and asks the server for a code, and codeHandler keeps the code returned
 * in the reply message and starts a 60-second button countdown. Tapping sub_btn compares the typed
 * code with that saved code on the device, checks that the number has not changed since the code
 * was sent, and then sends the binding through bindHandler. On success, the screen returns result
 * 12 with the new phone and finishes.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.ApiResponse;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;

import net.tsz.afinal.http.AjaxParams;

/**
 * 登录用户进行手机号绑定
 */
public class BindPhoneActivity extends BaseActivity {

    private EditText phoneEdit, codeEdit;
    private Button codeButton;
    private CodeCountDownTimer countDown;
    /**
     * phone holds the number at submit time, checkedPhone the number the code was sent to, and
     * verifyCode the code taken from the send reply.
     */
    private String phone, checkedPhone, verifyCode;

    private ImageView headImage;
    private TextView nickText;  //登录用户的昵称显示
    private String originalPhone, userName, iconUrl;    //登录用户的手机号、昵称和头像

    private DisplayImageOptions imageOptions;  //头像的图片配置

    private Handler codeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Both handlers hide the dialog first; what 10000 carries the reply text in obj, and
            // 10001 is treated as a failed request.
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000:
                    String data = (String) msg.obj;
                    ApiResponse response = ResponseParser.getInstance().parseBaseResponse(data);
                    if (response != null) {
                        if (response.getCode() == 0) {
                            // The reply's message text is kept as the expected code, and the
                            // button countdown only starts once the send has succeeded.
                            verifyCode = response.getMessage();
                            countDown.start();
                        } else {
                            AppUtils.showToast(activity, response.getMessage());
                        }
                    }
                    break;
                case 10001:
                    AppUtils.showToast(activity, "验证码发送失败");
                    break;
            }
        }
    };

    private Handler bindHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000:
                    String data = (String) msg.obj;
                    ApiResponse response = ResponseParser.getInstance().parseBaseResponse(data);
                    if (response == null) {
                        break;
                    }
                    if (response.getCode() == 0) {
                        // Returns result code 12 with the bound number under "phone" to the
                        // calling screen.
                        setResult(12, new Intent().putExtra("phone", phone));
                        finish();
                    } else {
                        AppUtils.showToast(activity, response.getMessage());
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
        setContentView(R.layout.activity_bind_phone);
        StatusBarUtil.setStatusBarColor(this, -1, true);//设置状态栏颜色
        originalPhone = getIntent().getStringExtra("phone");
        userName = getIntent().getStringExtra("name");
        iconUrl = getIntent().getStringExtra("iconurl");

        headImage = (ImageView) findViewById(R.id.head_img);
        nickText = (TextView) findViewById(R.id.nick_text);

        findViewById(R.id.sub_btn).setOnClickListener(this);
        findViewById(R.id.code_btn).setOnClickListener(this);

        codeButton = (Button) findViewById(R.id.code_btn);

        phoneEdit = (EditText) findViewById(R.id.phone_text);
        codeEdit = (EditText) findViewById(R.id.code_text);
        // Runs for 60 seconds, ticking once per second; see CodeCountDownTimer.
        countDown = new CodeCountDownTimer(60000, 1000);

        imageOptions = new DisplayImageOptions.Builder()   //设置图片
                .showImageOnLoading(R.drawable.grxxtx)
                .showImageForEmptyUri(R.drawable.grxxtx)
                .showImageOnFail(R.drawable.grxxtx)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(360)).build();

        if (userName != null) {
            nickText.setText(userName);
        }
        ImageLoader.getInstance().displayImage(iconUrl, headImage, imageOptions); //设置图片
    }

    /**
     * phone is the account's existing number from the intent, and telephone is the newly verified
     * one.
     */
    private void bindPhone(String phone, String telephone) {
        AjaxParams params = new AjaxParams();
        params.put("phone", phone);
        params.put("telephone", telephone);
        ChatRequests.getInstance().requestAvatar(bindHandler, params);
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.code_btn:
                String phoneCheck = phoneEdit.getText().toString();
                if (isBlank(phoneCheck)) {
                    AppUtils.showToast(activity, "手机号码不能为空");
                } else if (!AppUtils.isMobileNumber(phoneCheck)) {
                    AppUtils.showToast(activity, "手机号码格式错误");
                } else {
                    // Saved so that submitting can check the number was not edited after the code
                    // was sent.
                    checkedPhone = phoneCheck;
                    progressDialog.showSafely();
                    AjaxParams params = new AjaxParams();
                    params.put("phone", phoneCheck);
                    ChatRequests.getInstance().requestSendMessageAuth(codeHandler, params);
                }
                break;
            case R.id.sub_btn:
                phone = phoneEdit.getText().toString();
                if (isBlank(phone)) {
                    AppUtils.showToast(activity, "手机号码不能为空");
                } else if (!AppUtils.isMobileNumber(phone)) {
                    AppUtils.showToast(activity, "手机号码格式错误");
                } else {
                    String code = codeEdit.getText().toString();
                    if (isBlank(code)) {
                        AppUtils.showToast(activity, "验证码不能为空");
                    } else if (!code.equals(verifyCode)) {
                        AppUtils.showToast(activity, "验证码错误");
                    } else if (!checkedPhone.equals(phone)) {
                        AppUtils.showToast(activity, "手机号码与验证码手机号不一致");
                    } else {
                        progressDialog.showSafely();
                        bindPhone(originalPhone, phone);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so they no longer touch the button after the screen is gone.
        countDown.cancel();
        super.onDestroy();
    }

    /**
     * 验证码倒计时
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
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
            // Keeps the button disabled while counting down; integer division shows whole seconds,
            // so 45300 ms left shows 45.
            codeButton.setClickable(false);
            codeButton.setBackgroundResource(R.drawable.bg_trade_round_greey_style);
            codeButton.setText("已发送(" + (millisUntilFinished / 1000) + ")");
        }

    }
}
