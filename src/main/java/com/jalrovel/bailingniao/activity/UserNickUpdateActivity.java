/*
 * Edits either the user's nickname or the profile text on one screen, chosen by the "type" extra:
 * 0 selects nickname and any other value selects profile. The save button checks login, validates
 * the trimmed input and sends it URL-encoded to the server. On a reply with code 0, the new value
 * is pushed to MyApplication.socketClient and the screen closes. The raw text is kept in a field
 * so the reply handler can store the same trimmed value the request sent.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.model.ApiResponse;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.TitleView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.tsz.afinal.http.AjaxParams;

public class UserNickUpdateActivity extends BaseActivity {

    private TitleView titleView;
    private EditText nickEdit;
    private int editType = 0; // 0：昵称 1：简介
    /**
     * Holds the untrimmed text read when save is tapped. Both updateProfile and updateHandler trim
     * it, so they use the same value.
     */
    private String input;

    @Override
    public void initView() {
        editType = getIntent().getIntExtra("type", 0);
        setContentView(R.layout.activity_usernick_update);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE,true);

        nickEdit = (EditText) findViewById(R.id.nick_text);
        titleView = (TitleView) findViewById(R.id.title_view);

        findViewById(R.id.login_btn).setOnClickListener(this);

        // 昵称修改UI
        if (editType == 0) {
            titleView.setTitleContent("修改昵称");
            if (getUserInfo() != null) {
                nickEdit.setText(getUserInfo().getNickName());
                // Places the cursor after the prefilled nickname so typing continues at the end.
                nickEdit.setSelection(getUserInfo().getNickName().length());
            }
        }
        // 简介修改UI
        else {
            titleView.setTitleContent("修改简介");
            if (getUserInfo() != null) {
                nickEdit.setText(getUserInfo().getProfile());
                nickEdit.setSelection(getUserInfo().getProfile().length());
            }
        }
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // 保存修改
                input = nickEdit.getText().toString();
                // A logged-out user, or one with no user info, is sent to the login screen instead
                // of saving.
                if (!isLoggedIn()) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    if (getUserInfo() != null) {
                        if (editType == 0) {
                            // Checks run in a fixed order: blank, too long, too short, unchanged.
                            // Each failed check shows a toast and returns without sending a
                            // request.
                            if (isBlank(input)) {
                                AppUtils.showToast(activity, "昵称不能为空");
                                return;
                            }

                            // Lengths count the trimmed text in chars and the limits include their
                            // bounds: 10 passes and 11 fails. Example: "  ab  " trims to 2 chars
                            // and meets the minimum.
                            if (input.trim().length()>10) {
                                AppUtils.showToast(activity, "昵称长度不能大于10");
                                return;
                            }

                            if (input.trim().length()<2) {
                                AppUtils.showToast(activity, "昵称长度不能小于2");
                                return;
                            }

                            // The trimmed input is compared, so surrounding the old nickname with
                            // spaces still counts as unchanged.
                            if (input.trim().equals(getUserInfo().getNickName())) {
                                AppUtils.showToast(activity, "昵称与原昵称相同");
                                return;
                            }
                        } else {
                            if (isBlank(input)) {
                                AppUtils.showToast(activity, "简介不能为空");
                                return;
                            }

                            // Profile text uses a wider limit than the nickname: 2 to 30 trimmed
                            // chars.
                            if (input.trim().length()>30) {
                                AppUtils.showToast(activity, "简介长度不能大于30");
                                return;
                            }

                            if (input.trim().length()<2) {
                                AppUtils.showToast(activity, "简介长度不能小于2");
                                return;
                            }

                            if (input.trim().equals(getUserInfo().getProfile())) {
                                AppUtils.showToast(activity, "简介与原简介相同");
                                return;
                            }
                        }

                        // Only the trimmed text is sent.
                        updateProfile(input.trim(), editType);
                    } else {
                        startActivity(new Intent(activity, LoginActivity.class));
                    }
                }
                break;
            default:
                break;
        }
    }

    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();

            switch (msg.what) {
                case 10000:
                    String result = (String) msg.obj;
                    ApiResponse apiResponse = ResponseParser.getInstance().parseBaseResponse(result);
                    // Code 0 is success. Any other code shows the server's own message and keeps
                    // the screen open for another try.
                    if (apiResponse.getCode() == 0) {
                        AppUtils.showToast(activity, "修改成功");
                        if (editType == 0) {
                            // Updates the copy held by socketClient so the rest of the app sees
                            // the new value without reloading it.
                            MyApplication.socketClient.setNickName(input.trim());
                        } else {
                            MyApplication.socketClient.setProfile(input.trim());
                        }
                        finish();
                    } else {
                        AppUtils.showToast(activity, apiResponse.getMessage());
                    }
                    break;
                case 10001:
                    AppUtils.showToast(activity, "修改失败！");
                    break;
                default:
                    break;
            }
        }
    };

    private void updateProfile(String input, int type) {
        AjaxParams params = new AjaxParams();
        // The phone number identifies the user. A nickname is sent under "trueName" and a profile
        // under "profile".
        params.put("phone", getUserInfo().getPhone());
        try {
            if (type == 0) {
                // UTF-8 is a charset every Java platform must support, so the catch below is not
                // expected to run.
                params.put("trueName", URLEncoder.encode(input, "UTF-8"));
            } else {
                params.put("profile", URLEncoder.encode(input, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The request goes through requestAvatar, and its reply is handled by updateHandler.
        ChatRequests.getInstance().requestAvatar(updateHandler, params);
    }
}
