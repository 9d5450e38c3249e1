/*
 * Runs the splash screen: it starts the trade and background services, shows a background image
 * supplied by the server, brings the SZ and SH stock code lists up to date, then tries a login
 * with saved credentials before opening the next screen. The market info parsed in onData decides
 * the path. Either both code lists are fetched one after the other through onValue, or both are
 * loaded locally by two LoadStockTask runs joined in dataHandler. Every path that reaches
 * autoLogin starts a chain of requests through loginHandler, userInfoHandler and requestHandler,
 * which share the account, password and userInfo fields. Failures reported to that chain fall back
 * to goToMain.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.bean.MarketDate;
import com.jalrovel.bailingniao.bean.QuoteQuery;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.callback.DataCallback;
import com.jalrovel.bailingniao.callback.ValueCallback;
import com.jalrovel.bailingniao.model.Address;
import com.jalrovel.bailingniao.model.OptionalListResponse;
import com.jalrovel.bailingniao.model.UserInfo;
import com.jalrovel.bailingniao.parser.ObjectStorage;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.parser.UserInfoHandler;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.task.LoadStockTask;
import com.jalrovel.bailingniao.task.QuoteFetchTask;
import com.jalrovel.bailingniao.trade.service.SocketTradeService;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.ContentEncoder;
import com.jalrovel.bailingniao.util.Md5Util;
import com.jalrovel.bailingniao.util.PrefsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.TIMLogLevel;
import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.umeng.analytics.MobclickAgent;

import java.io.StringReader;
import java.util.List;
import java.util.zip.CRC32;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Implements both callback interfaces so that requests made with StartActivity.this can deliver
 * their parsed-list and info responses back to this screen.
 */
public class StartActivity extends BaseActivity implements ValueCallback, DataCallback {
	private String serverUrl = "http://203.0.113.10:9001";
	DisplayImageOptions displayOptions;
	private ImageView bgImageView;

	@Override
	public void initView() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_start);
        StatusBarUtil.setStatusBarColor(StartActivity.this, Color.WHITE, true);

		// A blank drawable is shown for an empty URI, on failure and while loading, so nothing
		// visible appears until the real image arrives; the image is cached in memory and on disc.
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.white)
				.showImageOnFail(R.drawable.white).showImageOnLoading(R.drawable.white)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// Stays hidden until the image finishes loading, at which point onLoadingComplete reveals
		// it.
		bgImageView = (ImageView) findViewById(R.id.bg_img);

		startService(new Intent(activity, SocketTradeService.class));
		startService(new Intent(activity, JclService.class));

		// The share request's reply goes to imageHandler and runs apart from the stock-list and
		// login chain that requestIndexData starts below.
		requestStockList();

		// The URL is added to the shared list before refreshServerUrl runs, so the refresh already
		// includes it.
		MyApplication.serverUrls.add(serverUrl);
		MyApplication.getInstance().refreshServerUrl();

		// Stored under the key that autoLogin reads back and sends as both channelId and userId.
		PrefsUtil.putString("BAIDU_CHANNELID", JPushInterface.getRegistrationID(activity));

		//腾讯云
		SharedPreferences preferences = getSharedPreferences("data", MODE_PRIVATE);
		// The log level comes from the private "data" preferences and defaults to the ordinal of
		// DEBUG when it was never saved.
		int loglvl = preferences.getInt("loglvl", TIMLogLevel.DEBUG.ordinal());
		//初始化SDK基本配置
		InitBusiness.start(getApplicationContext(), loglvl);
		//初始化刷新监听
		RefreshEvent.getInstance();

		// Starts the main startup chain, whose reply comes back through this activity's callbacks.
		requestIndexData();
	}

	@Override public void onResume() {
        super.onResume();
		// The analytics session is opened here and closed in onPause, so the two calls stay
		// paired.
		MobclickAgent.onResume(this);
    }
    
    @Override public void onPause() {
        super.onPause();
		MobclickAgent.onPause(this);
    }

	@Override
	public void viewOnClick(View view) {

	}

	/**
	 * What 10000 carries is parsed as a response with an image URL; the background is loaded only
	 * when the code is 0, and any other reply leaves the view hidden.
	 */
	private Handler imageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 10000:
					String response = (String) msg.obj;
					Address loginUser = ResponseParser.getInstance().parseAboutUs(response);
					if (null != loginUser && loginUser.getCode() == 0) {
						ImageLoader.getInstance().displayImage(loginUser.getImageUrl(), bgImageView, displayOptions,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								bgImageView.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}
						});
					}
					break;
				default:
					break;
			}
		}
	};

	private void requestStockList() {
		AjaxParams params = null;
		ChatRequests.getInstance().requestShare(imageHandler, params);
	}

	private void requestIndexData() {
		AjaxParams params = new AjaxParams();
		params.put("symbol", "0");
		ApiRequests.getInstance().requestHostMore(StartActivity.this, params);
	}

	@Override
	public void onValue(Object... objects) {
		// objects[0] is the task id and objects[1] the raw response; only task id 0 is handled.
		int taskId = (Integer) objects[0];
		if (taskId == 0) {
			try {
				String response = (String) objects[1];
				List<StockInfo> entries = StockDataParser.getInstance().parseEntries(response);
				if (entries != null && entries.size() > 0) {
					// The first entry's prefix tells which market replied. An SZ reply triggers
					// the SH request, so the two lists are fetched in sequence and only the SH
					// reply moves on to autoLogin.
					if (entries.get(0).getMarketPrefix().equals("SZ")) {
						StockRepository.getInstance().szList = entries;
						QuoteQuery stockData = new QuoteQuery();
						stockData.setStocks(entries);
						stockData.setMarketType(0);

						QuoteFetchTask quoteFetchTask = new QuoteFetchTask();
						// symbolInfo was set earlier in onData and is passed along with the list.
						quoteFetchTask.execute(stockData, symbolInfo);
						requestSymbol("SH");
					} else if (entries.get(0).getMarketPrefix().equals("SH")) {
						StockRepository.getInstance().shList = entries;
						QuoteQuery stockData = new QuoteQuery();
						stockData.setStocks(entries);
						stockData.setMarketType(1);

						QuoteFetchTask quoteFetchTask = new QuoteFetchTask();
						quoteFetchTask.execute(stockData, symbolInfo);
						autoLogin();
					}
				} else {
					// An empty or unparsable list still continues to login, so a failed code-list
					// fetch does not stall the splash screen.
					AppUtils.showToast(activity, "代码连加载失败");
					autoLogin();
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.showToast(activity, "代码连加载失败");
				autoLogin();
			}
		}
	}

	/**
	 * Written by onData and read by onValue when quote tasks are started; it is null if parsing
	 * failed.
	 */
	private MarketDate symbolInfo;

	@Override
	public void onData(Object... objects) {
		int taskId = (Integer) objects[0];
		if (taskId == 0) {
			String response = (String) objects[1];
			symbolInfo = StockDataParser.getInstance().parseInfo(response);

			if (null != symbolInfo) {
				// Markets 0 (SZ) and 1 (SH) are checked separately; if either is stale, both lists
				// are refetched, starting with SZ.
				boolean szState = ObjectStorage.getInstance().needsUpdate(0,
				symbolInfo);
				boolean shState = ObjectStorage.getInstance().needsUpdate(1,
				symbolInfo);
				if (szState || shState) {
					requestSymbol("SZ");
				} else {
					// Otherwise both lists load from local storage in parallel tasks, and their
					// results meet in dataHandler.
					LoadStockTask stockTask_sz = new LoadStockTask(dataHandler);
					stockTask_sz.execute(0);
					LoadStockTask stockTask_sh = new LoadStockTask(dataHandler);
					stockTask_sh.execute(1);
				}
			} else {
				// When no info could be parsed, or the task id is not 0, the code also falls back
				// to the local load.
				LoadStockTask stockTask_sz = new LoadStockTask(dataHandler);
				stockTask_sz.execute(0);
				LoadStockTask stockTask_sh = new LoadStockTask(dataHandler);
				stockTask_sh.execute(1);
			}
		} else {
			LoadStockTask stockTask_sz = new LoadStockTask(dataHandler);
			stockTask_sz.execute(0);
			LoadStockTask stockTask_sh = new LoadStockTask(dataHandler);
			stockTask_sh.execute(1);
		}
	}

	/**
	 * -1 means that market has not reported yet; the first message 2 for that market sets it to 0.
	 */
	private int szLoaded = -1;
	private int shLoaded = -1;
	private QuoteQuery szData = null;
	private QuoteQuery shData = null;
	private boolean loadFailed = false;

	private Handler dataHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case -1:
					// loadFailed makes autoLogin run only once, however many tasks report failure.
					if (!loadFailed) {
						loadFailed = true;
						autoLogin();
					}
					break;

				case 2:
					int index = msg.arg1;
					if (index == 0) {
						szLoaded = 0;
						szData = (QuoteQuery) msg.obj;
					} else if (index == 1) {
						shLoaded = 0;
						shData = (QuoteQuery) msg.obj;
					}

					// The join waits for both markets: when SZ reports first, szLoaded is 0 and
					// shLoaded still -1, so nothing happens until the SH message sets shLoaded to
					// 0.
					if (szLoaded == 0 && shLoaded == 0) {
						// The repository lists are replaced only when both payloads are non-null,
						// but login goes ahead either way.
						if (szData != null && shData != null) {
							StockRepository.getInstance().szList = szData.getStocks();
							StockRepository.getInstance().shList = shData.getStocks();

							autoLogin();
						} else {
							autoLogin();
						}
					}
					break;
			}
		}
	};

	private Handler loginHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 10000:
					String response = (String) msg.obj;
					UserInfo loginUser = ResponseParser.getInstance().parseLoginUser(response);
					// Kept even when null; userInfoHandler later fills in trade fields on this
					// same object.
					userInfo = loginUser;
					if (null != loginUser) {
						if (loginUser.getCode() == 0) {
							AjaxParams params = new AjaxParams();
							params.put("cmd", "login");
							params.put("encodetype", "1");
							params.put("id", account);
							params.put("pwd", Md5Util.md5Hex(password));
							// Colons are stripped from the MAC address before sending.
							params.put("mac", AppUtils.getMacAddress(activity).replace(":", ""));
							params.put("cpu", "");
							params.put("diskid", "");
							params.put("campainid", "0");
							params.put("phone", "");
							params.put("opt", "");
							params.put("exemd5", "");
							params.put("otherinfo", "");

							// The CRC is computed over params.toString() before the crc entry
							// itself is added, so any parameter put after this point is not
							// covered by the checksum.
							CRC32 crc32 = new CRC32();
							crc32.update(params.toString().getBytes());
							params.put("crc", String.valueOf(crc32.getValue()));

							ChatRequests.getInstance().requestAuth(userInfoHandler, params);
						} else {
							goToMain();
						}
					} else {
						goToMain();
					}
					break;
				case 10001:
					goToMain();
					break;
				default:
					break;
			}
		}

		;
	};
	/**
	 * Parses the XML auth reply with UserInfoHandler. A result of 1 merges the trade id, name,
	 * token and online state into the userInfo saved by loginHandler, then requests the watchlist
	 * for that user.
	 */
	private Handler userInfoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 10000:
					String response = (String) msg.obj;
					try {
						SAXParserFactory factory = SAXParserFactory.newInstance();
						SAXParser parser = factory.newSAXParser();
						XMLReader xmlReader = parser.getXMLReader();
						// external entities resolve to empty input
						xmlReader.setEntityResolver(new EntityResolver() {
							@Override
							public InputSource resolveEntity(String publicId, String systemId) {
								return new InputSource(new StringReader(""));
							}
						});
						UserInfoHandler infoHandler = new UserInfoHandler();
						xmlReader.setContentHandler(infoHandler);
						xmlReader.parse(new InputSource(new StringReader(response)));
						UserInfo entity = infoHandler.getUserInfo();
						if (entity.getResult() == 1) {
							userInfo.setTradeId(entity.getTradeId());
							userInfo.setTradeName(entity.getTradeName());
							userInfo.setTradeToken(entity.getTradeToken());
							userInfo.setOnline(entity.getOnline());

							requestUserInfo(userInfo.getUserId());
						} else {
							goToMain();
						}
					} catch (Exception e) {
						e.printStackTrace();
						goToMain();
					}
					break;
				case 10001:
					goToMain();
					break;
				default:
					break;
			}
		}

		;
	};
	/**
	 * A code of 0 publishes the watchlist and userInfo to application-wide fields and marks the
	 * user as logged in; every listed outcome then opens the next screen.
	 */
	private Handler requestHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			progressDialog.dismiss();
			switch (msg.what) {
				case 10000:
					String response = (String) msg.obj;
					OptionalListResponse entity = ResponseParser.getInstance().parseWatchlist(response);
					if (entity.getCode() == 0) {
						MyApplication.entries = entity.getList();
						MyApplication.socketClient = userInfo;
						MyApplication.isLoggedIn = true;
						goToMain();
					} else {
						goToMain();
					}
					break;

				case 10001:
					goToMain();
					break;
			}
		}

		;
	};

	/**
	 * The reply comes back through this activity's callbacks, where onValue parses it as a code
	 * list.
	 */
	private void requestSymbol(String type) {
		AjaxParams params = new AjaxParams();
		params.put("symbol", type);
		ApiRequests.getInstance().requestCodeList(StartActivity.this, params);
	}

	/**
	 * Filled in by autoLogin and read later by loginHandler when it builds the auth request.
	 */
	private String account;
	private String password;

	private void autoLogin() {
		String channelId = PrefsUtil.getString2("BAIDU_CHANNELID", "");
		account = PrefsUtil.getString2("USER_ACCOUNT", "");
		password = PrefsUtil.getString2("USER_PWD", "");
		// IS_LOGIN defaults to true; a login is attempted only when both the saved account and the
		// password are non-blank, otherwise the flow goes straight to goToMain.
		if (PrefsUtil.getBoolean2("IS_LOGIN", true) && !isBlank(account) && !isBlank(password)) {
			try {
				JSONObject json = new JSONObject();
				json.put("password", password);
				AjaxParams params = new AjaxParams();
				params.put("phone", account);
				params.put("type", "1");
				// The password is wrapped in a JSON object and encoded before sending.
				params.put("password", ContentEncoder.encode(json.toString().getBytes()));
				params.put("channelId", channelId);
				params.put("userId", channelId);

				ChatRequests.getInstance().requestLogin(loginHandler, params);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			goToMain();
		}
	}

	private void requestUserInfo(String account) {
		AjaxParams params = new AjaxParams();
		params.put("userid", account);
		// The value passed in as account is the user id; the request is made with the gb2312
		// argument.
		ChatRequests.getInstance().requestGetOptionalStock(requestHandler, params, "gb2312");
	}

	private UserInfo userInfo;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key press during the splash screen stops both services, finishes the tracked
		// activities and ends the process.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			stopService(new Intent(activity, SocketTradeService.class));
			stopService(new Intent(activity, JclService.class));
			AppUtils.finishActivitiesThree();
			System.exit(0);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void goToMain() {
		// Opens HelpActivity while FIRST_INSTALL is true or unset, otherwise MainActivity; finish
		// removes the splash screen from the back stack.
		startActivity(new Intent(activity, PrefsUtil.getBoolean2("FIRST_INSTALL", true) ? HelpActivity.class : MainActivity.class));
		finish();
	}
}
