package com.jalrovel.bailingniao.trade.data.model;

import java.util.List;

public class EntrustHisResponse extends BaseResponse {
	private List<EntrustRecord> records;

	public List<EntrustRecord> getRecords() {
		return records;
	}

	public void setRecords(List<EntrustRecord> records) {
		this.records = records;
	}
}
