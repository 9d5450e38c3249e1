/*
 * Runs sign-up as two server round trips: requesting an SMS code for a phone number, then
 * submitting the registration form. Sending the code request stores the phone in sentPhone. Its
 * reply on codeHandler stores the returned message as sentCode and starts a 60-second timer that
 * locks the code button. The register button runs a chain of checks, each stopping at the first
 * failure with a toast, including comparing the typed code with sentCode and the current phone
 * with sentPhone. Only when all checks pass does it post the form, with registerHandler closing
 * the screen on success.
 */
package com.jalrovel.bailingniao.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.ApiResponse;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.ContentEncoder;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    /**
     * Starts true, so the terms count as accepted until the checkbox is unchecked; the listener
     * mirrors every later change.
     */
    private boolean agreed =true;
    private EditText accountText,passText,confirmPassText,phoneText,codeText,inviteCodeText;
    private CheckBox authBox;
    private TextView authText;
    private Button codeButton;
    private SmsCountDownTimer countDownTimer;
    /**
     * sentPhone is set when the code request is sent, and sentCode only when the server reports
     * success; both stay null until then.
     */
    private String sentPhone,sentCode;

    @Override
    public void initView() {
        setContentView(R.layout.activity_register);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);
        accountText = (EditText) findViewById(R.id.account_text);
        passText = (EditText) findViewById(R.id.pass_text);
        confirmPassText = (EditText) findViewById(R.id.pass1_text);
        phoneText = (EditText) findViewById(R.id.phone_text);
        inviteCodeText = (EditText) findViewById(R.id.yqcode_text);
        findViewById(R.id.register_btn).setOnClickListener(this);
        findViewById(R.id.code_btn).setOnClickListener(this);

        codeText = (EditText) findViewById(R.id.code_text);
        codeButton = (Button) findViewById(R.id.code_btn);
        authBox = (CheckBox) findViewById(R.id.auth_box);
        authText = (TextView) findViewById(R.id.auth_text);
        authText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        authText.getPaint().setAntiAlias(true);
        authBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                agreed = isChecked;
            }
        });
        // Runs 60 seconds in total with one tick per second; codeHandler starts it and onDestroy
        // cancels it.
        countDownTimer = new SmsCountDownTimer(60000, 1000);
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()){
            case R.id.code_btn:
                // Only the phone is validated here: it is trimmed and checked for blank, then for
                // format, before the request with type 1 goes out.
                String phone = phoneText.getText().toString().trim();
                if(isBlank(phone))
                    AppUtils.showToast(activity, "手机号码不能为空");
                else if(!AppUtils.isMobileNumber(phone))
                    AppUtils.showToast(activity, "手机号码格式错误");
                else {
                    // Recorded at send time so the register step can require that the code was
                    // sent to the number still in the field.
                    sentPhone = phone;
                    progressDialog.showSafely();
                    AjaxParams params = new AjaxParams();
                    params.put("phone", phone);
                    params.put("type", "1");
                    ChatRequests.getInstance().requestSendMessageAuth(codeHandler, params);
                }
                break;
            case R.id.register_btn:
                // Checks run in a fixed order: account (1 to 14 characters after trimming),
                // password (6 to 14), confirmation match, phone, terms, then code and phone match.
                // Example: a 15-character account fails the first check and nothing else is
                // examined.
                String account = accountText.getText().toString().trim();
                if(isBlank(account))
                    AppUtils.showToast(activity, "注册账号不能为空");
                else if(account.length()<1)
                    AppUtils.showToast(activity, "注册账号不能为空");
                else if(account.length()>14)
                    AppUtils.showToast(activity, "注册账号不超过14个字符（字母、数字、下划线）");
                else {
                    String pass = passText.getText().toString().trim();
                    if(isBlank(pass))
                        AppUtils.showToast(activity, "密码不能为空");
                    else if(pass.length()<6)
                        AppUtils.showToast(activity, "密码请输入6至14位合法字符");
                    else if(pass.length()>14)
                        AppUtils.showToast(activity, "密码请输入6至14位合法字符");
                    else {
                        String pass1 = confirmPassText.getText().toString().trim();
                        if(isBlank(pass1))
                            AppUtils.showToast(activity, "确认密码不能为空");
                        else if(!pass.equals(pass1))
                            AppUtils.showToast(activity, "密码与确认密码不一致");
                        else {
                            String cell = phoneText.getText().toString().trim();
                            if(isBlank(cell))
                                AppUtils.showToast(activity, "手机号码不能为空");
                            else if(!AppUtils.isMobileNumber(cell))
                                AppUtils.showToast(activity, "手机号码格式错误");
                            else if(!agreed)
                                AppUtils.showToast(activity, "请选择服务条款");
                            else {
                                // The code is not trimmed, unlike the other fields, so a stray
                                // space makes the equality check fail. If no code was ever sent,
                                // sentCode is null and equals returns false. The sentPhone
                                // comparison below is then never reached with a null sentPhone.
                                String code = codeText.getText().toString();
                                if(isBlank(code))
                                    AppUtils.showToast(activity, "验证码不能为空");
                                else if(!code.equals(sentCode))
                                    AppUtils.showToast(activity, "验证码错误");
                                else if(!sentPhone.equals(cell))
                                    AppUtils.showToast(activity,"手机号码与验证码手机号不一致");
                                else {
                                    String inviteCode = inviteCodeText.getText().toString();
                                    try {
                                        String encrypPass;
                                        // The confirmed password is wrapped in a JSON object,
                                        // turned into bytes and passed through
                                        // ContentEncoder.encode before sending.
                                        JSONObject object = new JSONObject();
                                        object.put("password",pass1);
                                        encrypPass = object.toString();
                                        progressDialog.showSafely();
                                        AjaxParams params = new AjaxParams();
                                        // The account goes under the phone key and the mobile
                                        // number under telephone; the invite code is sent under
                                        // netcard.
                                        params.put("phone", account);
                                        params.put("telephone",cell);
                                        params.put("password",ContentEncoder.encode(encrypPass.getBytes()));
                                        params.put("location", "android");
                                        params.put("netcard", inviteCode);
                                        params.put("profile",URLEncoder.encode("","UTF-8"));
                                        params.put("sex",URLEncoder.encode("男","UTF-8"));
                                        ChatRequests.getInstance().requestRegister(registerHandler, params);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    private Handler codeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Dismissed first so the dialog closes on both success and timeout.
            progressDialog.dismissSafely();
            switch (msg.what){
                case 10000:
                    String data = (String) msg.obj;
                    ApiResponse response = ResponseParser.getInstance().parseBaseResponse(data);
                    if(response!=null) {
                        // On code 0 the response message is taken as the verification code, and
                        // any other code shows the message as an error. A null parse result shows
                        // nothing.
                        if (response.getCode() == 0){
                            sentCode = response.getMessage();
                            countDownTimer.start();
                            AppUtils.showToast(activity,"验证码已发送");
                        }
                        else
                            AppUtils.showToast(activity,response.getMessage());
                    }
                    break;
                case 10001:
                    AppUtils.showToast(activity,"验证码发送失败");
                    break;
            }
        }
    };

    private Handler registerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();
            switch (msg.what){
                case 10000:
                    String data = (String) msg.obj;
                    ApiResponse response = ResponseParser.getInstance().parseBaseResponse(data);
                    if(response!=null) {
                        // Success shows a toast and closes the activity; failure shows the server
                        // message and keeps the form as filled in.
                        if (response.getCode() == 0){
                            AppUtils.showToast(activity, "注册成功");
                            finish();
                        }
                        else
                            AppUtils.showToast(activity,response.getMessage());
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
        // Stops pending ticks so the timer no longer updates codeButton after the activity is
        // gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Inner class so the callbacks can reach codeButton. onTick disables and greys out the button
     * each second, and onFinish restores its label, background and clickability.
     */
    class SmsCountDownTimer extends CountDownTimer{

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            codeButton.setText("验证码");
            codeButton.setBackgroundResource(R.drawable.bg_trade_round_style);
            codeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            codeButton.setClickable(false);
            codeButton.setBackgroundResource(R.drawable.bg_trade_round_greey_style);
            // Integer division drops the fraction: 45300 ms remaining shows 45.
            codeButton.setText("已发送("+ millisUntilFinished/1000 +")");
        }
    }

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
}
