/*
 * Base class for the app's screens. onCreate stores the activity, registers it in
 * AppUtils.activitiesThree, creates the shared LoadingDialog and then calls the subclass's
 * initView, so subclasses can use progressDialog while building views. Every click is routed to
 * the subclass's viewOnClick. It also keeps a list of horizontal scroll views to move together,
 * and provides login checks and a VIP prompt based on MyApplication's static state.
 */
package com.jalrovel.bailingniao.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.model.UserInfo;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.BaseScrollView;
import com.jalrovel.bailingniao.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于统一一些固定的处理，提取一些常用的功能
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    public Activity activity;
    public LinearLayout linearLayout;
    public ListView listView;
    public List<BaseScrollView> scrollViews = new ArrayList<BaseScrollView>();
    public HorizontalScrollView horizontalScrollView;
    public LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AppUtils.activitiesThree.add(this);

        // Created before initView, since subclasses show the dialog from inside it.
        progressDialog = new LoadingDialog(activity, R.style.CustomProgressDialog);
        initView();
    }

    abstract public void initView();

    /**
     * Screens that take JclService's refreshes set its listener in onResume; a paused screen
     * takes no more of them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JclService.setListener(null);
    }

    /**
     * Moves every registered scroll view to (x, y) except the one held in horizontalScrollView;
     * oldx and oldy are not used.
     */
    public void scrollAllTo(int x, int y, int oldx, int oldy) {
        for (BaseScrollView horizontalscrollview : this.scrollViews) {
            if (this.horizontalScrollView != horizontalscrollview) {
                horizontalscrollview.smoothScrollTo(x, y);
            }
        }
    }

    /**
     * Aligns a new scroll view with the current offset of the last one registered. The scroll is
     * posted to listView so that it runs later on the UI thread, which means listView must already
     * be set whenever that offset is nonzero.
     */
    public void addScrollView(final BaseScrollView scrollView) {
        if (!scrollViews.isEmpty()) {
            int size = scrollViews.size();
            final int scrollX = scrollViews.get(size - 1).getScrollX();
            //滑到当前的scrollview位置
            if (scrollX != 0) {
                listView.post(new Runnable() {

                    @Override
                    public void run() {
                        scrollView.scrollTo(scrollX, 0);
                    }
                });
            }
        }
        scrollViews.add(scrollView);
    }

    @Override
    public void onClick(View v) {
        viewOnClick(v);
    }

    abstract public void viewOnClick(View view);

    public boolean isBlank(String username) {
        // Returns true for null, for an empty string and for whitespace only.
        return username == null || username.trim().length() <= 0;
    }

    /**
     * 判断是否已经登录
     */
    public boolean isLoggedIn() {
        // A user counts as logged in only when the flag is set and socketClient is non-null.
        if (MyApplication.isLoggedIn && MyApplication.socketClient != null) {
            return true;
        }
        return false;
    }

    public UserInfo getUserInfo() {
        if (MyApplication.isLoggedIn && MyApplication.socketClient != null) {
            return MyApplication.socketClient;
        }
        return null;
    }

    public void showVipDialog() {
        // Cancel just closes the dialog, while the confirm button opens PayVipActivity.
        new AlertDialog.Builder(activity).setTitle(R.string.app_name)
                .setMessage("是否开通VIP")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent vipIntent = new Intent(activity, PayVipActivity.class);
                        startActivity(vipIntent);
                    }

                }).create().show();
    }

}
