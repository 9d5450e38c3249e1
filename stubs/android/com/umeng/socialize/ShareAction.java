/*
 * withMedia(UMImage) drops the image, which the real ShareAction would attach, and with no
 * callback set share() does nothing at all.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Plain stand-in for Umeng share's ShareAction: share() sends nothing; it answers onResult when a
 * page was handed to it and the platform's client is installed, otherwise onError.
 */
public class ShareAction {

	private SHARE_MEDIA platform;
	private UMShareListener callback;
	private final Activity activity;
	private UMWeb web;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		this.web = web;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public void share() {
		final UMShareListener listener = callback;
		final SHARE_MEDIA target = platform;
		if (listener == null) {
			return;
		}
		final boolean shared = web != null && UMShareAPI.get(activity).isInstall(activity, target);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (shared) {
					listener.onResult(target);
				} else {
					listener.onError(target, new IllegalStateException(target + " is not available"));
				}
			}
		});
	}
}
