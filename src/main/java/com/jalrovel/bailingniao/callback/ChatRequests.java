package com.jalrovel.bailingniao.callback;

import android.os.Handler;
import com.jalrovel.bailingniao.network.PageApi;
import net.tsz.afinal.f.b;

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

	public void requestProfile(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.registerUrl, params, handler);
	}

	public void requestFriends(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.sendMessageAuthUrl, params, handler);
	}

	public void requestGroups(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.loginUrl, params, handler);
	}

	//参数直接拼接在地址后
	public void requestByUrl(Handler handler, b params) {
		// The query is whatever params.toString() returns, appended after a literal '?'. No
		// encoding happens here. A null params throws NullPointerException before any request
		// starts.
		PageApi.getInstance().request(PageApi.avatarUrl+"?"+params.toString(), handler);
	}

	public void requestSettings(Handler handler, b params) {
		// This is the only method here that passes params through post instead of request, so
		// changing the endpoint also changes the call style.
		PageApi.getInstance().post(PageApi.uploadImageUrl, params, handler);
	}

	public void requestNotice(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.authUrl, params, handler);
	}

	public void requestMessages(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.resetPwUrl, params, handler);
	}

	public void requestContacts(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.groupProfitRankListUrl, params, handler);
	}

	public void requestAlbum(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.groupAllUrl, params, handler);
	}

	public void requestFeed(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.groupHoldExchangeUrl, params, handler);
	}

	public void requestComments(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.groupSubscribeUrl, params, handler);
	}

	public void requestLikes(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.groupHoldListUrl, params, handler);
	}

	public void requestRecords(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.groupUserInfoUrl, params, handler);
	}

	public void requestOrders(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.groupProfitRateUrl, params, handler);
	}

	public void requestWallet(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.groupUserListUrl, params, handler);
	}

	public void requestBanners(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.groupPaySaveUrl, params, handler);
	}

	public void requestRanking(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.teacherLiveUrl, params, handler);
	}

	public void requestTags(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.teacherPointUrl, params, handler);
	}

	public void requestSearch(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.saveDaShangUrl, params, handler);
	}

	public void requestHistory(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.daShangCountUrl, params, handler);
	}

	public void requestDrafts(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.intoTeacherPointUrl, params, handler);
	}

	public void requestStats(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.wentiResponseUrl, params, handler);
	}

	public void requestVersion(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.wentiAnswerUrl, params, handler);
	}

	public void requestConfig(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.wentiRequestUrl, params, handler);
	}

	public void requestUpload(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.wentiResponseAltUrl, params, handler);
	}

	public void requestDownload(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.livePayUrl, params, handler);
	}

	public void requestSync(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.teacherLiveContentUrl, params, handler);
	}

	public void requestBackup(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.intoTeacherLiveUrl, params, handler);
	}

	public void requestReport(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.livePaySaveUrl, params, handler);
	}

	public void requestFollow(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.packAlipaySaveUrl, params, handler);
	}

	public void requestBlock(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.goldSpendUrl, params, handler);
	}

	public void requestRate(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.modifyPwUrl, params, handler);
	}

	public void requestShare(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.singleGonggaoUrl, params, handler);
	}

	public void requestReset(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.singleResearchUrl, params, handler);
	}

	public void requestVerify(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.shareUrl, params, handler);
	}

	public void requestBind(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.advertUrl, params, handler);
	}

	public void requestUnbind(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.signUrl, params, handler);
	}

	public void requestCancel(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.packAlipayUrl, params, handler);
	}

	public void requestRefresh(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.refreshUrl, params, handler);
	}

	public void requestSubmit(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.drivingFactorListUrl, params, handler);
	}

	public void requestPublish(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.infoUrl, params, handler);
	}

	public void requestArchive(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.userSignContUrl, params, handler);
	}

	public void requestRestore(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.signInUrl, params, handler);
	}

	public void requestSignContent(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.signContUrl, params, handler);
	}

	public void requestImport(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.unreadMsgCountUrl, params, handler);
	}

	public void requestInvite(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.soundStrategyListUrl, params, handler);
	}

	public void requestJoin(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.msgMessageUrl, params, handler);
	}

	public void requestLeave(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.readMsgUrl, params, handler);
	}

	public void requestMute(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.jiePanScribeListUrl, params, handler);
	}

	public void requestPin(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.jiePanUserListUrl, params, handler);
	}

	public void requestUnpin(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.jiePanPaySaveUrl, params, handler);
	}

	public void requestHide(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.livePayGiftXmlUrl, params, handler);
	}

	public void requestShow(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.livePayGiftParamUrl, params, handler);
	}

	public void requestTopic(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.stockonListUrl, params, handler);
	}

	public void requestPost(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.stockonRankUrl, params, handler);
	}

	public void requestRoom(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.deptonRankUrl, params, handler);
	}

	public void requestRoomMembers(Handler handler, b params, String deptonListUrl) {
		// deptonListUrl is passed to PageApi unchanged as a fourth argument, beside
		// getOptionalStockUrl. What it is used for is decided inside PageApi.
		PageApi.getInstance().request(PageApi.getOptionalStockUrl, params, handler,deptonListUrl);
	}

	public void requestInbox(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.openLoginUrl, params, handler);
	}

	public void requestOutbox(Handler handler, b params, String deptonBackupUrl) {
		// deptonBackupUrl is passed unchanged as the fourth argument to the same four-argument
		// request call as requestRoomMembers.
		PageApi.getInstance().request(PageApi.delManyStockUrl, params, handler, deptonBackupUrl);
	}

	public void requestSent(Handler handler, b params, String optionalStockRoUrl) {
		// optionalStockRoUrl is passed unchanged as the fourth argument, after
		// addOptionalStockUrl.
		PageApi.getInstance().request(PageApi.addOptionalStockUrl, params, handler, optionalStockRoUrl);
	}

	public void requestReceived(Handler handler, b params, String syncOptionalStockUrl) {
		// syncOptionalStockUrl is passed unchanged as the fourth argument, after
		// delOptionalStockUrl.
		PageApi.getInstance().request(PageApi.delOptionalStockUrl, params, handler, syncOptionalStockUrl);
	}

	public void requestUnread(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.zhiBoListUrl, params, handler);
	}

	public void requestMarkRead(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.teacherInfoUrl, params, handler);
	}

	public void requestCount(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.deptCompanyThemesUrl, params, handler);
	}

	public void requestSummary(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.deptCompanyDataUrl, params, handler);
	}

	public void requestDetail(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.stockonlistDetailUrl, params, handler);
	}

	public void requestHelp(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.stockonlistDateUrl, params, handler);
	}

	public void requestNews(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.stockonlistDataUrl, params, handler);
	}

	//直接请求调用方给出的地址
	public void dispatchCommand(Handler handler, String selectMsgUrl) {
		// No params object is sent. selectMsgUrl is posted as given, so any query it needs must
		// already be part of the string.
		PageApi.getInstance().post(selectMsgUrl, handler);
	}

	public void requestPreview(Handler handler, b params) {
		PageApi.getInstance().request(PageApi.userByNameUrl, params, handler);
	}
}
