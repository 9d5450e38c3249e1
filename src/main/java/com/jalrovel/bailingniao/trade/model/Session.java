/*
 * Mutable session state: start and expiry times as longs, type, state and scope codes, a retry
 * limit, a request id, a heartbeat value, a body length and a command. Of these, only state,
 * request id, body length and command can be read back.
 */
package com.jalrovel.bailingniao.trade.model;

public class Session {
	/**
	 * Times are longs, wide enough for millisecond epoch values like TaskEntry's createdAt.
	 * Nothing here fixes the unit or checks expireTime against startTime.
	 */
	private long startTime;
	private int sessionType;
	private int sessionState;
	private int sessionScope;
	private long expireTime;
	private int maxRetry;
	/**
	 * Request id and command share names with fields on TaskEntry; this class does not link or
	 * copy between them.
	 */
	private int requestId;
	private int heartbeat;
	/**
	 * An int with no check against the data it describes; negative values are accepted.
	 */
	private int bodyLength;
	private int command;

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}

	public int getSessionState() {
		return sessionState;
	}

	public void setSessionState(int sessionState) {
		this.sessionState = sessionState;
	}

	public void setSessionScope(int sessionScope) {
		this.sessionScope = sessionScope;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public void setMaxRetry(int maxRetry) {
		this.maxRetry = maxRetry;
	}

	public int getRequestId() {
		return requestId;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public void setHeartbeat(int heartbeat) {
		this.heartbeat = heartbeat;
	}

	public int getBodyLength() {
		return bodyLength;
	}

	public void setBodyLength(int bodyLength) {
		this.bodyLength = bodyLength;
	}

	public int getCommand() {
		return command;
	}

	public void setCommand(int command) {
		this.command = command;
	}
}
