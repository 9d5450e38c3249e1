package com.jalrovel.bailingniao.trade.data.model;

public class EntrustHisRequest {
	private String clientId;
	private int entrustType;
	private int start;
	private int limit;
	private String entrustTypeId;
	private int startDate;
	private int endDate;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public int getEntrustType() {
		return entrustType;
	}

	public void setEntrustType(int entrustType) {
		this.entrustType = entrustType;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getEntrustTypeId() {
		return entrustTypeId;
	}

	public void setEntrustTypeId(String entrustTypeId) {
		this.entrustTypeId = entrustTypeId;
	}

	public int getStartDate() {
		return startDate;
	}

	public void setStartDate(int startDate) {
		this.startDate = startDate;
	}

	public int getEndDate() {
		return endDate;
	}

	public void setEndDate(int endDate) {
		this.endDate = endDate;
	}
}
