package com.jalrovel.bailingniao.trade.model;

public class Session {
	private long startTime;
	private int sessionType;
	private int sessionState;
	private int sessionScope;
	private long expireTime;
	private int maxRetry;
	private int timeout;
	private int heartbeat;
	private int counter;
	private int epoch;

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

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setHeartbeat(int heartbeat) {
		this.heartbeat = heartbeat;
	}

	public int getCounter() {
		return counter;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	public int getEpoch() {
		return epoch;
	}

	public void setEpoch(int epoch) {
		this.epoch = epoch;
	}
}
