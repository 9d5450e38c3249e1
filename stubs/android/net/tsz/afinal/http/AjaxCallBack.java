package net.tsz.afinal.http;

/**
 * Stand-in for afinal's AjaxCallBack: FinalHttp calls one of these on the main thread,
 * onSuccess with the response body as a String, or onFailure.
 */
public abstract class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
