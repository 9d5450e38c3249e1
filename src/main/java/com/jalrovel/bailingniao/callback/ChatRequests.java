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
	 * reach the caller only through that Handler. Method names do not follow endpoint names, so
	 * check the PageApi field a method uses before relying on its name.
	 */
	private static ChatRequests instance;

	/**
	 * The instance is created on the first call and then reused. It keeps no per-request state, so
	 * all screens can share it.
	 */
	public static ChatRequests getInstance() {
		if(instance == null){
			instance = new ChatRequests();
		}
		return instance;
	}

	public void requestProfile(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.registerUrl, params, handler);
	}

	public void requestFriends(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.sendMessageAuthUrl, params, handler);
	}

	public void requestGroups(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.loginUrl, params, handler);
	}

	//参数直接拼接在地址后
	public void requestByUrl(Handler handler, AjaxParams params) {
		// The query is whatever params.toString() returns, appended after a literal '?'. No
		// encoding happens here. A null params throws NullPointerException before any request
		// starts.
		PageApi.getInstance().request(PageApi.avatarUrl+"?"+params.toString(), handler);
	}

	public void requestSettings(Handler handler, AjaxParams params) {
		// This is the only method here that passes params through post instead of request, so
		// changing the endpoint also changes the call style.
		PageApi.getInstance().post(PageApi.uploadImageUrl, params, handler);
	}

	public void requestNotice(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.authUrl, params, handler);
	}

	public void requestMessages(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.resetPwUrl, params, handler);
	}

	public void requestContacts(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.groupProfitRankListUrl, params, handler);
	}

	public void requestAlbum(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.groupAllUrl, params, handler);
	}

	public void requestFeed(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.groupHoldExchangeUrl, params, handler);
	}

	public void requestComments(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.groupSubscribeUrl, params, handler);
	}

	public void requestLikes(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.groupHoldListUrl, params, handler);
	}

	public void requestRecords(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.groupUserInfoUrl, params, handler);
	}

	public void requestOrders(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.groupProfitRateUrl, params, handler);
	}

	public void requestWallet(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.groupUserListUrl, params, handler);
	}

	public void requestBanners(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.groupPaySaveUrl, params, handler);
	}

	public void requestRanking(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.teacherLiveUrl, params, handler);
	}

	public void requestTags(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.teacherPointUrl, params, handler);
	}

	public void requestSearch(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.saveDaShangUrl, params, handler);
	}

	public void requestHistory(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.daShangCountUrl, params, handler);
	}

	public void requestDrafts(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.intoTeacherPointUrl, params, handler);
	}

	public void requestStats(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.wentiResponseUrl, params, handler);
	}

	public void requestVersion(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.wentiAnswerUrl, params, handler);
	}

	public void requestConfig(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.wentiRequestUrl, params, handler);
	}

	public void requestUpload(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.wentiResponseAltUrl, params, handler);
	}

	public void requestDownload(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.livePayUrl, params, handler);
	}

	public void requestSync(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.teacherLiveContentUrl, params, handler);
	}

	public void requestBackup(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.intoTeacherLiveUrl, params, handler);
	}

	public void requestReport(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.livePaySaveUrl, params, handler);
	}

	public void requestFollow(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.packAlipaySaveUrl, params, handler);
	}

	public void requestBlock(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.goldSpendUrl, params, handler);
	}

	public void requestRate(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.modifyPwUrl, params, handler);
	}

	public void requestShare(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.singleGonggaoUrl, params, handler);
	}

	public void requestReset(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.singleResearchUrl, params, handler);
	}

	public void requestVerify(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.shareUrl, params, handler);
	}

	public void requestBind(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.advertUrl, params, handler);
	}

	public void requestUnbind(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.signUrl, params, handler);
	}

	public void requestCancel(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.packAlipayUrl, params, handler);
	}

	public void requestRefresh(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.userOrderUrl, params, handler);
	}

	public void requestSubmit(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.drivingFactorListUrl, params, handler);
	}

	public void requestPublish(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.infoUrl, params, handler);
	}

	public void requestArchive(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.userSignContUrl, params, handler);
	}

	public void requestRestore(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.signInUrl, params, handler);
	}

	public void requestSignContent(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.signContUrl, params, handler);
	}

	public void requestImport(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.unreadMsgCountUrl, params, handler);
	}

	public void requestInvite(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.soundStrategyListUrl, params, handler);
	}

	public void requestJoin(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.msgMessageUrl, params, handler);
	}

	public void requestLeave(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.readMsgUrl, params, handler);
	}

	public void requestMute(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.jiePanScribeListUrl, params, handler);
	}

	public void requestPin(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.jiePanUserListUrl, params, handler);
	}

	public void requestUnpin(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.jiePanPaySaveUrl, params, handler);
	}

	public void requestHide(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.livePayGiftXmlUrl, params, handler);
	}

	public void requestShow(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.livePayGiftParamUrl, params, handler);
	}

	public void requestTopic(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.stockonListUrl, params, handler);
	}

	public void requestPost(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.stockonRankUrl, params, handler);
	}

	public void requestRoom(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.deptonRankUrl, params, handler);
	}

	public void requestRoomMembers(Handler handler, AjaxParams params, String deptonListUrl) {
		// deptonListUrl is passed to PageApi unchanged as a fourth argument, beside
		// getOptionalStockUrl. What it is used for is decided inside PageApi.
		PageApi.getInstance().request(PageApi.getOptionalStockUrl, params, handler,deptonListUrl);
	}

	public void requestInbox(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.openLoginUrl, params, handler);
	}

	public void requestOutbox(Handler handler, AjaxParams params, String deptonBackupUrl) {
		// deptonBackupUrl is passed unchanged as the fourth argument to the same four-argument
		// request call as requestRoomMembers.
		PageApi.getInstance().request(PageApi.delManyStockUrl, params, handler, deptonBackupUrl);
	}

	public void requestSent(Handler handler, AjaxParams params, String optionalStockRoUrl) {
		// optionalStockRoUrl is passed unchanged as the fourth argument, after
		// addOptionalStockUrl.
		PageApi.getInstance().request(PageApi.addOptionalStockUrl, params, handler, optionalStockRoUrl);
	}

	public void requestReceived(Handler handler, AjaxParams params, String syncOptionalStockUrl) {
		// syncOptionalStockUrl is passed unchanged as the fourth argument, after
		// delOptionalStockUrl.
		PageApi.getInstance().request(PageApi.delOptionalStockUrl, params, handler, syncOptionalStockUrl);
	}

	public void requestUnread(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.zhiBoListUrl, params, handler);
	}

	public void requestMarkRead(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.teacherInfoUrl, params, handler);
	}

	public void requestCount(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.deptCompanyThemesUrl, params, handler);
	}

	public void requestSummary(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.deptCompanyDataUrl, params, handler);
	}

	public void requestDetail(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.stockonlistDetailUrl, params, handler);
	}

	public void requestHelp(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.stockonlistDateUrl, params, handler);
	}

	public void requestNews(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.stockonlistDataUrl, params, handler);
	}

	//直接请求调用方给出的地址
	public void requestUrl(Handler handler, String selectMsgUrl) {
		// No params object is sent. selectMsgUrl is posted as given, so any query it needs must
		// already be part of the string.
		PageApi.getInstance().post(selectMsgUrl, handler);
	}

	public void requestPreview(Handler handler, AjaxParams params) {
		PageApi.getInstance().request(PageApi.userByNameUrl, params, handler);
	}
}
