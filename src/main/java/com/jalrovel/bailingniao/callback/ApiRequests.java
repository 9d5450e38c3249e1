/*
 * Turns named requests into ServerApi.request calls, so that choosing an endpoint stays apart from
 * handling the reply. A caller gets the shared object from getInstance, picks a method, and passes
 * a listener plus AjaxParams, and the method adds only the endpoint. Each method hands ServerApi
 * the listener type it declares. Most take a StatusCallback; the rest take a DataCallback,
 * ValueCallback, ReplyCallback, CompleteCallback, UpdateCallback, NotifyCallback or an android
 * Handler. The class keeps no state beyond its one instance.
 */
package com.jalrovel.bailingniao.callback;

import android.os.Handler;
import com.jalrovel.bailingniao.network.ServerApi;
import net.tsz.afinal.http.AjaxParams;

/**
 *
 * 	利用回调的方式来处理自定义的请求：
 * 		1.自定义观察者(观察者的处理事件)
 * 	 	2.自定义请求方式(目的是为了将处理事件模块，独立分开(即: 请求模块与处理事件模块))
 *
 *
 */
public class ApiRequests {

	/**
	 * Each method only picks a ServerApi endpoint and forwards params and the listener
	 * unchanged.
	 */
	private static ApiRequests instance;

	/**
	 * The first call creates the instance and every later call returns that same object. The class
	 * has no other fields, so any instance would behave alike.
	 */
	public static ApiRequests getInstance() {
		if(instance == null){
			instance = new ApiRequests();
		}
		return instance;
	}

	/**
	 * Only method here that takes a DataCallback; the params go to hostMoreUrl as given.
	 */
	public void requestHostMore(DataCallback dataCallback, AjaxParams params) {
		ServerApi.getInstance().request(ServerApi.hostMoreUrl, params, dataCallback);
	}

	/**
	 * Only user of ValueCallback in this class.
	 */
	public void requestCodeList(ValueCallback valueCallback, AjaxParams params) {
		ServerApi.getInstance().request(ServerApi.codeListUrl, params, valueCallback);
	}

	/**
	 * requestReport and requestReportQuery both target reportUrl. Only requestReport passes a
	 * params object.
	 */
	public void requestReport(StatusCallback statusCallback, AjaxParams params) {
		ServerApi.getInstance().request(ServerApi.reportUrl, params, statusCallback);
	}

	//参数直接拼接在地址后
	public void requestReportQuery(StatusCallback statusCallback, String statusQueryParams) {
		// Example: statusQueryParams "a=1&b=2" yields reportUrl + "?a=1&b=2". The text is appended
		// without encoding, an empty string leaves a bare trailing "?", and null is appended as
		// the word null.
		ServerApi.getInstance().request(ServerApi.reportUrl+"?"+statusQueryParams, null, statusCallback);
	}

	public void requestSelfSortHq(StatusCallback statusCallback, AjaxParams params) {
		ServerApi.getInstance().request(ServerApi.selfSortHqUrl, params, statusCallback);
	}

	/**
	 * Only user of ReplyCallback in this class.
	 */
	public void requestMinuteResource(ReplyCallback replyCallback, AjaxParams params) {
		ServerApi.getInstance().request(ServerApi.minuteResourceUrl, params, replyCallback);
	}

	public void requestServerDate(StatusCallback statusCallback, AjaxParams params) {
		ServerApi.getInstance().request(ServerApi.serverDateUrl, params, statusCallback);
	}

	public void requestDomainSortHq(StatusCallback statusCallback, AjaxParams params) {
		ServerApi.getInstance().request(ServerApi.domainSortHqUrl, params, statusCallback);
	}

	/**
	 * The overload is picked at compile time from the listener's declared type. A bare null first
	 * argument matches both overloads, so it does not compile without a cast.
	 */
	public void requestKLineResource(CompleteCallback completeCallback, AjaxParams params) {
		ServerApi.getInstance().request(ServerApi.kLineResourceUrl, params, completeCallback);
	}

	/**
	 * This uses the same endpoint as the CompleteCallback overload. Only the callback type handed to
	 * ServerApi differs.
	 */
	public void requestKLineResource(UpdateCallback updateCallback, AjaxParams params) {
		ServerApi.getInstance().request(ServerApi.kLineResourceUrl, params, updateCallback);
	}

	public void requestExtReportResource(StatusCallback statusCallback, AjaxParams params) {
		ServerApi.getInstance().request(ServerApi.extReportResourceUrl, params, statusCallback);
	}

	public void requestZhangfuResource(StatusCallback statusCallback, AjaxParams params) {
		ServerApi.getInstance().request(ServerApi.zhangfuResourceUrl, params, statusCallback);
	}

	public void requestDiefuResource(StatusCallback statusCallback, AjaxParams params) {
		ServerApi.getInstance().request(ServerApi.diefuResourceUrl, params, statusCallback);
	}

	/**
	 * Only user of NotifyCallback in this class.
	 */
	public void requestCurrentTick(NotifyCallback notifyCallback, AjaxParams params) {
		ServerApi.getInstance().request(ServerApi.currentTickUrl, params, notifyCallback);
	}

	public void requestFjTable(StatusCallback statusCallback, AjaxParams params) {
		ServerApi.getInstance().request(ServerApi.fjTableUrl, params, statusCallback);
	}

	public void requestReportBackup(StatusCallback statusCallback, AjaxParams params) {
		ServerApi.getInstance().request(ServerApi.reportBackupUrl, params, statusCallback);
	}

	public void requestRelateBlock(StatusCallback statusCallback, AjaxParams params) {
		ServerApi.getInstance().request(ServerApi.relateBlockUrl, params, statusCallback);
	}

	/**
	 * Takes an android Handler instead of a callback interface, as do the three sendHandler
	 * methods below.
	 */
	public void requestCloudCalcSort(Handler handler, AjaxParams params) {
		ServerApi.getInstance().request(ServerApi.cloudCalcSortUrl, params, handler);
	}

	/**
	 * sendHandlerReply, sendHandlerItem and sendHandlerRecord pass identical arguments to
	 * getSelectUrl. Only the method name tells them apart.
	 */
	public void sendHandlerReply(Handler handler, AjaxParams params) {
		ServerApi.getInstance().request(ServerApi.getSelectUrl, params, handler);
	}

	public void sendHandlerItem(Handler handler, AjaxParams params) {
		ServerApi.getInstance().request(ServerApi.getSelectUrl, params, handler);
	}

	public void sendHandlerRecord(Handler handler, AjaxParams params) {
		ServerApi.getInstance().request(ServerApi.getSelectUrl, params, handler);
	}

	/**
	 * requestCurMoney and requestHisMoney differ only in endpoint: curMoneyUrl versus hisMoneyUrl.
	 */
	public void requestCurMoney(StatusCallback statusCallback, AjaxParams params) {
		ServerApi.getInstance().request(ServerApi.curMoneyUrl, params, statusCallback);
	}

	public void requestHisMoney(StatusCallback statusCallback, AjaxParams params) {
		ServerApi.getInstance().request(ServerApi.hisMoneyUrl, params, statusCallback);
	}

	public void requestZdfData(StatusCallback statusCallback, AjaxParams params) {
		ServerApi.getInstance().request(ServerApi.zdfDataUrl, params, statusCallback);
	}

}
