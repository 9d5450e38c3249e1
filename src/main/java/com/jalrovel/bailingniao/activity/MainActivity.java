/*
 * Hosts the app's five main screens in a TabHost, with five radio buttons that are kept in step
 * with the current tab. At startup it selects the first tab, registers an update check that may
 * show a dialog, and initializes SocketTradeService from an asset stream. A second back press
 * within two seconds stops the trade and Jcl services, closes the tracked activities and ends the
 * process.
 */
package com.jalrovel.bailingniao.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.trade.model.Callback;
import com.jalrovel.bailingniao.trade.model.DownloadResponse;
import com.jalrovel.bailingniao.trade.service.SocketTradeService;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.PrefsUtil;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.io.IOException;

public class MainActivity extends ActivityGroup implements Callback {
    /**
     * Time of the last back press that showed the exit toast, in milliseconds. Its starting value
     * of 0 makes the first press always show the toast.
     */
    private long lastBackPressTime = 0;

    private TabHost tabHost;

    private RadioButton homeButton;
    private RadioButton optionalButton;
    private RadioButton hqButton;
    private RadioButton tradeButton;
    private RadioButton userButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);

        tabHost = (TabHost) findViewById(R.id.tabhost);
        // Passing the LocalActivityManager of the ActivityGroup lets each tab run a full activity
        // as its content.
        tabHost.setup(getLocalActivityManager());

        Intent intent1 = new Intent(this, MainHomePageActivity.class);
        Intent intent2 = new Intent(this, MainOptionalActivity.class);
        Intent intent3 = new Intent(this, HqActivity.class);
        Intent intent4 = new Intent(this, MainNewsActivity.class);
        Intent intent5 = new Intent(this, MainUserActivity.class);

        // Tabs are added in order 0 to 4, and selectTab uses those positions. The trade button is
        // paired with index 3, whose content is MainNewsActivity.
        tabHost.addTab(tabHost.newTabSpec("tab0").setIndicator("tab0").setContent(intent1));
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("tab1").setContent(intent2));
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("tab2").setContent(intent3));
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("tab3").setContent(intent4));
        tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator("tab4").setContent(intent5));

        homeButton = (RadioButton) findViewById(R.id.home_btn);
        optionalButton = (RadioButton) findViewById(R.id.optional_btn);
        hqButton = (RadioButton) findViewById(R.id.hq_btn);
        tradeButton = (RadioButton) findViewById(R.id.trade_btn);
        userButton = (RadioButton) findViewById(R.id.user_btn);

        // Each listener acts only when its button becomes checked. The unchecks done inside
        // selectTab arrive here with isChecked false and are ignored, which keeps the calls from
        // looping.
        homeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectTab(0);
                }
            }
        });

        optionalButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectTab(1);
                }
            }
        });

        hqButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectTab(2);
                }
            }
        });

        tradeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectTab(3);
                }
            }
        });

        userButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectTab(4);
                }
            }
        });

        // Checking homeButton calls its listener, which calls selectTab(0) once more. That inner
        // call sets the button to checked again, which fires nothing because it is already
        // checked, so the recursion stops.
        selectTab(0);

        checkForUpdate();

        startTradeService();
    }

    /**
     * Builds a DownloadResponse whose content is an asset stream and hands it to
     * SocketTradeService.init. If opening the asset throws, the exception is printed and init is
     * skipped.
     */
    private void startTradeService() {
        try {
            DownloadResponse response = new DownloadResponse();
            response.setContentType("");
            response.setFileName("");
            response.setSize(19998);
            response.setContent(getAssets().open(""));
            SocketTradeService.init(this, response);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Results delivered through Callback are not used here.
     */
    @Override
    public void onResult(Object... objects) {

    }

    /**
     * Only the back key's ACTION_DOWN is taken over, and it is always consumed; every other event,
     * including the matching ACTION_UP, goes to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, a press at 10000 ms shows the toast and stores 10000. A press at 11500
            // ms is 1500 ms later, which is within 2000, so the app exits. A press at 12500 ms
            // instead is 2500 ms later, so the toast shows again and the timer restarts.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                AppUtils.showToast(this, "再按一次退出");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // Both services are stopped before finish and System.exit, because ending the
                // process does not go through their usual shutdown.
                stopService(new Intent(this, SocketTradeService.class));
                stopService(new Intent(this, JclService.class));
                AppUtils.finishActivitiesThree();
                finish();
                System.exit(0);
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Switches the tab first and then checks exactly one button, so the buttons show the same tab
     * even when this is called from code rather than a tap.
     */
    private void selectTab(int index) {
        tabHost.setCurrentTab(index);
        switch (index) {
            case 0:
                homeButton.setChecked(true);
                optionalButton.setChecked(false);
                hqButton.setChecked(false);
                tradeButton.setChecked(false);
                userButton.setChecked(false);
                break;
            case 1:
                homeButton.setChecked(false);
                optionalButton.setChecked(true);
                hqButton.setChecked(false);
                tradeButton.setChecked(false);
                userButton.setChecked(false);
                break;
            case 2:
                homeButton.setChecked(false);
                optionalButton.setChecked(false);
                hqButton.setChecked(true);
                tradeButton.setChecked(false);
                userButton.setChecked(false);
                break;
            case 3:
                homeButton.setChecked(false);
                optionalButton.setChecked(false);
                hqButton.setChecked(false);
                tradeButton.setChecked(true);
                userButton.setChecked(false);
                break;
            case 4:
                homeButton.setChecked(false);
                optionalButton.setChecked(false);
                hqButton.setChecked(false);
                tradeButton.setChecked(false);
                userButton.setChecked(true);
                break;
        }
    }

    /**
     * Asks the update manager for a newer build; the dialog is shown only if the user has not
     * already dismissed this version with the positive button.
     */
    private void checkForUpdate() {
        PgyUpdateManager.register(this, "", new UpdateManagerListener() {
            @Override
            public void onUpdateAvailable(String s) {
                final AppBean info = getAppBeanFromString(s);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("");
                builder.setMessage(info.getReleaseNote());
                builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores 1 under the version code, so the check at the end of
                        // onUpdateAvailable skips the dialog for this version from then on.
                        PrefsUtil.putInt(info.getVersionCode(), 1);
                    }
                });
                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button starts the download when storage permission is
                        // granted. Otherwise it asks for permission, and the user must open the
                        // dialog again to download.
                        if (AppUtils.hasStoragePermission(MainActivity.this)) {
                            UpdateManagerListener.startDownloadTask(MainActivity.this, info.getDownloadURL());
                        } else {
                            AppUtils.showToast(MainActivity.this, "请在手机设置打开应用读写权限");
                            AppUtils.requestStoragePermission(MainActivity.this);
                        }
                    }
                });
                // A stored value of 0, the default when nothing is saved yet, means this version
                // has not been declined, so the dialog is shown.
                if (PrefsUtil.getInt(info.getVersionCode(), 0) == 0) {
                    builder.show();
                }
            }

            @Override
            public void onNoUpdateAvailable() {

            }
        });
    }

}
