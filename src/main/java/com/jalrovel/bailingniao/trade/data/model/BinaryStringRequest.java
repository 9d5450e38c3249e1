/*
 * Extends ItemBase with a single string game id, exposed only through a getter.
 */
package com.jalrovel.bailingniao.trade.data.model;

import com.jalrovel.bailingniao.trade.model.ItemBase;

public class BinaryStringRequest extends ItemBase {
	private String gameId;

	public String getGameId() {
		return gameId;
	}
}
