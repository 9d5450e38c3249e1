/*
 * Response holding a record count and a list of BinaryEntrustRecord, both settable only. The count
 * is set separately, and nothing ties it to the list size.
 */
package com.jalrovel.bailingniao.trade.data.model;

import java.util.List;

public class BinaryEntrustResponse extends BaseResponse {
	private int recordCount;
	private List<BinaryEntrustRecord> records;

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public void setRecords(List<BinaryEntrustRecord> records) {
		this.records = records;
	}
}
