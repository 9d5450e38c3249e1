package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for Umeng share's UMShareAPI: a platform counts as installed when its client's
 * package is on the device. A third-party login on an installed platform answers onComplete with a
 * profile made from this device and the platform (uid, name, no icon); otherwise onError.
 */
public class UMShareAPI {

	private static UMShareAPI instance;

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
		String client = platform == SHARE_MEDIA.SINA ? "com.sina.weibo"
				: platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE ? "com.tencent.mobileqq" : "com.tencent.mm";
		try {
			activity.getPackageManager().getPackageInfo(client, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		if (listener == null) {
			return;
		}
		final boolean installed = isInstall(activity, platform);
		String device = Build.MANUFACTURER + Build.MODEL + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		final Map<String, String> profile = new HashMap<String, String>();
		profile.put("uid", platform.name().toLowerCase() + Integer.toHexString(device.hashCode()));
		profile.put("name", Build.MODEL + " " + platform.name());
		profile.put("iconurl", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (installed) {
					listener.onComplete(platform, 0, profile);
				} else {
					listener.onError(platform, 0, new IllegalStateException(platform + " login is not available"));
				}
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
