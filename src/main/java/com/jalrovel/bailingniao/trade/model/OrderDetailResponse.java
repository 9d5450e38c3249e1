/*
 * BaseResponse holding a list of OrderDetail rows behind a setter only.
 */
package com.jalrovel.bailingniao.trade.model;

import com.jalrovel.bailingniao.trade.data.model.BaseResponse;
import java.util.List;

public class OrderDetailResponse extends BaseResponse {
	private List<OrderDetail> orders;

	public void setOrders(List<OrderDetail> orders) {
		this.orders = orders;
	}
}
