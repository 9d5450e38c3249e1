package com.pgyersdk.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Pgyer SDK's UpdateManagerListener: the answer of an update check.
 */
public abstract class UpdateManagerListener {

	public abstract void onUpdateAvailable(String result);

	public abstract void onNoUpdateAvailable();

	/** Reads the version from a JSON answer such as {"data":{"versionCode":..,"releaseNote":..,"downloadURL":..}}. */
	public static AppBean getAppBeanFromString(String result) {
		AppBean bean = new AppBean();
		try {
			JSONObject json = new JSONObject(result);
			JSONObject data = json.optJSONObject("data");
			if (data == null) {
				data = json;
			}
			bean.setVersionCode(data.optString("versionCode"));
			bean.setReleaseNote(data.optString("releaseNote"));
			bean.setDownloadURL(data.optString("downloadURL"));
		} catch (JSONException e) {
			bean.setReleaseNote(result);
		}
		return bean;
	}

	/** Hands the download to whatever app on the device opens the URL. */
	public static void startDownloadTask(Activity activity, String downloadUrl) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
		} catch (ActivityNotFoundException e) {
			// No app on the device handles the URL.
		}
	}
}
