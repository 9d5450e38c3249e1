/*
 * BaseResponse adding a string entrust number that has a setter but no getter.
 */
package com.jalrovel.bailingniao.trade.data.model;

public class EntrustResponse extends BaseResponse {
	private String entrustNo;

	public void setEntrustNo(String entrustNo) {
		this.entrustNo = entrustNo;
	}
}
