/*
 * Carries a single client id string with a getter and setter.
 */
package com.jalrovel.bailingniao.trade.model.account;

public class AccountFundsRequest {
	private String clientId;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
}
