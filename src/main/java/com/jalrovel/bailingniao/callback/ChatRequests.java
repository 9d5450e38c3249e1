/*
 * Maps each page-level request to a PageApi endpoint and returns nothing itself. Callers get the
 * shared object from getInstance and pass a Handler plus AjaxParams. Most methods use the
 * three-argument PageApi.request with URL, params and handler. The exceptions work differently:
 * requestAvatar folds params into the URL, four stock methods add an encoding string, and
 * postUploadImage and requestUrl go through PageApi.post instead. No state is kept beyond the one
 * instance.
 */
package com.jalrovel.bailingniao.callback;

import android.os.Handler;
import com.jalrovel.bailingniao.network.PageApi;
import net.tsz.afinal.http.AjaxParams;

/**
 *
 * 	请求入口：请求结果通过传入的Handler返回
 *
 */
public class ChatRequests {

	/**
	 * Every method only chooses a PageApi endpoint and forwards params and the handler. Results
	 * reach the caller only through that Handler.
	 */
	private static ChatRequests instance;

	/**
	 * The first call builds the instance and later calls return that same object. There are no
	 * other fields, so callers may keep the reference or fetch it again without any difference.
	 */
	public static ChatRequests getInstance() {
		if(instance == null){
			instance = new ChatRequests();
		}
		return instance;
	}

	/**
	 * requestRegister, requestSendMessageAuth and requestLogin each send params to their own
	 * endpoint. Nothing here checks which fields params carries; that is left to the caller.
	 */
	public void requestRegister(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.registerUrl, params, handler);
	}

	public void requestSendMessageAuth(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.sendMessageAuthUrl, params, handler);
	}

	public void requestLogin(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.loginUrl, params, handler);
	}

	//参数直接拼接在地址后
	public void requestAvatar(Handler handler, AjaxParams params) {
		// Builds avatarUrl + "?" + params.toString() and uses the two-argument request, so no
		// params object is sent. Example: if toString returns "id=7", the URL becomes
		// avatarUrl?id=7. params must not be null, because toString is called here before PageApi
		// is reached.
		PageApi.getInstance().request(PageApi.avatarUrl+"?"+params.toString(), handler);
	}

	public void postUploadImage(Handler handler, AjaxParams params) {
		// Uses PageApi.post rather than request and passes the params object whole. Only this
		// method and requestUrl go through post in this class.
		PageApi.getInstance().post(PageApi.uploadImageUrl, params, handler);
	}

	/**
	 * authUrl is a different constant from sendMessageAuthUrl, which requestSendMessageAuth uses.
	 * Choose the method by endpoint, not by the shared word Auth.
	 */
	public void requestAuth(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.authUrl, params, handler);
	}

	/**
	 * requestResetPw and requestModifyPw target separate endpoints, resetPwUrl and modifyPwUrl.
	 * Each sends whatever the caller put in params.
	 */
	public void requestResetPw(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.resetPwUrl, params, handler);
	}

	/**
	 * The requestGroup methods that follow all handle arguments the same way. Only the URL
	 * constant changes between them.
	 */
	public void requestGroupProfitRankList(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.groupProfitRankListUrl, params, handler);
	}

	public void requestGroupAll(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.groupAllUrl, params, handler);
	}

	public void requestGroupHoldExchange(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.groupHoldExchangeUrl, params, handler);
	}

	public void requestGroupSubscribe(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.groupSubscribeUrl, params, handler);
	}

	public void requestGroupHoldList(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.groupHoldListUrl, params, handler);
	}

	public void requestGroupUserInfo(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.groupUserInfoUrl, params, handler);
	}

	public void requestGroupProfitRate(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.groupProfitRateUrl, params, handler);
	}

	public void requestGroupUserList(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.groupUserListUrl, params, handler);
	}

	/**
	 * requestGroupPaySave, requestLivePaySave, requestPackAlipaySave and requestJiePanPaySave use
	 * four separate endpoints. They are not interchangeable.
	 */
	public void requestGroupPaySave(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.groupPaySaveUrl, params, handler);
	}

	public void requestTeacherLive(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.teacherLiveUrl, params, handler);
	}

	/**
	 * requestTeacherPoint and requestIntoTeacherPoint use separate endpoints, and so do
	 * requestTeacherLive and requestIntoTeacherLive.
	 */
	public void requestTeacherPoint(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.teacherPointUrl, params, handler);
	}

	public void requestSaveDaShang(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.saveDaShangUrl, params, handler);
	}

	public void requestDaShangCount(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.daShangCountUrl, params, handler);
	}

	public void requestIntoTeacherPoint(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.intoTeacherPointUrl, params, handler);
	}

	/**
	 * requestWentiResponse and requestWentiResponseAlt target different constants,
	 * wentiResponseUrl and wentiResponseAltUrl. A caller switching between them changes the
	 * endpoint and nothing else.
	 */
	public void requestWentiResponse(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.wentiResponseUrl, params, handler);
	}

	public void requestWentiAnswer(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.wentiAnswerUrl, params, handler);
	}

	public void requestWentiRequest(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.wentiRequestUrl, params, handler);
	}

	public void requestWentiResponseAlt(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.wentiResponseAltUrl, params, handler);
	}

	/**
	 * requestLivePay and requestLivePaySave use livePayUrl and livePaySaveUrl. Likewise,
	 * requestPackAlipay and requestPackAlipaySave use packAlipayUrl and packAlipaySaveUrl.
	 */
	public void requestLivePay(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.livePayUrl, params, handler);
	}

	public void requestTeacherLiveContent(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.teacherLiveContentUrl, params, handler);
	}

	public void requestIntoTeacherLive(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.intoTeacherLiveUrl, params, handler);
	}

	public void requestLivePaySave(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.livePaySaveUrl, params, handler);
	}

	public void requestPackAlipaySave(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.packAlipaySaveUrl, params, handler);
	}

	/**
	 * Forwards to goldSpendUrl with no change to params or handler, like its neighbours.
	 */
	public void requestGoldSpend(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.goldSpendUrl, params, handler);
	}

	public void requestModifyPw(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.modifyPwUrl, params, handler);
	}

	public void requestSingleGonggao(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.singleGonggaoUrl, params, handler);
	}

	public void requestSingleResearch(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.singleResearchUrl, params, handler);
	}

	public void requestShare(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.shareUrl, params, handler);
	}

	public void requestAdvert(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.advertUrl, params, handler);
	}

	/**
	 * requestSign, requestSignIn, requestUserSignCont and requestSignContent hit four different
	 * endpoints. requestSignContent uses signContUrl, whose name does not match the method's.
	 */
	public void requestSign(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.signUrl, params, handler);
	}

	public void requestPackAlipay(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.packAlipayUrl, params, handler);
	}

	public void requestUserOrder(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.userOrderUrl, params, handler);
	}

	public void requestDrivingFactorList(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.drivingFactorListUrl, params, handler);
	}

	public void requestInfo(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.infoUrl, params, handler);
	}

	public void requestUserSignCont(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.userSignContUrl, params, handler);
	}

	public void requestSignIn(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.signInUrl, params, handler);
	}

	public void requestSignContent(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.signContUrl, params, handler);
	}

	/**
	 * requestUnreadMsgCount, requestMsgMessage and requestReadMsg each use their own URL constant.
	 */
	public void requestUnreadMsgCount(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.unreadMsgCountUrl, params, handler);
	}

	public void requestSoundStrategyList(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.soundStrategyListUrl, params, handler);
	}

	public void requestMsgMessage(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.msgMessageUrl, params, handler);
	}

	public void requestReadMsg(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.readMsgUrl, params, handler);
	}

	/**
	 * The three requestJiePan methods share argument handling and differ only in endpoint.
	 */
	public void requestJiePanScribeList(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.jiePanScribeListUrl, params, handler);
	}

	public void requestJiePanUserList(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.jiePanUserListUrl, params, handler);
	}

	public void requestJiePanPaySave(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.jiePanPaySaveUrl, params, handler);
	}

	/**
	 * requestLivePayGiftXml and requestLivePayGiftParam differ only in endpoint: livePayGiftXmlUrl
	 * versus livePayGiftParamUrl.
	 */
	public void requestLivePayGiftXml(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.livePayGiftXmlUrl, params, handler);
	}

	public void requestLivePayGiftParam(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.livePayGiftParamUrl, params, handler);
	}

	/**
	 * requestStockonList and requestStockonRank each use their own URL constant, as do the
	 * requestStockonlist methods further down. The letter case differs between these two name
	 * families.
	 */
	public void requestStockonList(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.stockonListUrl, params, handler);
	}

	public void requestStockonRank(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.stockonRankUrl, params, handler);
	}

	public void requestDeptonRank(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.deptonRankUrl, params, handler);
	}

	/**
	 * One of four methods that take an extra encoding string; the others are requestDelManyStock,
	 * requestAddOptionalStock and requestDelOptionalStock. Only these four use the four-argument
	 * request.
	 */
	public void requestGetOptionalStock(Handler handler, AjaxParams params, String encoding) {
		// encoding is passed to PageApi unchanged as a fourth argument, beside
		// getOptionalStockUrl. What it is used for is decided inside PageApi.
		PageApi.getInstance().request(PageApi.getOptionalStockUrl, params, handler,encoding);
	}

	/**
	 * openLoginUrl is a separate constant from loginUrl, which requestLogin uses. Unlike the stock
	 * methods around it, this one takes no encoding.
	 */
	public void requestOpenLogin(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.openLoginUrl, params, handler);
	}

	public void requestDelManyStock(Handler handler, AjaxParams params, String encoding) {
		// encoding is passed unchanged as the fourth argument to the same four-argument
		// request call as requestGetOptionalStock.
		PageApi.getInstance().request(PageApi.delManyStockUrl, params, handler, encoding);
	}

	public void requestAddOptionalStock(Handler handler, AjaxParams params, String encoding) {
		// encoding is passed unchanged as the fourth argument, after
		// addOptionalStockUrl.
		PageApi.getInstance().request(PageApi.addOptionalStockUrl, params, handler, encoding);
	}

	public void requestDelOptionalStock(Handler handler, AjaxParams params, String encoding) {
		// encoding is passed unchanged as the fourth argument, after
		// delOptionalStockUrl.
		PageApi.getInstance().request(PageApi.delOptionalStockUrl, params, handler, encoding);
	}

	public void requestZhiBoList(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.zhiBoListUrl, params, handler);
	}

	public void requestTeacherInfo(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.teacherInfoUrl, params, handler);
	}

	/**
	 * requestDeptCompanyThemes and requestDeptCompanyData differ only in endpoint.
	 * requestDeptonRank, above, uses yet another URL.
	 */
	public void requestDeptCompanyThemes(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.deptCompanyThemesUrl, params, handler);
	}

	public void requestDeptCompanyData(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.deptCompanyDataUrl, params, handler);
	}

	/**
	 * The three requestStockonlist methods target the Detail, Date and Data endpoints. Date and
	 * Data differ by one letter, so check the name when wiring a caller.
	 */
	public void requestStockonlistDetail(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.stockonlistDetailUrl, params, handler);
	}

	public void requestStockonlistDate(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.stockonlistDateUrl, params, handler);
	}

	public void requestStockonlistData(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.stockonlistDataUrl, params, handler);
	}

	//直接请求调用方给出的地址
	public void requestUrl(Handler handler, String url) {
		// No params object is sent. url is posted as given, so any query it needs must
		// already be part of the string.
		PageApi.getInstance().post(url, handler);
	}

	/**
	 * Like most methods here, no null check is made: a null handler or params is passed straight
	 * to PageApi.
	 */
	public void requestUserByName(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.userByNameUrl, params, handler);
	}
}
