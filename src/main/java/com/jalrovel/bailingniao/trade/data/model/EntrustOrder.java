/*
 * Extends EntrustRequest with an int volume, a string type id, an int follow flag and a follow
 * client string.
 */
package com.jalrovel.bailingniao.trade.data.model;

public class EntrustOrder extends EntrustRequest {
	/**
	 * Volume is an int here, whereas EntrustRecord stores entrust volume as a double.
	 */
	private int entrustVol;
	private String entrustTypeId;
	/**
	 * Any int is accepted; this class gives no meaning to particular values.
	 */
	private int bfollow;
	private String followClient;

	public int getEntrustVol() {
		return entrustVol;
	}

	public void setEntrustVol(int entrustVol) {
		this.entrustVol = entrustVol;
	}

	public String getEntrustTypeId() {
		return entrustTypeId;
	}

	public void setEntrustTypeId(String entrustTypeId) {
		this.entrustTypeId = entrustTypeId;
	}

	public int getBfollow() {
		return bfollow;
	}

	public void setBfollow(int bfollow) {
		this.bfollow = bfollow;
	}

	public String getFollowClient() {
		return followClient;
	}

	public void setFollowClient(String followClient) {
		this.followClient = followClient;
	}
}
