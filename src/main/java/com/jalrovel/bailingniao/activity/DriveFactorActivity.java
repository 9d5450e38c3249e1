/*
 * Shows pages of DfcGroup items for one Driver at a time. loadDrivers fetches the drivers, and
 * driverHandler turns their names into tabs, selects the first and requests its page 1. Tab taps
 * and pull gestures change selectedDriver or pageNo and call requestDfcGroups, and dfcHandler
 * merges each result into dfcGroups. pageNo is shared state: requestDfcGroups sends it, and
 * dfcHandler reads it again to choose between replacing and appending, so the handler relies on it
 * still holding the value that was sent.
 */
package com.jalrovel.bailingniao.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.statusbar.util.StatusBarUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.DriveFactorAdapter;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.model.DfcGroup;
import com.jalrovel.bailingniao.model.Driver;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.TabPageIndicator;
import com.jalrovel.bailingniao.views.TabView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/** 驱动因子 **/
public class DriveFactorActivity extends BaseActivity {
    private PullToRefreshListView pullRefreshList;
    private DriveFactorAdapter adapter;
    private TabPageIndicator periodTabs;
    private List<Driver> drivers;
    /**
     * Null until the driver list arrives. While it is null, pull gestures request nothing.
     */
    private Driver selectedDriver;
    private List<DfcGroup> dfcGroups = new ArrayList<>();
    /**
     * pageSize 30 is sent as count and is also the threshold dfcHandler uses to decide whether a
     * further page may exist.
     */
    private int pageNo = 1, pageSize = 30;

    @Override
    public void initView() {
        setContentView(R.layout.activity_drive_factor);
        StatusBarUtil.setStatusBarColor(this, 0xffffffff, true);

        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView = pullRefreshList.getRefreshableView();
        adapter = new DriveFactorAdapter(activity, dfcGroups);
        listView.setAdapter(adapter);
        pullRefreshList.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A header pull restarts at page 1 and turns the footer back on. A footer pull
                // asks for the next page, for example pageNo 2 after one full page of 30.
                if (refreshView.isHeaderShown()) {
                    pageNo = 1;
                    pullRefreshList.setMode(Mode.BOTH);
                } else if (refreshView.isFooterShown()) {
                    pageNo++;
                }
                if (selectedDriver != null) {
                    requestDfcGroups(selectedDriver.getId());
                }
            }
        });

        periodTabs = (TabPageIndicator) findViewById(R.id.slide_bar_period);
        periodTabs.setOnTabChangeListener(new TabPageIndicator.OnTabClickListener() {
            @Override
            public void onTabClick(TabView tabView) {
                // The tab index is used directly as an index into drivers, which works because the
                // titles were built from drivers in the same order.
                int position = tabView.getIndex();
                if (drivers != null && drivers.size() > 0) {
                    selectedDriver = drivers.get(position);
                    if (selectedDriver != null) {
                        // Resetting to page 1 makes dfcHandler replace the previous driver's
                        // groups instead of appending to them.
                        pageNo = 1;
                        progressDialog.show();
                        requestDfcGroups(selectedDriver.getId());
                    }
                }
            }
        });

        progressDialog.show();
        loadDrivers();
    }

    private void loadDrivers() {
        AjaxParams params = new AjaxParams();
        ChatRequests.getInstance().requestDrivingFactorList(driverHandler, params);
    }

    private void requestDfcGroups(int dirvId) {
        AjaxParams params = new AjaxParams();
        params.put("dirvId", "" + dirvId);
        params.put("pageNo", "" + pageNo);
        params.put("count", "" + pageSize);
        ChatRequests.getInstance().requestDrivingFactorList(dfcHandler, params);
    }

    private Handler driverHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed for every message, whatever its what value.
            progressDialog.dismiss();
            switch (msg.what) {
                case 10000:
                    String json = (String) msg.obj;
                    drivers = ResponseParser.getInstance().parseDrivers(json);
                    // With no drivers, no tabs are set and selectedDriver stays null, so later
                    // refreshes send nothing.
                    if (drivers != null && drivers.size() > 0) {
                        String[] titles = new String[drivers.size()];
                        for (int i = 0; i < drivers.size(); i++) {
                            Driver Item = drivers.get(i);
                            titles[i] = Item.getName();
                        }
                        periodTabs.setTitles(titles);
                        // Selects the first driver by default and chains its first-page request,
                        // whose result dfcHandler then handles.
                        selectedDriver = drivers.get(0);
                        requestDfcGroups(selectedDriver.getId());
                    }
                    break;
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    break;
            }
        }
    };

    private Handler dfcHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            // Ending the refresh on every message stops the pull indicator even when the request
            // fails.
            pullRefreshList.onRefreshComplete();
            switch (msg.what) {
                case 10000:
                    String json = (String) msg.obj;
                    List<DfcGroup> items = ResponseParser.getInstance().parseDfcGroups(json);
                    // Page 1 replaces the whole list; later pages are appended to it.
                    if (pageNo == 1) {
                        dfcGroups.clear();
                    }
                    dfcGroups.addAll(items);

                    // A page shorter than 30 means nothing follows, so only pull-from-start is
                    // left. For example, pages of 30 and then 12 give 42 rows and turn off the
                    // footer.
                    if (items.size() < pageSize) {
                        pullRefreshList.setMode(Mode.PULL_FROM_START);
                    } else {
                        pullRefreshList.setMode(Mode.BOTH);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                // On failure the list and the pull mode are left as they were, and only a toast is
                // shown.
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // On success, the selected driver's first page is requested again while paging has not
        // moved past it, so the pages appended since are not added twice.
        JclService.setListener(new SuccessCallback() {
            @Override
            public void onSuccess(Object... info) {
                if (selectedDriver != null && pageNo == 1) {
                    requestDfcGroups(selectedDriver.getId());
                }
            }
        });
    }

    @Override
    public void viewOnClick(View v) {
    }
}
