package com.jalrovel.bailingniao.trade.data.model;

import java.util.List;

public class DayDealResponse extends BaseResponse {
	private List<BusinessRecord> records;

	public List<BusinessRecord> getRecords() {
		return records;
	}

	public void setRecords(List<BusinessRecord> records) {
		this.records = records;
	}
}
