/*
 * BaseResponse holding a list of Fee objects under the name entrusts. It has a setter but no
 * getter.
 */
package com.jalrovel.bailingniao.trade.model;

import com.jalrovel.bailingniao.trade.data.model.BaseResponse;
import java.util.List;

public class EntrustListResponse extends BaseResponse {
	private List<Fee> entrusts;

	public void setEntrusts(List<Fee> entrusts) {
		this.entrusts = entrusts;
	}
}
