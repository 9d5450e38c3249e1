/*
 * Extends ItemBase with an int account flag and an int client id, both readable through getters
 * only.
 */
package com.jalrovel.bailingniao.trade.data.model;

import com.jalrovel.bailingniao.trade.model.ItemBase;

public class BinaryRequest extends ItemBase {
	private int accountFlag;
	private int clientId;

	public int getAccountFlag() {
		return accountFlag;
	}

	public int getClientId() {
		return clientId;
	}
}
