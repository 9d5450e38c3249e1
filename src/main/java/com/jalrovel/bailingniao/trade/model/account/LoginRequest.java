/*
 * Read-only set of login parameters: the class only exposes getters and assigns none of its
 * private fields, so each reads null or 0 unless filled from outside.
 */
package com.jalrovel.bailingniao.trade.model.account;

import com.jalrovel.bailingniao.trade.model.ItemBase;

public class LoginRequest extends ItemBase {
	private String username;
	private int loginType;
	private String deviceId;
	private String appVersion;
	private int retryCount;
	private int platform;

	public String getUsername() {
		return username;
	}

	public int getLoginType() {
		return loginType;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public int getPlatform() {
		return platform;
	}
}
