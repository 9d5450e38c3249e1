/*
 * Sends market-data requests to the currently selected server and moves to another server when
 * requests fail. The twenty static address fields share one base, baseUrl, which getInstance reads
 * from MyApplication and refreshUrls expands into full addresses. Each request overload adds a
 * random ran value, issues a GET on the instance's own FinalHttp, and reports through a callback
 * (0 with the response, -1 with the error text) or a Handler (what 10000 or 10001). A failure with
 * a non-null callback, and every Handler failure, starts checkServerDate, which probes serverdate
 * and on a wrong synid or an error advances MyApplication to the next server and probes again.
 */
package com.jalrovel.bailingniao.network;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.callback.CompleteCallback;
import com.jalrovel.bailingniao.callback.DataCallback;
import com.jalrovel.bailingniao.callback.NotifyCallback;
import com.jalrovel.bailingniao.callback.ReplyCallback;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.callback.UpdateCallback;
import com.jalrovel.bailingniao.callback.ValueCallback;
import com.jalrovel.bailingniao.parser.StockDataParser;

import java.util.Random;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 网络请求代理类
 * 
 */
public class ServerApi {

	/**
	 * Shared by all instances; until getInstance runs it is null, and Java string concatenation
	 * then places the text "null" in front of each path below.
	 */
	public static String baseUrl = null;
	/**
	 * These initial values are replaced as soon as getInstance calls refreshUrls.
	 */
	public static String codeListUrl = baseUrl + "/FreeHQWebServer/codelist";
	public static String hostMoreUrl = baseUrl + "/freehqwebserver/hostmore";
	public static String reportUrl = baseUrl + "/FreeHQWebServer/report";
	public static String selfSortHqUrl = baseUrl + "/FreeSortWebServer/selfsorthq";
	public static String minuteResourceUrl = baseUrl + "/FreeHQWebServer/MinuteResource";
	public static String serverDateUrl = baseUrl + "/freehqwebserver/serverdate";
	public static String domainSortHqUrl = baseUrl + "/freesortwebserver/domainsorthq";
	public static String kLineResourceUrl = baseUrl + "/FreeHQWebServer/KLineResource";
	public static String extReportResourceUrl = baseUrl + "/FreeHQWebServer/ExtReportResource";
	public static String zhangfuResourceUrl = baseUrl + "/FreeHQWebServer/ZhangfuResource";
	public static String diefuResourceUrl = baseUrl + "/FreeHQWebServer/DiefuResource";
	public static String currentTickUrl = baseUrl + "/freehqwebserver/currenttick";
	public static String fjTableUrl = baseUrl + "/freehqwebserver/fjtable";
	/**
	 * Same path as reportUrl, so both fields always hold the same address.
	 */
	public static String reportBackupUrl = baseUrl + "/FreeHQWebServer/report";
	public static String relateBlockUrl = baseUrl + "/freesortwebserver/relateblock";
	public static String cloudCalcSortUrl = baseUrl + "/freecomselwebserver/cloudcalcsort";
	public static String curMoneyUrl = baseUrl + "/freezjwebserver/curmoneydat";
	public static String hisMoneyUrl = baseUrl + "/freezjwebserver/hismoneydat";
	public static String getSelectUrl = baseUrl + "/freedoopwebserver/getselect";
	public static String zdfDataUrl = baseUrl + "/freehqwebserver/zdfdata";

	/**
	 * Passed as the first argument of every callback; Handler overloads instead send what = 0 +
	 * 10000 = 10000 on success and 10001 on failure.
	 */
	public static final int SUCCESS_CODE = 0;
	public static final int FAILURE_CODE = -1;

	/**
	 * Blocks a second probe while one is in flight, so several failing requests at once start only
	 * one chain of checks per instance.
	 */
	private boolean ready = true;

	// The address a chain of checks started from; the chain ends when rotation returns to it.
	private String checkStartUrl = null;

	/**
	 * Per instance, unlike PageApi's static client, because getInstance builds a new object each
	 * time.
	 */
	private FinalHttp httpClient;
	/**
	 * Overwritten on every getInstance call, so ready and checkStartUrl are not shared between
	 * objects obtained from separate calls, while baseUrl is.
	 */
	private static ServerApi instance;

	/**
	 * Always builds a fresh ServerApi and re-reads the current server from MyApplication, so
	 * addresses follow any switch made since the last call.
	 */
	public static ServerApi getInstance() {
		instance = new ServerApi();

		// 获得当前的域名
		baseUrl = MyApplication.getInstance().getCurrentServerUrl();

		// Must come after baseUrl is assigned, since every address is rebuilt from it.
		refreshUrls();

		return instance;
	}

	/**
	 * Rebuilds all twenty address fields from the current baseUrl; a new address field must be
	 * added here too, or it would keep pointing at the old server after a switch.
	 */
	private static void refreshUrls() {
		codeListUrl = baseUrl + "/FreeHQWebServer/codelist";
		hostMoreUrl = baseUrl + "/freehqwebserver/hostmore";
		reportUrl = baseUrl + "/FreeHQWebServer/report";
		minuteResourceUrl = baseUrl + "/FreeHQWebServer/MinuteResource";
		zhangfuResourceUrl = baseUrl + "/FreeHQWebServer/ZhangfuResource";
		diefuResourceUrl = baseUrl + "/FreeHQWebServer/DiefuResource";
		serverDateUrl = baseUrl + "/freehqwebserver/serverdate";
		domainSortHqUrl = baseUrl + "/freesortwebserver/domainsorthq";
		kLineResourceUrl = baseUrl + "/FreeHQWebServer/KLineResource";
		extReportResourceUrl = baseUrl + "/FreeHQWebServer/ExtReportResource";
		currentTickUrl = baseUrl + "/freehqwebserver/currenttick";
		fjTableUrl = baseUrl + "/freehqwebserver/fjtable";
		reportBackupUrl = baseUrl + "/FreeHQWebServer/report";
		relateBlockUrl = baseUrl + "/freesortwebserver/relateblock";
		cloudCalcSortUrl = baseUrl + "/freecomselwebserver/cloudcalcsort";
		curMoneyUrl = baseUrl + "/freezjwebserver/curmoneydat";
		hisMoneyUrl = baseUrl + "/freezjwebserver/hismoneydat";
		getSelectUrl = baseUrl + "/freedoopwebserver/getselect";
		selfSortHqUrl = baseUrl + "/FreeSortWebServer/selfsorthq";
		zdfDataUrl = baseUrl + "/freehqwebserver/zdfdata";
	}

	/**
	 * Retry count 0 means one attempt per request, with a 15000 millisecond timeout and a Range
	 * header on every request.
	 */
	public ServerApi() {
		httpClient = new FinalHttp();
		httpClient.configRequestExecutionRetryCount(0);
		httpClient.configTimeout(15 * 1000);
		httpClient.configCharset("UTF-8");
		httpClient.addHeader("Range", "bytes=");
	}

	/**
	 * The other callback overloads repeat this pattern and differ only in which callback method
	 * receives the code and data.
	 */
	public void request(String url, AjaxParams params, final DataCallback callback) {
		Random r = new Random();
		if (params == null)
			params = new AjaxParams();
		params.put("ran", "" + r.nextInt(999999));

		httpClient.get(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object response) {
				if (callback != null) {
					callback.onData(SUCCESS_CODE, response);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (callback != null) {
					callback.onData(FAILURE_CODE, strMsg);
					// Runs only inside the null check and after the callback has been told, so a
					// request made with a null callback never starts a server check.
					checkServerDate();
				}
			}
		});
	}

	public void request(String url, AjaxParams params, final ValueCallback callback) {
		if (params == null)
			params = new AjaxParams();
		Random r = new Random();
		params.put("ran", "" + r.nextInt(999999));

		httpClient.get(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object response) {
				if (callback != null) {
					callback.onValue(SUCCESS_CODE, response);
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (callback != null) {
					callback.onValue(FAILURE_CODE, strMsg);
					checkServerDate();
				}
			}

		});
	}

	public void request(String url, AjaxParams params, final CompleteCallback callback) {
		if (params == null)
			params = new AjaxParams();
		Random r = new Random();
		params.put("ran", "" + r.nextInt(999999));

		httpClient.get(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object response) {
				if (callback != null) {
					callback.onComplete(SUCCESS_CODE, response);
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (callback != null) {
					callback.onComplete(FAILURE_CODE, strMsg);
					checkServerDate();
				}
			}

		});
	}

	public void request(String url, AjaxParams params, final UpdateCallback callback) {
		if (params == null)
			params = new AjaxParams();
		Random r = new Random();
		params.put("ran", "" + r.nextInt(999999));

		httpClient.get(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object response) {
				if (callback != null) {
					callback.onUpdate(SUCCESS_CODE, response);
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (callback != null) {
					callback.onUpdate(FAILURE_CODE, strMsg);
					checkServerDate();
				}
			}

		});
	}

	public void request(String url, AjaxParams params, final ReplyCallback callback) {
		if (params == null)
			params = new AjaxParams();
		Random r = new Random();
		params.put("ran", "" + r.nextInt(999999));

		httpClient.get(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object response) {
				if (callback != null) {
					callback.onReply(SUCCESS_CODE, response);
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (callback != null) {
					callback.onReply(FAILURE_CODE, strMsg);
					checkServerDate();
				}
			}

		});
	}

	public void request(String url, AjaxParams params, final StatusCallback callback) {
		if (params == null)
			params = new AjaxParams();
		Random r = new Random();
		params.put("ran", "" + r.nextInt(999999));

		httpClient.get(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object response) {
				if (callback != null) {
					callback.onStatus(SUCCESS_CODE, response);
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (callback != null) {
					callback.onStatus(FAILURE_CODE, strMsg);
					checkServerDate();
				}
			}

		});
	}

	public void request(String url, AjaxParams params, final NotifyCallback callback) {
		if (params == null)
			params = new AjaxParams();
		Random r = new Random();
		params.put("ran", "" + r.nextInt(999999));

		httpClient.get(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object response) {
				if (callback != null) {
					callback.onNotify(SUCCESS_CODE, response);
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (callback != null) {
					callback.onNotify(FAILURE_CODE, strMsg);
					checkServerDate();
				}
			}

		});
	}

	/**
	 * The ran value is appended with "&", so url must already contain a query string.
	 */
	public void request(String url, final CompleteCallback callback) {

		Random r = new Random();
		String ran = "" + r.nextInt(999999);
		url = url + "&ran=" + ran;

		httpClient.get(url, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object response) {
				if (callback != null) {
					callback.onComplete(SUCCESS_CODE, response);
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (callback != null) {
					callback.onComplete(FAILURE_CODE, strMsg);
					checkServerDate();
				}
			}

		});
	}

	/**
	 * The handler must be non-null because both callbacks call sendMessage on it.
	 */
	public void request(String url, final Handler handler) {

		Random r = new Random();
		String ran = "" + r.nextInt(999999);
		url = url + "&ran=" + ran;

		httpClient.get(url, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object response) {
				Message msg = new Message();
				msg.obj = response;
				msg.what = SUCCESS_CODE + 10000;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Message msg = new Message();
				msg.what = 10001;
				handler.sendMessage(msg);
				// Unlike the callback overloads, every Handler failure starts a check, since there
				// is no null test here.
				checkServerDate();
			}

		});
	}

	public void request(String url, AjaxParams params, final Handler handler) {
		if (params == null)
			params = new AjaxParams();
		Random r = new Random();
		params.put("ran", "" + r.nextInt(999999));

		httpClient.get(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object response) {
				Message msg = new Message();
				msg.obj = response;
				msg.what = SUCCESS_CODE + 10000;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Message msg = new Message();
				msg.what = 10001;
				handler.sendMessage(msg);
				checkServerDate();
			}

		});
	}

	// 校验当前服务器，返回的synid不符或请求失败时切换到下一个地址
	public void checkServerDate() {

		// The chain's own recursive calls get past this test because each callback sets ready back
		// to true before calling again.
		if (!ready)
			return;

		// A separate client with a 5000 millisecond timeout; it does not get the retry count,
		// charset or Range header set in the constructor.
		FinalHttp httpClient = new FinalHttp();
		httpClient.configTimeout(5 * 1000);
		// Cleared before the request goes out, so failures arriving while this probe is pending
		// return at the guard above.
		ready = false;
		// Recorded only on the first probe of a chain, so later probes compare against the server
		// the chain started from.
		if (checkStartUrl == null)
			checkStartUrl = baseUrl;

		// Read at call time, and refreshUrls runs before each recursive call, so every probe
		// targets the server just selected.
		String url = serverDateUrl;
		Random r = new Random();
		String ran = "" + r.nextInt(999999);
		AjaxParams params = new AjaxParams();
		params.put("ran", ran);
		// The server is expected to echo this synid; a parsed value of 123 marks the current
		// server as good.
		params.put("synid", "123");

		httpClient.get(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object response) {
				String resStr = (String) response;
				int synid = StockDataParser.getInstance().parseSynIdJson(resStr);
				// Reset before any recursive call; otherwise the next checkServerDate would return
				// at the guard and the chain would stop.
				ready = true;
				// Any other parsed value advances to the next server, rebuilds the addresses and
				// probes it, leaving checkStartUrl set.
				if (synid != 123) {
					baseUrl = MyApplication.getInstance().advanceServerUrl();
					refreshUrls();
					checkServerDate();
				} else {
					// A matching reply ends the chain, so the next failure starts a new one from
					// whatever server is then current.
					checkStartUrl = null;
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Any request failure moves on to the next address and checks again, until every
				// address has been tried once, with the same ordering as the success path.
				ready = true;
				baseUrl = MyApplication.getInstance().advanceServerUrl();
				refreshUrls();
				// Example with servers A, B, C and a chain started at A: A fails and moves to B, B
				// fails and moves to C, C fails and moves back to A, which equals checkStartUrl,
				// so the chain stops with baseUrl at A.
				if (TextUtils.equals(baseUrl, checkStartUrl)) {
					checkStartUrl = null;
					return;
				}
				checkServerDate();
			}
		});
	}
}
