/*
 * Getter-only order parameters; nothing here assigns them, so they read 0 or null unless filled
 * externally.
 */
package com.jalrovel.bailingniao.trade.model.account;

import com.jalrovel.bailingniao.trade.model.ItemBase;

public class OrderRequest extends ItemBase {
	private int side;
	private String stockCode;
	private String orderRef;

	public int getSide() {
		return side;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getOrderRef() {
		return orderRef;
	}
}
