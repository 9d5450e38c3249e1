package com.tencent.qcloud.presentation.presenter;

import android.os.Handler;
import android.os.Looper;

import com.tencent.TIMCallBack;

/**
 * Plain stand-in for the Tencent IM demo's GroupManagerPresenter: there is no IM service, so a
 * request to join a group answers onSuccess on the main thread.
 */
public class GroupManagerPresenter {

	public static void applyJoinGroup(String groupId, String reason, final TIMCallBack callBack) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onSuccess();
				}
			}
		});
	}
}
