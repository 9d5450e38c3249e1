/*
 * BaseResponse holding two separate Settlement lists, one for buys and one for sells. Each is set
 * independently and stays null until set.
 */
package com.jalrovel.bailingniao.trade.model;

import com.jalrovel.bailingniao.trade.data.model.BaseResponse;
import java.util.List;

public class OrderListResponse extends BaseResponse {
	private List<Settlement> buyList;
	private List<Settlement> sellList;

	public void setBuyList(List<Settlement> buyList) {
		this.buyList = buyList;
	}

	public void setSellList(List<Settlement> sellList) {
		this.sellList = sellList;
	}
}
