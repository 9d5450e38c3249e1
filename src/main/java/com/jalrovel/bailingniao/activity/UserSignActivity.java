/*
 * Runs the daily sign-in screen: a month calendar marked with sign-in records, a button to sign
 * in, a streak and coin line, and a grid of sign-in history days. Requests are chained through
 * Handlers. After a sign-in reply, the current month's records are reloaded. Every records reply,
 * whatever its outcome, triggers a status request that sets the streak text and the button label.
 * Changing the calendar month loads that month's records, and the history grid is loaded once at
 * start without needing a user.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.QiandaoGridAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.model.SignDay;
import com.jalrovel.bailingniao.model.AccountInfo;
import com.jalrovel.bailingniao.model.SignRecord;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.MyCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class UserSignActivity extends BaseActivity {

    private MyCalendar calendar;
    private TextView timeText, signText;
    private Button signButton;

    /**
     * "yyyy-MM" matches the string built in onDateChanged, so loadSignRecords always receives a
     * month in the same shape.
     */
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    private String selectedMonth = null;

    /**
     * Taken from the "isSign" extra, it only sets the first label. statusHandler later overwrites
     * the label from the server.
     */
    private int signedFlag;

    private GridView signGrid;
    private QiandaoGridAdapter signAdapter;
    private List<SignDay> signDays = new ArrayList<SignDay>();

    @Override
    public void initView() {
        setContentView(R.layout.activity_sign);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE,true);

        signedFlag = getIntent().getIntExtra("isSign", 0);

        calendar = (MyCalendar) findViewById(R.id.my_calender);

        timeText = (TextView) findViewById(R.id.time_text);
        // The header starts at the month of the calendar's current day.
        timeText.setText(monthFormat.format(calendar.getThisday()));

        findViewById(R.id.last_btn).setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);

        signButton = (Button) findViewById(R.id.sign_btn);
        signButton.setOnClickListener(this);

        signText = (TextView) findViewById(R.id.sign_text);

        signGrid = (GridView) findViewById(R.id.sign_grid);

        signAdapter = new QiandaoGridAdapter(activity, signDays);
        signGrid.setAdapter(signAdapter);

        if (signedFlag == 1) {
            signButton.setText("已签到");
        } else {
            signButton.setText("签到");
        }

        calendar.setOnCalendarDateChangedListener(new MyCalendar.DateChangedListener() {
            @Override
            public void onDateChanged(int year, int month, String date) {
                // Pads the month to two digits: month 3 becomes "03" and 11 stays "11".
                if (month < 10) {
                    selectedMonth = "0" + month;
                } else {
                    selectedMonth = "" + month;
                }

                // The result, year + "-" + padded month, has the same yyyy-MM shape as
                // monthFormat.
                final String time = year + "-" + selectedMonth;
                timeText.setText(time);

                if (getUserInfo() != null) {
                    progressDialog.showSafely();
                    loadSignRecords(time, getUserInfo().getPhone());
                }
            }
        });

        calendar.setOnCalendarClickListener(new MyCalendar.DayClickListener() {
            @Override
            public void onDayClick(int year, int month, String date) {

            }
        });

        if (getUserInfo() != null) {
            progressDialog.showSafely();
            // The first load uses the app-wide date from MyApplication, not the calendar's day.
            loadSignRecords(monthFormat.format(MyApplication.getInstance().getDate()), getUserInfo().getPhone());
        }

        // 加载历史数据
        loadSignHistory();
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.sign_btn:
                if (!isLoggedIn()) {
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }

                // The button label doubles as the signed state. Once it reads 已签到, whether from
                // the intent flag or a sign state of 1, tapping does nothing.
                String signButtonText = signButton.getText().toString();
                if (!isBlank(signButtonText) && signButtonText.equals("已签到")) {
                    return;
                }

                if (getUserInfo() != null) {
                    progressDialog.showSafely();
                    signIn(getUserInfo().getPhone());
                }
                break;
            case R.id.last_btn:
                if (!isLoggedIn()) {
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }

                // Browsing months needs a logged-in user, like signing in does.
                calendar.showPreviousMonth("");
                break;
            case R.id.next_btn:
                if (!isLoggedIn()) {
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }

                calendar.showNextMonth("");
                break;
            default:
                break;
        }
    }

    private Handler signHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();

            switch (msg.what) {
                case 10000:
                    String result = (String) msg.obj;
                    // The server's message is shown as a toast whether signing in succeeded or
                    // not.
                    AccountInfo accountInfo = ResponseParser.getInstance().parseSignInfo(result);
                    if (accountInfo != null) {
                        AppUtils.showToast(activity, accountInfo.getMessage());
                    }

                    if (getUserInfo() != null) {
                        // Reloads the month of MyApplication's date, not the month currently
                        // shown, and this reload in turn refreshes the status and button.
                        loadSignRecords(monthFormat.format(MyApplication.getInstance().getDate()), getUserInfo().getPhone());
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

    private void signIn(String phone) {
        AjaxParams params = new AjaxParams();
        params.put("phone", phone);
        ChatRequests.getInstance().requestSign(signHandler, params);
    }

    private Handler recordsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();

            // Sent before msg.what is checked, so the status request also follows timeouts and
            // other failures.
            if (getUserInfo() != null) {
                loadSignStatus(getUserInfo().getPhone());
            }

            switch (msg.what) {
                case 10000:
                    String result = (String) msg.obj;
                    List<SignRecord> signRecords = ResponseParser.getInstance().parseSignRecords(result);
                    if (signRecords != null) {
                        // Runs only when parsing produced a list. A null result leaves the
                        // calendar's marks unchanged.
                        calendar.resetData();
                        calendar.setEvents(signRecords);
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

    private void loadSignRecords(String month, String phone) {
        AjaxParams params = new AjaxParams();
        params.put("month", month);
        params.put("phone", phone);
        ChatRequests.getInstance().requestUserSignCont(recordsHandler, params);
    }

    private Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();

            switch (msg.what) {
                case 10000:
                    String result = (String) msg.obj;
                    AccountInfo accountInfo = ResponseParser.getInstance().parseSignInfo(result);
                    if (accountInfo != null) {
                        // Example: 3 continuous days and 5 added gold give "您已连续签到3天，得5金币！".
                        signText.setText("您已连续签到" + accountInfo.getContinuousDays() + "天，得" + accountInfo.getAddGold() + "金币！");
                        // A server sign state of 1 shows 已签到, and any other value shows 签到, so the
                        // server can reset a label set from the intent.
                        if (accountInfo.getSignState() == 1) {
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

    private void loadSignStatus(String phone) {
        AjaxParams params = new AjaxParams();
        params.put("phone", phone);
        ChatRequests.getInstance().requestSignContent(statusHandler, params);
    }

    private Handler historyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();

            switch (msg.what) {
                case 10000:
                    String result = (String) msg.obj;
                    List<SignDay> loadedSignDays = ResponseParser.getInstance().parseSignDays(result);
                    // Replaces the grid's days with the parsed list on each successful reply.
                    signDays.clear();
                    signDays.addAll(loadedSignDays);
                    signAdapter.notifyDataSetChanged();
                    break;
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    break;
                default:
                    break;
            }
        }
    };

    private void loadSignHistory() {
        AjaxParams params = new AjaxParams();
        // Sent with empty params, so no user identifier goes with this request.
        ChatRequests.getInstance().requestSignIn(historyHandler, params);
    }
}
