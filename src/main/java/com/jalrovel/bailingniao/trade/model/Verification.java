/*
 * Holds a verify token and code with an int count and status. The code has a setter but no getter;
 * the other three have both.
 */
package com.jalrovel.bailingniao.trade.model;

public class Verification {
	private String verifyToken;
	private String verifyCode;
	/**
	 * Count and status are plain ints; no limit or increment logic lives in this class.
	 */
	private int verifyCount;
	private int verifyStatus;

	public String getVerifyToken() {
		return verifyToken;
	}

	public void setVerifyToken(String verifyToken) {
		this.verifyToken = verifyToken;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public int getVerifyCount() {
		return verifyCount;
	}

	public void setVerifyCount(int verifyCount) {
		this.verifyCount = verifyCount;
	}

	public int getVerifyStatus() {
		return verifyStatus;
	}

	public void setVerifyStatus(int verifyStatus) {
		this.verifyStatus = verifyStatus;
	}
}
