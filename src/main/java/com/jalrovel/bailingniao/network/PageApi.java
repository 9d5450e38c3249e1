/*
 * Sends GET requests to the app's server endpoints through one shared FinalHttp client and hands
 * each result to an Android Handler as a Message. The endpoint addresses are public static strings
 * built from base addresses held in MyApplication. Every overload follows the same path: add a
 * random ran value to the query, send through the static client, then post what=10000 with the
 * response in obj on success or what=10001 with no payload on failure. The client is static, so a
 * charset set by the encoding overload stays in force for every caller until getInstance resets it
 * to UTF-8.
 */
package com.jalrovel.bailingniao.network;

import android.os.Handler;
import android.os.Message;

import com.jalrovel.bailingniao.application.MyApplication;

import java.util.Random;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 网络请求代理类
 * 
 */
public class PageApi {

	/**
	 * Success messages carry what = SUCCESS_CODE + 10000 = 10000, while failure messages are sent
	 * with the literal 10001 rather than through these constants, so handlers must test against
	 * 10000 and 10001.
	 */
	public static final int SUCCESS_CODE = 0;
	public static final int FAILURE_CODE = -1;

	/**
	 * Static, so one client and its configuration (retry count, timeout, Range header, charset) is
	 * shared by every PageApi object; only the first constructor call creates and configures it.
	 */
	private static FinalHttp httpClient;
	/**
	 * Created by the first getInstance call and returned by every later call.
	 */
	private static PageApi instance;

	/**
	 * These addresses are evaluated once, when the class is initialized, from the values
	 * MyApplication holds at that moment; later changes to those base values do not reach them.
	 */
	public static String registerUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageRegisterServlet";
	public static String sendMessageAuthUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageSendMessageAuthServlet";
	public static String loginUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageLoginServlet";
	public static String avatarUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageAvatarServlet";
	public static String uploadImageUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageUploadImageServlet";
	/**
	 * The path is appended directly with no separator, so fileUrl must already end with one, e.g.
	 * "…/files/" gives "…/files/auth.do".
	 */
	public static String authUrl = MyApplication.fileUrl + "auth.do";
	public static String resetPwUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageResetPwServlet";
	public static String groupProfitRankListUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageGroupProfitRankListServlet";
	public static String groupAllUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageGroupAllServlet";
	public static String groupSubscribeUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageGroupSubscribeServlet";
	public static String groupHoldExchangeUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageGroupHoldExchangeServlet";
	public static String groupHoldListUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageGroupHoldListServlet";
	public static String groupUserInfoUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageGroupUserInfoServlet";
	public static String groupProfitRateUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageGroupProfitRateServlet";
	public static String groupUserListUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageGroupUserListServlet";
	public static String groupPaySaveUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageGroupPaySaveServlet";
	public static String teacherLiveUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageTeacherLiveServlet";
	public static String teacherPointUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageTeacherPointServlet";
	public static String saveDaShangUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageSaveDaShangServlet";
	public static String daShangCountUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageDaShangCountServlet";
	public static String intoTeacherPointUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageIntoTeacherPointServlet";
	public static String wentiResponseUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageWentiResponseServlet";
	public static String wentiRequestUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageWentiRequestServlet";
	public static String wentiAnswerUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageWentiAnswerServlet";
	/**
	 * Same path as wentiResponseUrl, so both fields reach the same servlet.
	 */
	public static String wentiResponseAltUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageWentiResponseServlet";
	public static String livePayUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageLivePayServlet";
	public static String teacherLiveContentUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageTeacherLiveContentServlet";
	public static String intoTeacherLiveUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageIntoTeacherLiveServlet";
	public static String livePaySaveUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageLivePaySaveServlet";
	public static String packAlipaySaveUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PagePackAlipaySaveServlet";
	public static String goldSpendUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageGoldSpendServlet";
	public static String openLoginUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/OpenLoginServlet";
	public static String modifyPwUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageModifyPwServlet";
	public static String singleGonggaoUrl = MyApplication.apiUrlAlt + "/announcement/singleGonggao.jsp";
	public static String singleResearchUrl = MyApplication.apiUrlAlt + "/announcement/singleResearch.jsp";
	public static String shareUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageShareServlet";
	public static String advertUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/GuangGaoServlet";
	public static String signUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageSignServlet";
	public static String packAlipayUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PagePackAlipayServlet";
	public static String infoUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageInfoServlet";
	public static String drivingFactorListUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageDrivingFactorListServlet";
	public static String userOrderUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageUserOrderServlet";
	public static String userSignContUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageUserSignContServlet";
	public static String signInUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageSignInServlet";
	public static String signContUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageSignContServlet";
	public static String livePayGiftXmlUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageLivePayGiftXmlServlet";
	public static String livePayGiftParamUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageLivePayGiftParamServlet";

	/**
	 * This group uses apiUrlBackup and the data_lhb service, and the optional-stock entries use
	 * gatewayUrl, instead of the primary base.
	 */
	public static String stockonListUrl = MyApplication.apiUrlBackup + "/data_lhb/servlet/PageStockonListServlet";
	public static String stockonRankUrl = MyApplication.apiUrlBackup + "/data_lhb/servlet/PageStockonRankServlet";
	public static String deptonRankUrl = MyApplication.apiUrlBackup + "/data_lhb/servlet/PageDeptonRankServlet";
	public static String getOptionalStockUrl = MyApplication.gatewayUrl + "/statistic/getOptionalStock.do";
	public static String delManyStockUrl = MyApplication.gatewayUrl + "/statistic/delManyStock.do";
	public static String addOptionalStockUrl = MyApplication.gatewayUrl + "/statistic/addOptionalStock.do";
	public static String delOptionalStockUrl = MyApplication.gatewayUrl + "/statistic/delOptionalStock.do";
	public static String zhiBoListUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageZhiBoListServlet";
	public static String teacherInfoUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageTeacherInfoServlet";
	public static String deptCompanyDataUrl = MyApplication.apiUrlBackup + "/data_lhb/servlet/PageDeptCompanyDataServlet";
	public static String deptCompanyThemesUrl = MyApplication.apiUrlBackup + "/data_lhb/servlet/PageDeptCompanyThemesServlet";
	public static String stockonlistDetailUrl = MyApplication.apiUrlBackup + "/data_lhb/servlet/PageStockonlistDeatailServlet";
	public static String stockonlistDateUrl = MyApplication.apiUrlBackup + "/data_lhb/servlet/PageStockonlistDateServlet";
	public static String stockonlistDataUrl = MyApplication.apiUrlBackup + "/data_lhb/servlet/PageStockonlistDataServlet";
	public static String unreadMsgCountUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/UnReadMsgCountServlet";
	public static String soundStrategyListUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageSoundStrategyListServlet";
	public static String msgMessageUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageMsgMessageServlet";
	public static String readMsgUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/ReadMsgServlet";
	public static String jiePanScribeListUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageJiePanScribeListServlet";
	public static String jiePanPaySaveUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageJiePanPaySaveServlet";
	public static String userByNameUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageUserByNameServlet";
	public static String jiePanUserListUrl = MyApplication.apiUrlPrimary + "/hmbln/servlet/PageJiePanUserListServlet";

	/**
	 * Returns the lazily created single instance; the constructor it triggers on first use is what
	 * creates the shared client, so the charset call below always has a client to work on.
	 */
	public static PageApi getInstance() {
		if (instance == null) {
			instance = new PageApi();
		}

		// Runs on every call, not only the first, so a charset left behind by the encoding
		// overload of request is put back to UTF-8 before the caller sends anything.
		httpClient.configCharset("UTF-8");

		return instance;
	}

	/**
	 * Public, but the shared client is configured only when it is still null, so extra instances
	 * reuse the existing client and its settings.
	 */
	public PageApi() {
		if (httpClient == null) {
			httpClient = new FinalHttp();
			// With a retry count of 0 each request is tried once, and the first error goes
			// straight to onFailure.
			httpClient.configRequestExecutionRetryCount(0);
			// 15 * 1000 = 15000 milliseconds.
			httpClient.configTimeout(15 * 1000);
			httpClient.configCharset("UTF-8");
			// Added as a default header, so it goes out with every request made through this
			// client.
			httpClient.addHeader("Range", "bytes=");
		}
	}

	/**
	 * Null params are replaced by an empty set so the ran value can always be added; the handler
	 * must be non-null because both callbacks call sendMessage on it.
	 */
	public void request(String url, AjaxParams params, final Handler handler) {
		if (params == null)
			params = new AjaxParams();
		Random r = new Random();
		// Random.nextInt(999999) yields 0 to 999998, so each call normally sends a different query
		// string even when the other parameters repeat.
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
				// Only what is set: the Throwable, error number and message are dropped, so the
				// handler cannot tell one failure cause from another.
				msg.what = 10001;
				handler.sendMessage(msg);
			}

		});
	}

	/**
	 * Same flow as request but sent with httpClient.post, so params travel in the request body,
	 * ran included.
	 */
	public void post(String url, AjaxParams params, final Handler handler) {
		if (params == null)
			params = new AjaxParams();
		Random r = new Random();
		params.put("ran", "" + r.nextInt(999999));

		httpClient.post(url, params, new AjaxCallBack<Object>() {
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
			}

		});
	}

	/**
	 * The ran value is appended with "&", so url must already carry a query string, e.g.
	 * ".../Servlet?id=5" becomes ".../Servlet?id=5&ran=4821".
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
			}

		});
	}

	/**
	 * Sends the url exactly as given through httpClient.get with no ran value, reporting through
	 * the handler with the same 10000 and 10001 codes.
	 */
	public void post(String url, final Handler handler) {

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
			}

		});
	}

	/**
	 * Same as the three-argument request except that a non-null encoding replaces the shared
	 * client's charset before sending; a null encoding keeps whatever charset is currently set.
	 */
	public void request(String url, AjaxParams params, final Handler handler, String encoding) {
		if (params == null)
			params = new AjaxParams();
		Random r = new Random();
		params.put("ran", "" + r.nextInt(999999));

		if (encoding != null) {
			// The change is made on the static client, so it also applies to other PageApi callers
			// until the next getInstance call restores UTF-8.
			httpClient.configCharset(encoding);
		}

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
			}

		});
	}

}
