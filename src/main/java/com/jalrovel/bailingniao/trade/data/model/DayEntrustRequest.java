package com.jalrovel.bailingniao.trade.data.model;

public class DayEntrustRequest {
	private String clientId;
	private int entrustType;
	private int start;
	private int limit;
	private String entrustTypeId;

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
}
