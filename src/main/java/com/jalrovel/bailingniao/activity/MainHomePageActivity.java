package com.jalrovel.bailingniao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.HomeNewsAdapter;
import com.jalrovel.bailingniao.adapter.TeacherLiveRecomAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.bannerholder.BannerHolderView;
import com.jalrovel.bailingniao.bannerholder.HolderConfig;
import com.jalrovel.bailingniao.bannerholder.PageSelectListener;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.Advertisement;
import com.jalrovel.bailingniao.model.ArticleItem;
import com.jalrovel.bailingniao.model.LiveRecord;
import com.jalrovel.bailingniao.model.UnreadCount;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.PrefsUtil;
import com.jalrovel.bailingniao.util.StockNavigator;
import com.jalrovel.bailingniao.views.MyListView;

import net.tsz.afinal.http.AjaxParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 *
 */
public class MainHomePageActivity extends BaseActivity implements
        PageSelectListener {
    /**
     * 刷新控件
     */
    private PullToRefreshScrollView refreshScrollView;
    /**
     * banner控件
     */
    private BannerHolderView bannerHolder;
    /**
     * banner数据列表
     */
    private List<Advertisement> bannerItems = new ArrayList<Advertisement>();
    /**
     * 右上角未读标记
     */
    private TextView messageBadge;

    /**
     * 一石成林列表
     */
    private MyListView ysclListView;
    /**
     * 一石成林列表adapter
     */
    private HomeNewsAdapter ysclAdapter;
    /**
     * 一石成林列表数据
     */
    private List<ArticleItem> ysclItems = new ArrayList<ArticleItem>();
    /**
     * 直播荐股列表
     */
    private ListView recommendList;
    /**
     * 直播荐股列表adapter
     */
    private TeacherLiveRecomAdapter recommendAdapter;
    /**
     * 直播荐股列表数据
     */
    private List<LiveRecord> recommendItems = new ArrayList<LiveRecord>();

    /**
     * banner广告结果回调
     */
    private Handler bannerHandler = new Handler() {
        public void handleMessage(Message msg) {
            refreshScrollView.onRefreshComplete();
            switch (msg.what) {
                case 10000:
                    String adData = (String) msg.obj;
                    bannerItems.clear();
                    bannerItems = ResponseParser.getInstance().parseAdvertisements(adData);
                    bannerHolder.setHolderBitmaps(bannerItems);
                    break;
            }
        }
    };

    /**
     * 直播荐股回调
     */
    private Handler recommendHandler = new Handler() {
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();
            loadStrategies();
            switch (msg.what) {
                case 10000:
                    String jsonString = (String) msg.obj;
                    List<LiveRecord> liveRooms = ResponseParser.getInstance().parseLiveRooms(jsonString);
                    recommendItems.clear();
                    recommendItems.addAll(liveRooms);
                    recommendAdapter.notifyDataSetChanged();
                    break;
                case 10001:
                    AppUtils.showToast(activity, "\u8bf7\u6c42\u8d85\u65f6");
                    break;
            }
        }
    };

    /**
     * 日历格式化
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 未读消息回调
     */
    private Handler unreadHandler = new Handler() {
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000:
                    String author = (String) msg.obj;
                    UnreadCount unreadCount = ResponseParser.getInstance().parseCountResult(author);
                    if (unreadCount != null) {
                        if (unreadCount.getCount() > 0) {
                            if (unreadCount.getCount() > 9)
                                messageBadge.setText("9+");
                            else
                                messageBadge.setText(unreadCount.getCount() + "");

                            messageBadge.setVisibility(View.VISIBLE);
                        } else
                            messageBadge.setVisibility(View.GONE);
                    }
                    break;
                case 10001:
                    AppUtils.showToast(activity, "\u8bf7\u6c42\u8d85\u65f6");
                    break;
            }
        }
    };

    /**
     * 一石成林列表回调
     */
    private Handler ysclHandler = new Handler() {
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000:
                    String jsonString = (String) msg.obj;
                    List<ArticleItem> newsItems = ResponseParser.getInstance().parseSoundStrategies(jsonString);
                    ysclItems.clear();
                    ysclItems.addAll(newsItems);
                    ysclAdapter.notifyDataSetChanged();
                    break;
                case 10001:
                    AppUtils.showToast(activity, "\u8bf7\u6c42\u8d85\u65f6");
                    break;
            }
        }
    };

    /**
     * 推送通知广播监听器，已登录时刷新未读消息数
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_NOTIFICATION_RECEIVER")) {
                if (isLoggedIn()) {
                    loadUnreadCount(getUserInfo().getUserId());
                }
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_main_homepage);
        bannerHolder = (BannerHolderView) findViewById(R.id.banner_holder);
        HolderConfig.Builder builder = bannerHolder.getHolerAttr();//从自定义view获取attr
        builder.setInterval(1000)//定时器刷新UI
                .setListener(this)//pageClick回调监听
                .setAutoScroll(true)//是否自动滚动
                .setDelay(4000L)//ms 定时器下一次执行延时
                .setResId(R.drawable.banner_holder_selector)//不同样式的资源id 但是要符合要求
                .setScrollable(true);

        bannerHolder.setHolerAttr(builder);

        findViewById(R.id.rdzz_btn).setOnClickListener(this);
        findViewById(R.id.ranktiger_btn).setOnClickListener(this);
        findViewById(R.id.drive_btn).setOnClickListener(this);
        findViewById(R.id.research_btn).setOnClickListener(this);
        findViewById(R.id.game_btn).setOnClickListener(this);
        findViewById(R.id.stategy_btn).setOnClickListener(this);
        findViewById(R.id.live_btn).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.celue_more).setOnClickListener(this);
        findViewById(R.id.xsjt_btn).setOnClickListener(this);
        findViewById(R.id.recom_more).setOnClickListener(this);
        findViewById(R.id.xiaoxi_ibt).setOnClickListener(this);
        findViewById(R.id.select_btn).setOnClickListener(this);
        findViewById(R.id.vip_btn).setOnClickListener(this);
        findViewById(R.id.train_btn).setOnClickListener(this);
        findViewById(R.id.internal_btn).setOnClickListener(this);

        messageBadge = (TextView) findViewById(R.id.tv_xiaoxi);

        initYsclList();//初始化一石成林列表

        recommendList = (ListView) findViewById(R.id.recommend_list);
        recommendAdapter = new TeacherLiveRecomAdapter(activity, recommendItems);
        recommendList.setAdapter(recommendAdapter);
        recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LiveRecord liveRoom = recommendItems.get(position);
                if (liveRoom != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("teaInfoId", liveRoom.getTeaInfoId());
                    bundle.putString("photoName", liveRoom.getPhotoName());
                    bundle.putString("theme", liveRoom.getTheme());
                    if (isLoggedIn())
                        startActivity(new Intent(activity, TeacherExpertMainActivity.class).putExtras(bundle));
                    else
                        startActivity(new Intent(activity, LoginActivity.class));
                }
            }
        });
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);

        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    loadBanners();
                    loadRankList();
                }
            }
        });
        registerReceiver(notificationReceiver, new IntentFilter("ACTION_NOTIFICATION_RECEIVER"));
        loadBanners();//加载广告
        dispatchPushMessage();//消息推送分发处理
    }

    /**
     * 极光的分发处理
     */
    private void dispatchPushMessage() {
        String msgType = PrefsUtil.getString2("MSG_TYPE", "0");
        String name = PrefsUtil.getString2("JP_TEACHER_NAME", "");
        String msgId = PrefsUtil.getString2("JP_MSG_ID", "");
        Log.e("msgType", msgType + "  " + name + "  " + msgId);

        //1：表明点击的是解盘消息提醒 跳转至老师的解盘明细
        if (msgType.equals("1")) {
            if (MyApplication.isLoggedIn) {
                if (name != null && msgId != null) {
                    Intent intent = new Intent(activity, TeacherPlateDetailActivity.class);
                    intent.putExtra("teachername", name);//传递老师名
                    intent.putExtra("jiepanid", msgId);//传递解盘文章id
                    startActivity(intent);
                }
            }
            //2： 表明点击的是活动类消息 确认名字是否为空
        } else if (msgType.equals("2") || msgType.equals("3")) {
            if (MyApplication.isLoggedIn) {//跳转至webview页面 url为活动的链接
                if (name != null && msgId != null) {
                    if (name.equals("1")) {//* 判断是否是VIP，如果不是就提示用户充值
                        if (MyApplication.socketClient.getLevel() == 1) {//如果是VIP就直接打开链接
                            Intent intent = new Intent(activity, WebServiceActivity.class);
                            intent.putExtra("url", msgId);
                            intent.putExtra("title", "\u8be6\u60c5");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, PayVipActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(activity, WebServiceActivity.class);
                        intent.putExtra("url", msgId);
                        intent.putExtra("title", "\u8be6\u60c5");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }
            }
            //0表明消息都是系统通知消息，直接跳到到系统通知界面即可
        } else if (msgType.equals("0")) {
            if (MyApplication.isLoggedIn) {//跳转到系统通知类消息
                startActivity(new Intent(activity, UserMessageActivity.class));
            }
        }
        String warnCode = PrefsUtil.getString2("WARN_RECEIVER_CODE", "");
        if (!isBlank(warnCode)) {
            StockNavigator.openStockDetail(warnCode, activity);
            PrefsUtil.putString("WARN_RECEIVER_CODE", "");
        }
        PrefsUtil.putString("MSG_TYPE", "-1");
    }

    /**
     * InitYsclList一石成林列表
     */
    private void initYsclList() {

        ysclListView = (MyListView) findViewById(R.id.yscl_listview);
        ysclAdapter = new HomeNewsAdapter(activity, ysclItems);
        ysclListView.setAdapter(ysclAdapter);
        ysclListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArticleItem news = ysclItems.get(position);
                if (news != null) {
                    if (news.getVipState() == 1) {
                        if (!isLoggedIn()) {
                            startActivity(new Intent(activity, LoginActivity.class));
                        } else if (getUserInfo().getLevel() == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", news.getUrl());
                            bundle.putString("title", "\u8be6\u60c5");
                            startActivity(new Intent(activity, WebServiceActivity.class).putExtras(bundle));
                        } else {
                            showVipDialog();
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", news.getUrl());
                        bundle.putString("title", "\u8be6\u60c5");
                        startActivity(new Intent(activity, WebServiceActivity.class).putExtras(bundle));
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        recommendAdapter.notifyDataSetChanged();
        ysclAdapter.notifyDataSetChanged();
        if (bannerHolder != null)
            bannerHolder.startAutoPlay();
        if (isLoggedIn())
            loadUnreadCount(getUserInfo().getUserId());
        else
            messageBadge.setVisibility(View.GONE);
        loadRankList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bannerHolder != null)
            bannerHolder.stopAutoPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(notificationReceiver);
    }

    private void loadBanners() {
        AjaxParams params = new AjaxParams();
        ChatRequests.getInstance().requestAdvert(bannerHandler, params);
    }

    private void loadRankList() {
        AjaxParams params = new AjaxParams();
        params.put("sorttype", "5");
        ChatRequests.getInstance().requestZhiBoList(recommendHandler, params);
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.xiaoxi_ibt:
                if (isLoggedIn()) {
                    startActivity(new Intent(activity, UserMessageActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.search_btn:
                startActivity(new Intent(activity, SearchActivity.class));
                break;
            case R.id.rdzz_btn:
                openFeature(1);
                break;
            case R.id.ranktiger_btn:
                openFeature(2);
                break;
            case R.id.drive_btn:
                openFeature(3);
                break;
            case R.id.research_btn:
                openFeature(4);
                break;
            case R.id.game_btn:
                openFeature(5);
                break;
            case R.id.live_btn:
                openFeature(6);
                break;
            case R.id.stategy_btn:
                openFeature(7);
                break;
            case R.id.xsjt_btn:
                openFeature(8);
                break;
            case R.id.select_btn:
                openFeature(10);
                break;
            case R.id.vip_btn:
                openFeature(11);
                break;
            case R.id.train_btn:
                openFeature(12);
                break;
            case R.id.internal_btn:
                openFeature(9);
                break;
            case R.id.recom_more:
                startActivity(new Intent(activity, TeacherLiveRecomActivity
                        .class).putExtra("title", "\u4e92\u52a8\u76f4\u64ad"));
                break;
            case R.id.celue_more:
                openFeature(9);
                break;
        }
    }

    /**
     * banner点击回调：有链接打开网页，否则跳转对应功能
     */
    @Override
    public void onPositionSelected(int position) {

        Advertisement bannerItem = bannerItems.get(position - 1);
        if (bannerItem != null) {
            if (!isBlank(bannerItem.getUrl())) {
                startActivity(new Intent(activity, WebServiceActivity.class)
                        .putExtra("title", bannerItem.getTitle())
                        .putExtra("url", bannerItem.getUrl()));
            } else {
                openFeature(bannerItem.getJumpType());
            }
        }
    }

    private void openFeature(int paramInt) {
        switch (paramInt) {
            case 1:
                startActivity(new Intent(activity, HotTrackMainActivity.class));
                break;
            case 2:
                startActivity(new Intent(activity, RankTigerMainActivity.class));
                break;
            case 3:
                startActivity(new Intent(activity, DriveFactorActivity.class));
                break;
            case 4:
                startActivity(new Intent(activity, ResearchStockActivity.class));
                break;
            case 5:
                if (isLoggedIn())
                    startActivity(new Intent(activity, GameActivity.class));
                else
                    startActivity(new Intent(activity, LoginActivity.class));
                break;
            case 6:
                startActivity(new Intent(activity, TeacherLiveMainActivity.class));
                break;
            case 7:
                startActivity(new Intent(activity, TeacherStrategyRankingActivity.class));
                break;
            case 8:
                startActivity(new Intent(activity, AboutActivity.class).putExtra("type", 1));
                break;
            case 9:
                startActivity(new Intent(activity, YsclActivity.class));
                break;
            case 10:
                if (!isLoggedIn())
                    startActivity(new Intent(activity, LoginActivity.class));
                else {
                    if (getUserInfo().getLevel() == 1)
                        startActivity(new Intent(activity, SelectStockSingalActivity.class));
                    else
                        showVipDialog();
                }
                break;
            case 11:
                if (!isLoggedIn())
                    startActivity(new Intent(activity, LoginActivity.class));
                else {
                    if (getUserInfo().getLevel() == 1)
                        startActivity(new Intent(activity, VipKitActivity.class));
                    else
                        showVipDialog();
                }
                break;
            case 12:
                startActivity(new Intent(activity,
                        AboutActivity.class).putExtra("type", 2));
                break;
        }
    }

    private void loadUnreadCount(String SystemUserId) {
        AjaxParams params = new AjaxParams();
        params.put("userid", SystemUserId);
        ChatRequests.getInstance().requestUnreadMsgCount(unreadHandler, params);
    }

    private void loadStrategies() {
        AjaxParams params = new AjaxParams();
        params.put("soundStrategId", "1");
        params.put("count", "3");
        params.put("pageNo", "1");
        ChatRequests.getInstance().requestSoundStrategyList(ysclHandler, params);
    }
}
