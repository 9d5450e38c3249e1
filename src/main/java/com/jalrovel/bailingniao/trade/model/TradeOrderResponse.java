/*
 * BaseResponse holding a list of TradeOrder rows behind a setter only.
 */
package com.jalrovel.bailingniao.trade.model;

import com.jalrovel.bailingniao.trade.data.model.BaseResponse;
import java.util.List;

public class TradeOrderResponse extends BaseResponse {
	private List<TradeOrder> orders;

	public void setOrders(List<TradeOrder> orders) {
		this.orders = orders;
	}
}
