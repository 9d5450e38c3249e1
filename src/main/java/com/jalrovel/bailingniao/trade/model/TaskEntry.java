package com.jalrovel.bailingniao.trade.model;

public class TaskEntry implements Comparable<TaskEntry> {
	private Object payload;
	private int priority;
	private Callback callback;
	private int retries;
	private long createdAt = System.currentTimeMillis();

	public Object getPayload() {
		return payload;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public int getRetries() {
		return retries;
	}

	public void setRetries(int retries) {
		this.retries = retries;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	@Override
	public int compareTo(TaskEntry other) {
		return priority < other.priority ? -1 : (priority == other.priority ? 0 : 1);
	}
}
