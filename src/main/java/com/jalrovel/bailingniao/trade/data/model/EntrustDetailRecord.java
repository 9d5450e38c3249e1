/*
 * Extends EntrustRecord with a string type id, creation date and time as ints, a group name and
 * three reason strings. All seven added fields have setters but no getters in this class.
 */
package com.jalrovel.bailingniao.trade.data.model;

public class EntrustDetailRecord extends EntrustRecord {
	/**
	 * Independent of the inherited int entrustType; nothing ties the two together.
	 */
	private String entrustTypeId;
	private int createDate;
	private int createTime;
	private String groupName;
	/**
	 * Three separate reason slots rather than a list, so at most three reasons fit.
	 */
	private String reason1;
	private String reason2;
	private String reason3;

	public void setEntrustTypeId(String entrustTypeId) {
		this.entrustTypeId = entrustTypeId;
	}

	public void setCreateDate(int createDate) {
		this.createDate = createDate;
	}

	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setReason1(String reason1) {
		this.reason1 = reason1;
	}

	public void setReason2(String reason2) {
		this.reason2 = reason2;
	}

	public void setReason3(String reason3) {
		this.reason3 = reason3;
	}
}
