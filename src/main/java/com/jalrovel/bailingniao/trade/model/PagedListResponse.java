/*
 * BaseResponse with a total count and one list of Card items.
 */
package com.jalrovel.bailingniao.trade.model;

import com.jalrovel.bailingniao.trade.data.model.BaseResponse;
import java.util.List;

public class PagedListResponse extends BaseResponse {
	/**
	 * Set separately from items, so it need not equal the list size.
	 */
	private int totalCount;
	private List<Card> items;

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setItems(List<Card> items) {
		this.items = items;
	}
}
