/*
 * BaseResponse holding a list of PositionItem rows behind a setter only.
 */
package com.jalrovel.bailingniao.trade.model;

import com.jalrovel.bailingniao.trade.data.model.BaseResponse;
import java.util.List;

public class PositionResponse extends BaseResponse {
	private List<PositionItem> positions;

	public void setPositions(List<PositionItem> positions) {
		this.positions = positions;
	}
}
