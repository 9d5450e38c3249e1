/*
 * Runs a live room for the LiveItem passed in the intent, with a video player above two tabs: a
 * paged list of text posts and a group chat. initView reads the extras and fills the header. It
 * wires the pull-to-refresh list, whose pages come back through messageListHandler. When both the
 * item and the user info exist, it logs into IM and joins the group; setupChat runs only after the
 * join succeeds. It also starts playback when the item has video and status "1". Player state
 * (livePlayer, playConfig, playType set by checkUrl, renderRotation, playerInited, stoppedByUser)
 * is shared by startPlay, the lifecycle callbacks, onPlayEvent and the full-screen toggle. Chat
 * messages reach the ChatView callbacks from ChatPresenter and are kept only when they fall on the
 * same calendar day as the item's creation time. loadPointCount is called with sorttype 1 in
 * initView, 0 from the JclService callback and 2 in onDestroy, and each reply updates numText.
 */
package com.jalrovel.bailingniao.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.TeacherTextLiveAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.chat.adapter.ChatAdapter;
import com.jalrovel.bailingniao.chat.model.ChatMessage;
import com.jalrovel.bailingniao.chat.model.CustomMessage;
import com.jalrovel.bailingniao.chat.model.MessageFactory;
import com.jalrovel.bailingniao.chat.model.TextMessage;
import com.jalrovel.bailingniao.chat.model.VideoMessage;
import com.jalrovel.bailingniao.chat.utils.FileUtil;
import com.jalrovel.bailingniao.model.LiveItem;
import com.jalrovel.bailingniao.model.Strategy2;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.TitleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.tencent.qcloud.presentation.presenter.GroupManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;
import com.tencent.qcloud.ui.ChatInput;
import com.tencent.qcloud.ui.TemplateTitle;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播页面
 */
public class LiveActivity extends BaseActivity implements ChatView, ITXLivePlayListener {

    private static final String TAG = "ChatActivity";
    /**
     * Request codes passed to startActivityForResult by sendPhoto, sendImage and sendFile, so the
     * returned results can be told apart.
     */
    private static final int REQUEST_CODE_PHOTO = 100;
    private static final int REQUEST_CODE_IMAGE = 200;
    private static final int REQUEST_CODE_FILE = 300;
    private static final int REQUEST_CODE_VIDEO = 400;

    //播放控制
    static final int PLAY_TYPE_RTMP = 1;
    /**
     * These two values are compared only against playerMode in checkUrl to pick which URL forms
     * are accepted; the player itself receives TXLivePlayer's own PLAY_TYPE constants through
     * playType.
     */
    static final int PLAY_TYPE_FLV = 2;
    static final int PLAY_TYPE_HLS = 3;
    /**
     * applyPlayConfig acts only on CONFIG_MODE_AUTO; configMode starts at 0, so the first call
     * with AUTO always applies.
     */
    private static final int CONFIG_MODE_AUTO = 3;
    private static final int CONFIG_MODE_FIXED = 1;
    /**
     * Upper bound, in seconds, for the auto-adjusted cache; applyPlayConfig sets the lower bound
     * to 1.
     */
    private static final int MAX_CACHE_SECONDS = 5;


    private TitleView titleView;
    private TextView tabText1, tabText2;
    private View tabLine1, tabLine2;
    /**
     * zoomImg is visible in the small layout and zoomImg1 in full screen; both call
     * toggleFullScreen.
     */
    private ImageView zoomImg, zoomImg1, headImg;
    private FrameLayout liveLayout;
    private TextView themeText, numText;
    private TextView line;
    private RelativeLayout imLayout;
    private LinearLayout wenziLayout;
    private PullToRefreshListView pullRefreshList;
    private ListView refreshListView;
    private TeacherTextLiveAdapter listAdapter;
    private ListView messageList;
    private ChatInput chatInput;
    private ChatPresenter chatPresenter;

    /* 拍照uri */
    private Uri photoUri;

    /**
     * Read from the "item" extra; when it is null, initView skips IM login, playback and the first
     * page load.
     */
    private LiveItem item;
    private String theme;
    private String photoName;
    DisplayImageOptions displayOptions;
    int screenWidth;

    private ChatAdapter messageAdapter;
    private String title;


    /**
     * Replaced by item.getPlayUrl() in initView before startPlay runs, whenever the item has
     * video.
     */
    private String playUrl = "http://media.example/flv2/20161228/201612281021067548.flv";
    //视频视图
    private TXCloudVideoView videoView;
    //loading
    private ImageView loadingImageView;
    //直播相关
    private boolean playerInited;
    //是否暂停过播放
    private boolean stoppedByUser = false;
    //资源的播放类型
    private int playType = 0;
    //播放器模式，2：支持RTMP/FLV，3：支持FLV/HLS/MP4
    protected int playerMode = 2;
    //直播播放器
    private TXLivePlayer livePlayer = null;
    /**
     * Passed to enableHardwareDecode on every startPlayUrl call; false keeps software decoding.
     */
    private boolean hardwareDecode = false;
    //播放配置
    private TXLivePlayConfig playConfig;
    /**
     * Last mode applied by applyPlayConfig, used to skip re-applying the same mode.
     */
    private int configMode = 0;
    //视图旋转，0：不旋转，270：旋转270度
    private int renderRotation = 0;
    /**
     * Set to 1 in startPlay and passed to setRenderMode in startPlayUrl.
     */
    private int renderMode;
    /**
     * Time in milliseconds of the last progress event that passed the 500 ms gate in onPlayEvent.
     */
    private long lastEventTime = 0;
    /**
     * When true, progress events skip the time gate and return at once.
     */
    private boolean muteOnEvent = false;

    String identifier = "YOUR_IM_IDENTIFIER";
    String userSig = "YOUR_IM_USER_SIG";
    /**
     * Overwritten with item.getGroupId() in initView before login; setupChat builds the
     * ChatPresenter for this id.
     */
    String groupId = "123";

    /**
     * Group conversation, so sending() never sends typing notices, since it acts only for C2C.
     */
    private TIMConversationType conversationType = TIMConversationType.Group;

    /**
     * Posts resetTitleRunnable 3000 ms after a typing notice in showMessage.
     */
    private Handler handler = new Handler();
    /**
     * Chat messages held oldest first and shared with ChatAdapter. History from showMessage(List)
     * is inserted at index 0, and live messages are appended at the end.
     */
    private List<ChatMessage> messages = new ArrayList<>();

    /**
     * pageSize is the row count per request and the threshold for detecting the last page; pageNo
     * is 1-based; isRefresh true makes the next reply replace dataList instead of extending it.
     */
    private int pageSize = 30;
    private int pageNo = 1;
    private boolean isRefresh = true;

    /**
     * Backing list of TeacherTextLiveAdapter, filled only by messageListHandler.
     */
    private List<Strategy2> dataList = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler messageListHandler = new Handler() {
        // Every reply first dismisses the progress dialog and ends the refresh animation. what
        // 10000 carries the response text in obj; 10001 only turns off pulling from the end.
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            pullRefreshList.onRefreshComplete();
            switch (msg.what) {
                case 10000:
                    String result = (String) msg.obj;
                    List<Strategy2> list = ResponseParser.getInstance().parseStrategies(result);
                    // A header pull or the first load sets isRefresh, so old rows are dropped
                    // before the new page is added.
                    if (isRefresh) {
                        dataList.clear();
                    }
                    // A short page means no more pages, so footer pulling is disabled. With
                    // pageSize 30, a reply of 12 rows gives PULL_FROM_START, while 30 rows gives
                    // BOTH.
                    if (list.size() < pageSize) {
                        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    dataList.addAll(list);
                    listAdapter.notifyDataSetChanged();
                    break;
                case 10001:
                    pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler countHandler = new Handler() {
        // Parses the visitor count from a 10000 reply into numText; it also dismisses the progress
        // dialog and ends the list refresh, like messageListHandler.
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            pullRefreshList.onRefreshComplete();
            switch (msg.what) {
                case 10000:
                    String result = (String) msg.obj;
                    int count = ResponseParser.getInstance().parsePeopleCount(result);
                    numText.setText(count + "");
                    break;
            }
        }
    };




    @Override
    public void initView() {
        setContentView(R.layout.activity_live);
        item = (LiveItem) getIntent().getSerializableExtra("item");
        photoName = getIntent().getStringExtra("photoName");
        theme = getIntent().getStringExtra("theme");
        titleView = (TitleView) findViewById(R.id.title_view);
        if (theme != null) {
            titleView.setTitleContent(theme + "直播室");
        }
        WindowManager wm = (WindowManager) MyApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Kept for the small-screen video height, screenWidth / 2.4; for example, 1080 gives 450
        // pixels.
        screenWidth = wm.getDefaultDisplay().getWidth();

        // Avatar options: the same placeholder for loading, empty and failed images, memory and
        // disk caching, and a RoundedBitmapDisplayer radius of 360 so the head image is drawn
        // round.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.grxxtx) // 加载图片时的图片
                .showImageForEmptyUri(R.drawable.grxxtx) // 没有图片资源时的图片
                .showImageOnFail(R.drawable.grxxtx) // 加载失败时的图片
                .cacheInMemory(true) // 缓存到内存
                .cacheOnDisk(true) // 缓存到SD卡
                .displayer(new RoundedBitmapDisplayer(360)) // 设置成圆角图片
                .build(); // 构建完成
        headImg = (ImageView) findViewById(R.id.head_img);
        if (photoName != null) {
            ImageLoader.getInstance().displayImage(photoName, headImg, displayOptions);
        }
        line = (TextView) findViewById(R.id.line);
        numText = (TextView) findViewById(R.id.num_text);
        tabText1 = (TextView) findViewById(R.id.tab_text1);
        tabText2 = (TextView) findViewById(R.id.tab_text2);
        tabText1.setOnClickListener(this);
        tabText2.setOnClickListener(this);
        zoomImg = (ImageView) findViewById(R.id.zoom_img);
        zoomImg.setOnClickListener(this);
        zoomImg1 = (ImageView) findViewById(R.id.zoom_img1);
        zoomImg1.setOnClickListener(this);
        tabLine1 = findViewById(R.id.tab_line1);
        tabLine2 = findViewById(R.id.tab_line2);
        themeText = (TextView) findViewById(R.id.them_text);
        liveLayout = (FrameLayout) findViewById(R.id.live_layout);
        imLayout = (RelativeLayout) findViewById(R.id.im_layout);
        wenziLayout = (LinearLayout) findViewById(R.id.wenzi_layout);

        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        refreshListView = pullRefreshList.getRefreshableView();
        listAdapter = new TeacherTextLiveAdapter(activity, dataList);
        refreshListView.setAdapter(listAdapter);
        // A header pull resets to page 1 in replace mode and re-enables footer pulls. A footer
        // pull asks for the next page in append mode; after two footer pulls from the start,
        // pageNo is 3.
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    pageNo = 1;
                    isRefresh = true;
                    pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                } else if (refreshView.isFooterShown()) {
                    pageNo = pageNo + 1;
                    isRefresh = false;
                }
                loadMessages(item.getId(), pageSize, pageNo);
            }
        });
        chatInput = (ChatInput) findViewById(R.id.input_panel);
        loadingImageView = (ImageView) findViewById(R.id.loadingImageView);
        videoView = (TXCloudVideoView) findViewById(R.id.video_view);

        // Chat, playback and the first page load need both the item and a logged-in user, whose id
        // and signature are used for IM login.
        if (item != null && getUserInfo() != null) {
            groupId = item.getGroupId();
            // Login comes first; the group is joined only in the login success callback, and
            // setupChat only in the join success callback.
            loginAndJoinGroup(getUserInfo().getUserId(), getUserInfo().getUserSig(), groupId);

            themeText.setText(item.getTitle());
            numText.setText(item.getPeopleNum() + "");
            // Playback starts only when both flags equal "1". The window is kept on and the soft
            // keyboard hidden so the video stays visible.
            if (item.getHasVideo().equals("1") && item.getStatus().equals("1")) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                liveLayout.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                playUrl = item.getPlayUrl();
                startPlay();
            } else {
                liveLayout.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
            }
            // The chat input is shown only when the item's status is "1", independent of whether
            // there is video.
            if (item.getStatus().equals("1")) {
                chatInput.setVisibility(View.VISIBLE);
            } else {
                chatInput.setVisibility(View.GONE);
            }
            loadMessages(item.getId(), pageSize, pageNo);
        }
        // Reports entry with sorttype 1; the reply goes to countHandler, which updates numText.
        loadPointCount("" + item.getId(), 1);

    }

    /**
     * Sends id, count and pageNo as strings; the reply arrives in messageListHandler, which uses
     * isRefresh and pageSize to merge it.
     */
    private void loadMessages(String id, int count, int page) {
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        params.put("count", "" + count);
        params.put("pageNo", "" + page);
        ChatRequests.getInstance().requestTeacherLiveContent(messageListHandler, params);
    }

    /**
     * Sends pointId and sorttype; the same method is used with sorttype 1 on open, 0 from the
     * JclService callback and 2 on destroy.
     */
    private void loadPointCount(String id, int sorttype) {
        AjaxParams params = new AjaxParams();
        params.put("pointId", id);
        params.put("sorttype", "" + sorttype);
        ChatRequests.getInstance().requestIntoTeacherLive(countHandler, params);
    }


    /**
     * Both tabs are reset to unselected and the input panel collapsed before the chosen tab is
     * highlighted. 0 shows the text-post layout and 1 shows the chat layout; any other value
     * leaves both tabs unselected and the layouts unchanged.
     */
    private void setTab(int current) {
        tabText1.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
        tabText2.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
        tabLine1.setVisibility(View.INVISIBLE);
        tabLine2.setVisibility(View.INVISIBLE);
        chatInput.setInputMode(ChatInput.InputMode.NONE);
        switch (current) {
            case 0:
                tabText1.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                tabLine1.setVisibility(View.VISIBLE);
                imLayout.setVisibility(View.GONE);
                wenziLayout.setVisibility(View.VISIBLE);

                break;
            case 1:
                tabText2.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                tabLine2.setVisibility(View.VISIBLE);
                imLayout.setVisibility(View.VISIBLE);
                wenziLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Runs only after the group join succeeds and needs getUserInfo() to be non-null for the head
     * URL. The adapter is bound to the shared messages list before chatPresenter.start, because
     * the presenter's callbacks update that list and notify the adapter.
     */
    private void setupChat() {
        chatPresenter = new ChatPresenter(this, groupId, conversationType);
        chatInput.setChatView(this);
        messageAdapter = new ChatAdapter(this, R.layout.item_message, messages);
        messageAdapter.setHeadUrl(getUserInfo().getHeadPicture());
        messageList = (ListView) findViewById(R.id.list);
        messageList.setAdapter(messageAdapter);
        // TRANSCRIPT_MODE_NORMAL scrolls to new items only when the list is already at the bottom.
        messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down collapses the input panel; returning false lets the list still
                // scroll and handle the touch.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        chatInput.setInputMode(ChatInput.InputMode.NONE);

                        break;
                }
                return false;
            }
        });
        //监听消息栏下拉事件，拉取历史消息
        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Updated by onScroll, so onScrollStateChanged knows whether the top row is visible
            // when scrolling stops.
            private int firstVisible;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                //消息栏空闲并且收消息栏滚到着最上边时开始拉取消息
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisible == 0) {
                    // Passes the oldest held message, or null when none are held, to
                    // chatPresenter.getMessage; older messages come back through
                    // showMessage(List).
                    chatPresenter.getMessage(messages.size() > 0 ? messages.get(0).getMessage() : null);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                firstVisible = i;
            }
        });
        registerForContextMenu(messageList);
        chatPresenter.start();
    }

    private void loginAndJoinGroup(String userId, String sig, final String group) {
        LoginBusiness.loginIm(userId, sig, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // Only the login failure dismisses the progress dialog; a failed join just shows
                // the toast.
                progressDialog.dismiss();
                AppUtils.showToast(activity, "加入房间失败");
            }

            @Override
            public void onSuccess() {

                GroupManagerPresenter.applyJoinGroup(group, "", new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        AppUtils.showToast(activity, "加入房间失败");
                    }

                    @Override
                    public void onSuccess() {

                        setupChat();

                    }
                });
            }
        });
    }

    private void startPlay() {

        // renderMode and playConfig must be set before startPlayUrl, which passes both to the
        // player.
        renderMode = 1;
        playConfig = new TXLivePlayConfig();

//      设置来电监听，来电时静音
        //获取系统服务
        TelephonyManager telephonyManager = (TelephonyManager) this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        //监听通话状态
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        if (livePlayer == null) {
            livePlayer = new TXLivePlayer(activity);
        }

        playerInited = false;

        // Must run after playConfig and livePlayer exist, because it calls livePlayer.setConfig.
        applyPlayConfig(CONFIG_MODE_AUTO);

        boolean started = startPlayUrl();
        if (started) {
            // playerInited was just set to false, so this leaves it true only when startPlayUrl
            // succeeded; onResume restarts playback only in that case.
            playerInited = !playerInited;
        }

    }

    /**
     * 全屏与小屏模式切换
     */
    private void toggleFullScreen() {
        // renderRotation doubles as the screen-mode flag. At 0 the view is made full screen and
        // rotated 270; at 270 it returns to full width and height screenWidth / 2.4 (for example,
        // 720 gives 300), and the title bar is restored. liveLayout's layout params must be
        // LinearLayout.LayoutParams for the cast to work.
        if (livePlayer != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) liveLayout.getLayoutParams();
            if (renderRotation == 0) {
                titleView.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                zoomImg1.setVisibility(View.VISIBLE);
                zoomImg.setVisibility(View.GONE);
                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                renderRotation = 270;
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attrs);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else if (renderRotation == 270) {
                titleView.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                zoomImg1.setVisibility(View.GONE);
                zoomImg.setVisibility(View.VISIBLE);
                params.height = (int) (screenWidth / 2.4);
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                renderRotation = 0;
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            liveLayout.setLayoutParams(params);
            // The player's rotation is updated after the layout change so the picture matches the
            // new mode.
            livePlayer.setRenderRotation(renderRotation);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Back in full screen undoes full screen by the same steps as toggleFullScreen's 270
        // branch and consumes the key. Otherwise the default handling, such as closing the
        // activity, runs.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && livePlayer != null && renderRotation == 270) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) liveLayout.getLayoutParams();
            titleView.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            zoomImg1.setVisibility(View.GONE);
            zoomImg.setVisibility(View.VISIBLE);
            params.height = (int) (screenWidth / 2.4);
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            renderRotation = 0;
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            liveLayout.setLayoutParams(params);
            livePlayer.setRenderRotation(renderRotation);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();


        // Restarts only when playback had started and was not stopped by the user. On-demand types
        // resume their paused position. Live types are restarted with startPlayUrl only on API 23
        // and above, matching onStop, which stops live streams only there.
        if (playerInited && !stoppedByUser) {
            if (playType == TXLivePlayer.PLAY_TYPE_VOD_FLV || playType == TXLivePlayer.PLAY_TYPE_VOD_HLS || playType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
                if (livePlayer != null) {
                    livePlayer.resume();
                }
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    startPlayUrl();
                }
            }
        }
        if (videoView != null) {
            videoView.onResume();
        }

        // Each success from JclService reloads the count with sorttype 0, if an item is present.
        JclService.setListener(new SuccessCallback() {
            @Override
            public void onSuccess(Object... data) {
                if (item != null) {
                    loadPointCount("" + item.getId(), 0);
                }
            }
        });
    }

    //在onStop中处理播放的暂停或停止
    @Override
    public void onStop() {
        super.onStop();
        // On-demand streams are paused so onResume can resume them. Live streams are stopped only
        // on API 23 and above, so on older versions they keep playing while stopped.
        if (playType == TXLivePlayer.PLAY_TYPE_VOD_FLV || playType == TXLivePlayer.PLAY_TYPE_VOD_HLS || playType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
            if (livePlayer != null) {
                livePlayer.pause();
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                stopPlayback();
            }
        }
        if (videoView != null) {
            videoView.onPause();
        }
    }

    //在onDestroy中释放播放器
    @Override
    protected void onDestroy() {
        // Releases the player, the video view and the call-state listener. It then reports exit
        // with sorttype 2, which reads item.getId(), so item must be non-null here.
        super.onDestroy();
        if (livePlayer != null) {
            livePlayer.stopPlay(true);
        }
        if (videoView != null) {
            videoView.onDestroy();
        }
        TelephonyManager telephonyManager = (TelephonyManager) this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

        loadPointCount("" + item.getId(), 2);
    }

    /**
     * Skips work when the requested mode is already applied. AUTO lets the player adjust its cache
     * between 1 and MAX_CACHE_SECONDS seconds; other modes only record configMode.
     */
    private void applyPlayConfig(int configMode) {
        if (this.configMode == configMode) {
            return;
        }
        this.configMode = configMode;
        switch (configMode) {
            case CONFIG_MODE_AUTO:
                playConfig.setAutoAdjustCacheTime(true);
                playConfig.setMaxAutoAdjustCacheTime(MAX_CACHE_SECONDS);
                playConfig.setMinAutoAdjustCacheTime(1);
                livePlayer.setConfig(playConfig);
                break;
        }
    }

    /**
     * checkUrl both validates the URL and sets playType, so it must come before startPlay. View,
     * listener, decoding, rotation, render mode and config are re-applied on every call because
     * restarts from onResume go through here.
     */
    private boolean startPlayUrl() {
        boolean started = false;
        if (checkUrl(playUrl)) {


            livePlayer.setPlayerView(videoView);
            livePlayer.setPlayListener(this);


            livePlayer.enableHardwareDecode(hardwareDecode);
            livePlayer.setRenderRotation(renderRotation);
            livePlayer.setRenderMode(renderMode);
            livePlayer.setConfig(playConfig);
            int result = livePlayer.startPlay(playUrl, playType);


            // A result of -2 is reported with the toast shown. Only 0 counts as started and shows
            // the loading animation; any other code returns false without a message.
            if (result == -2) {
                AppUtils.showToast(activity, "非腾讯云链接地址，若要放开限制，请联系腾讯云商务团队");
            }
            if (result == 0) {
                showLoading();
                started = true;
            }
        }
        return started;
    }

    /**
     * Clearing the listener means onPlayEvent gets no further events from this player until
     * startPlayUrl sets it again.
     */
    private void stopPlayback() {
        hideLoading();
        if (livePlayer != null) {
            livePlayer.setPlayListener(null);
            livePlayer.stopPlay(true);
        }
    }

    /**
     * Empty URLs and schemes other than http, https and rtmp are rejected, with the same toast on
     * every failure. With playerMode 2, rtmp gives live RTMP and http(s) containing ".flv" gives
     * live FLV. With playerMode 3, http(s) URLs map ".flv", ".m3u8" and a case-insensitive ".mp4"
     * to the on-demand types. For example, an http ".m3u8" URL is rejected under mode 2. Other
     * modes reject every URL.
     */
    private boolean checkUrl(String playUrl) {
        boolean isLegal = false;

        if (TextUtils.isEmpty(playUrl)) {
            AppUtils.showToast(activity, "视频地址错误!");
            return isLegal;
        }

        if (playUrl.startsWith("http://")
                || playUrl.startsWith("https://") || playUrl.startsWith("rtmp://")) {
            switch (playerMode) {
                case PLAY_TYPE_FLV:
                    isLegal = true;
                    if (playUrl.startsWith("rtmp://")) {
                        playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
                    } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://"))
                            && playUrl.contains(".flv")) {
                        playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
                    } else {
                        isLegal = false;
                        AppUtils.showToast(activity, "视频地址错误!");
                    }
                    break;
                case PLAY_TYPE_HLS:
                    isLegal = true;
                    if (playUrl.startsWith("http://") || playUrl.startsWith("https://")) {
                        if (playUrl.contains(".flv")) {
                            playType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
                        } else if (playUrl.contains(".m3u8")) {
                            playType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
                        } else if (playUrl.toLowerCase().contains(".mp4")) {
                            playType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
                        } else {
                            isLegal = false;
                            AppUtils.showToast(activity, "视频地址错误!");
                        }
                    } else {
                        isLegal = false;
                        AppUtils.showToast(activity, "视频地址错误!");
                    }
                    break;
                default:
                    AppUtils.showToast(activity, "视频地址错误!");
                    break;
            }
        } else {
            AppUtils.showToast(activity, "视频地址错误!");
        }
        return isLegal;
    }

    @Override
    public void viewOnClick(View v) {
        // Routes the tab texts to setTab and both zoom images to the same toggle.
        switch (v.getId()) {
            case R.id.tab_text1:
                setTab(0);
                break;
            case R.id.tab_text2:
                setTab(1);
                break;
            case R.id.zoom_img:
                toggleFullScreen();
                break;
            case R.id.zoom_img1:
                toggleFullScreen();
                break;
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {

        // Play begin hides the loading animation. Progress returns early. Disconnect or end stops
        // playback. Loading shows the animation. Every other event falls through to the error
        // check below.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            hideLoading();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            //进度事件只记录时间，不再往下处理
            if (!muteOnEvent) {
                long now = System.currentTimeMillis();
                // Both branches return, so progress events only refresh lastEventTime, at most
                // once per 500 ms. For events at 0, 300 and 600 ms, it is updated at 0 and 600.
                if (Math.abs(now - lastEventTime) >= 500) {
                    lastEventTime = now;
                    return;
                }
            }
            return;
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            //网络断开或播放结束时停止播放
            stopPlayback();
            // Clearing playerInited stops onResume from restarting a stream that ended or lost its
            // connection.
            playerInited = false;
            stoppedByUser = false;
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            showLoading();
        }

        // Negative event codes are shown to the user as a toast with the EVT_DESCRIPTION text from
        // param.
        if (event < 0) {
            AppUtils.showToast(activity, param.getString(TXLiveConstants.EVT_DESCRIPTION));
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {//开始播放
            hideLoading();
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    /**
     * Mutes the player while a call is ringing or active and unmutes it when the call state
     * returns to idle; it does nothing before livePlayer exists.
     */
    final PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE://在通话结束的时候把mute模式取消
                    if (livePlayer != null) {
                        livePlayer.setMute(false);
                    }

                    break;
                case TelephonyManager.CALL_STATE_RINGING://来电
                case TelephonyManager.CALL_STATE_OFFHOOK://打电话
                    if (livePlayer != null) {
                        livePlayer.setMute(true);
                    }
                    break;
            }

        }

    };

    /**
     * The image's drawable must be an AnimationDrawable for the cast; the animation is started and
     * stopped together with the visibility change.
     */
    private void showLoading() {
        if (loadingImageView != null) {
            loadingImageView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) loadingImageView.getDrawable()).start();
        }
    }

    private void hideLoading() {
        if (loadingImageView != null) {
            loadingImageView.setVisibility(View.GONE);
            ((AnimationDrawable) loadingImageView.getDrawable()).stop();
        }
    }

    /**
     * Day key used to compare message times with the item's creation time. Two instants on the
     * same calendar day in the device time zone format to the same eight-digit string.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    @Override
    public void showMessage(TIMMessage message) {
        // A null message only refreshes the list. A custom TYPING message switches the chat title
        // for 3000 ms, and removing the pending reset first makes that period count from the
        // latest notice. Any other message is linked to the last held message as its predecessor.
        // It is appended and scrolled into view only when its timestamp, seconds times 1000, falls
        // on the item's creation day.
        if (message == null) {
            messageAdapter.notifyDataSetChanged();
        } else {
            ChatMessage mMessage = MessageFactory.getMessage(message);
            if (mMessage == null) {
                return;
            }
            //正在输入状态
            if (mMessage instanceof CustomMessage) {
                CustomMessage.Type typingStatus = ((CustomMessage) mMessage).getType();
                switch (typingStatus) {
                    case TYPING:
                        ((TemplateTitle) findViewById(R.id.chat_title)).setTitleText(getString(R.string.chat_typing));
                        handler.removeCallbacks(resetTitleRunnable);
                        handler.postDelayed(resetTitleRunnable, 3000);
                        break;
                }
            } else {
                if (messages.size() == 0) {
                    mMessage.setPreviousMessage((TIMMessage) null);
                } else {
                    mMessage.setPreviousMessage(messages.get(messages.size() - 1).getMessage());
                }

                if (dateFormat.format(new Date(mMessage.getMessage().timestamp() * 1000)).equals(dateFormat.format(new Date(item.getCreateTime())))) {

                    messages.add(mMessage);
                    messageAdapter.notifyDataSetChanged();
                    messageList.setSelection(messageAdapter.getCount() - 1);
                }
            }
        }
    }

    /**
     * Puts the chat title back to title; posted by showMessage 3000 ms after each typing notice.
     */
    private Runnable resetTitleRunnable = new Runnable() {
        @Override
        public void run() {
            ((TemplateTitle) findViewById(R.id.chat_title)).setTitleText(title);
        }
    };

    @Override
    public void showMessage(List<TIMMessage> messages) {

        // History arrives newest first, and each kept message is inserted at index 0, so the batch
        // ends up oldest first ahead of the held messages. Its predecessor is the next entry in
        // the batch, or null for the last. Messages from another day, null, deleted, TYPING or
        // INVALID ones are skipped. Selecting position count keeps the former first row in view;
        // for example, three kept messages leave the old head at position 3.
        int count = 0;
        for (int i = 0; i < messages.size(); i++) {
            if (dateFormat.format(new Date(messages.get(i).timestamp() * 1000)).equals(dateFormat.format(new Date(item.getCreateTime())))) {
                ChatMessage mMessage = MessageFactory.getMessage(messages.get(i));
                if (mMessage == null || messages.get(i).status() == TIMMessageStatus.HasDeleted) {
                    continue;
                }
                if (mMessage instanceof CustomMessage) {
                    if (((CustomMessage) mMessage).getType() == CustomMessage.Type.TYPING) {
                        continue;
                    }
                    if (((CustomMessage) mMessage).getType() == CustomMessage.Type.INVALID) {
                        continue;
                    }
                }
                count++;
                if (i != messages.size() - 1) {
                    mMessage.setPreviousMessage(messages.get(i + 1));
                    this.messages.add(0, mMessage);
                } else {
                    mMessage.setPreviousMessage((TIMMessage) null);
                    this.messages.add(0, mMessage);
                }
            }
        }
        messageAdapter.notifyDataSetChanged();
        messageList.setSelection(count);
    }

    @Override
    public void clearAllMessage() {
        // Only empties the list; the adapter is not notified here.
        messages.clear();
    }

    /**
     * A sent message goes through showMessage, so the same-day filter also decides whether it
     * appears.
     */
    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        //直接显示在聊天界面
        showMessage(message);
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        //发送的消息队列中找到该消息并标识状态
        long id = message.getMsgUniqueId();
        for (ChatMessage chatMessage : messages) {
            if (chatMessage.getMessage().getMsgUniqueId() == id) {
                switch (code) {
                    case 80001:
                        //发送内容包含敏感词
                        chatMessage.setDescription(getString(R.string.chat_content_bad));
                        messageAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    @Override
    public void sendImage() {
        // Opens a content picker limited to images, with REQUEST_CODE_IMAGE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_IMAGE);
    }

    @Override
    public void sendPhoto() {
        // The camera starts only when some app handles the capture intent. If getTempFile returns
        // null, photoUri keeps its previous value, which may be null, as the output target.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            File file = FileUtil.getTempFile(FileUtil.FileType.IMG);

            if (file != null) {
                photoUri = Uri.fromFile(file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQUEST_CODE_PHOTO);
        }
    }

    @Override
    public void sendText() {
        // Users who are not logged in are sent to LoginActivity instead. Blank input is refused
        // with a toast.
        if (isLoggedIn()) {
            if (isBlank(chatInput.getText().toString())) {
                AppUtils.showToast(activity, "发送消息不能为空");
            } else {
                ChatMessage mMessage = new TextMessage(chatInput.getText());
                try {
                    //自定义消息体
                    TIMCustomElem elem = new TIMCustomElem();
                    JSONObject object = new JSONObject();
                    object.put("head", getUserInfo().getHeadPicture());
                    object.put("nickname", getUserInfo().getNickName());
                    object.put("teachername", "0");
                    String data = object.toString();
                    elem.setData(data.getBytes());
                    mMessage.getMessage().addElement(elem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // After sending, the input is cleared and the panel collapsed; the message shows
                // in the list once onSendMessageSuccess passes it to showMessage.
                chatPresenter.sendMessage(mMessage.getMessage());
                chatInput.setText("");
                chatInput.setInputMode(ChatInput.InputMode.NONE);
            }
        } else {
            startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    @Override
    public void sendFile() {
        // Opens a content picker for any MIME type, with REQUEST_CODE_FILE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_CODE_FILE);
    }

    @Override
    public void startSendVoice() {

    }

    @Override
    public void endSendVoice() {

    }

    @Override
    public void sendVideo(String recordPath) {
        // Wraps the recorded file path in a VideoMessage and sends it through the presenter.
        ChatMessage mMessage = new VideoMessage(recordPath);
        chatPresenter.sendMessage(mMessage.getMessage());
    }

    @Override
    public void cancelSendVoice() {

    }

    @Override
    public void sending() {
        // Typing notices are sent only in C2C conversations; this activity uses a group
        // conversation.
        if (conversationType == TIMConversationType.C2C) {
            ChatMessage mMessage = new CustomMessage(CustomMessage.Type.TYPING);
            chatPresenter.sendOnlineMessage(mMessage.getMessage());
        }
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        // Appends the saved draft's text elements to whatever is already in the input.
        chatInput.getText().append(TextMessage.getString(draft.getElems(), this));
    }
}
