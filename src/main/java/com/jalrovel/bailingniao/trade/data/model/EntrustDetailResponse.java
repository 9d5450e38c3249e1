/*
 * BaseResponse carrying a list of EntrustDetailRecord rows.
 */
package com.jalrovel.bailingniao.trade.data.model;

import java.util.List;

public class EntrustDetailResponse extends BaseResponse {
	/**
	 * Held by reference without copying, and null until setRecords runs.
	 */
	private List<EntrustDetailRecord> records;

	public List<EntrustDetailRecord> getRecords() {
		return records;
	}

	public void setRecords(List<EntrustDetailRecord> records) {
		this.records = records;
	}
}
