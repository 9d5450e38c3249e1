/*
 * Shows the title and time of a single Message2 passed in the starting Intent under "item", which
 * is the key the message list screen uses.
 */
package com.jalrovel.bailingniao.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.Message2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserMessageDetailActivity extends BaseActivity {
    private TextView titleText, timeText;
    private Message2 message;

    /**
     * getTime() is passed to new Date, so it is read as milliseconds since the epoch. It is shown
     * as year-month-day hour:minute in the device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");


    @Override
    public void initView() {
        setContentView(R.layout.activity_user_message_detail);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE,true);

        message = (Message2) getIntent().getSerializableExtra("item");
        titleText = (TextView) findViewById(R.id.title_text);
        timeText = (TextView) findViewById(R.id.time_text);

        // Without an "item" extra, both text views keep their layout defaults.
        if (message != null) {
            titleText.setText(message.getTitle());
            timeText.setText(dateFormat.format(new Date(message.getTime())));
        }
    }

    @Override
    public void viewOnClick(View v) {

    }
}
