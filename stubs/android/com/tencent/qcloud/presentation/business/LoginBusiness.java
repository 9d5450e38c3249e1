package com.tencent.qcloud.presentation.business;

import android.os.Handler;
import android.os.Looper;

import com.tencent.TIMCallBack;

/**
 * Plain stand-in for the Tencent IM demo's LoginBusiness: there is no IM service, so log-in
 * answers onSuccess on the main thread.
 */
public class LoginBusiness {

	private static String loggedInUser;

	public static void loginIm(final String identify, String userSig, final TIMCallBack callBack) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loggedInUser = identify;
				if (callBack != null) {
					callBack.onSuccess();
				}
			}
		});
	}
}
