/*
 * Write-only record of query and paging fields: each setter stores its argument as given, with no
 * range, null or format check, and the class declares no getters to read them back.
 */
package com.jalrovel.bailingniao.trade.model.account;

import com.jalrovel.bailingniao.trade.data.model.BaseResponse;

public class QueryRequest extends BaseResponse {
	private int totalCount;
	private int pageIndex;
	private String accountName;
	private String serialNo;
	private String remark;
	private int flag;
	private String note;
	/**
	 * Times are kept as plain strings, so no date parsing or validation happens here.
	 */
	private String createdTime;
	private String updatedTime;

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public void setUpdatedTime(String updatedTime) {
		this.updatedTime = updatedTime;
	}
}
