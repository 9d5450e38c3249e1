package com.jalrovel.bailingniao.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.jalrovel.bailingniao.model.Contact;
import com.jalrovel.bailingniao.model.UserInfo;
import com.jalrovel.bailingniao.trade.model.Callback;
import com.jalrovel.bailingniao.trade.model.TaskEntry;
import com.jalrovel.bailingniao.trade.service.SocketTradeService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 全局状态：服务器地址、登录状态、当前用户、自选股
 */
public class MyApplication extends Application {

	/**
	 * The one setting every server address comes from: the backend on this machine.
	 */
	public static final String SERVER_PROPERTY = "app.server";
	public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

	public static String apiUrlPrimary;
	public static String apiUrlAlt;
	public static String apiUrlBackup;
	public static String gatewayUrl;
	public static String fileUrl;
	public static String webUrl;
	public static String baseUrl;

	// 行情服务器列表
	public static List<String> serverUrls = new ArrayList<String>();
	private static String server;
	private int serverIndex;

	public static boolean isLoggedIn;
	public static UserInfo socketClient;
	public static List<Contact> entries = new ArrayList<Contact>();
	public static DisplayMetrics displayMetrics;
	public static String weixinAppId = "";

	public Typeface typeface;
	private Date date = new Date();

	private static MyApplication instance;

	static {
		setServer(DEFAULT_SERVER);
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		setServer(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER));
		displayMetrics = getResources().getDisplayMetrics();
		typeface = Typeface.DEFAULT;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * The setting may list several market servers separated by commas; the first serves every other address too.
	 */
	private static void setServer(String setting) {
		server = setting;
		String url = setting.split(",")[0];
		apiUrlPrimary = url;
		apiUrlAlt = url;
		apiUrlBackup = url;
		gatewayUrl = url;
		fileUrl = url + "/";
		webUrl = url;
		baseUrl = url;
		refreshServerUrls();
	}

	private static void refreshServerUrls() {
		serverUrls.clear();
		serverUrls.addAll(Arrays.asList(server.split(",")));
	}

	/**
	 * Rebuilds the market-server list from the setting, so only the server on this machine is used.
	 */
	public void refreshServerUrl() {
		refreshServerUrls();
		serverIndex = 0;
	}

	public String getCurrentServerUrl() {
		return serverUrls.get(serverIndex % serverUrls.size());
	}

	// 切换到下一个行情服务器
	public String advanceServerUrl() {
		serverIndex = (serverIndex + 1) % serverUrls.size();
		return serverUrls.get(serverIndex);
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * Queues a trade request: requestId goes into the packet header, command selects the encoder
	 * and the callback that gets the reply.
	 */
	public void sendTradeRequest(Callback callback, Object payload, int requestId, int command) {
		TaskEntry entry = new TaskEntry();
		entry.setPayload(payload);
		entry.setRequestId(requestId);
		entry.setCommand(command);
		entry.setCallback(callback);
		SocketTradeService.enqueueRequest(entry);
	}

}
