/*
 * Getter-only request fields (client id, session key, timestamp and signature); nothing here
 * assigns them, so each reads null or 0 unless filled externally.
 */
package com.jalrovel.bailingniao.trade.model.account;

import com.jalrovel.bailingniao.trade.model.ItemBase;

public class PasswordChangeRequest extends ItemBase {
	private String clientId;
	private String sessionKey;
	private long timestamp;
	private String signature;

	public String getClientId() {
		return clientId;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getSignature() {
		return signature;
	}
}
