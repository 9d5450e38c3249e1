/*
 * Work item pairing an untyped payload with an int command, a Callback and a request id, stamped
 * with its creation time. Its natural ordering compares command only.
 */
package com.jalrovel.bailingniao.trade.model;

public class TaskEntry implements Comparable<TaskEntry> {
	/**
	 * Typed as Object, so its expected runtime type depends on the command and must be cast by the
	 * reader.
	 */
	private Object payload;
	private int command;
	private Callback callback;
	private int requestId;
	/**
	 * Stamped when the object is built and never changed, since there is no setter.
	 */
	private long createdAt = System.currentTimeMillis();

	public Object getPayload() {
		return payload;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	public int getCommand() {
		return command;
	}

	public void setCommand(int command) {
		this.command = command;
	}

	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public int getRequestId() {
		return requestId;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	@Override
	public int compareTo(TaskEntry other) {
		// Orders ascending by command alone: command 2 sorts before 5. Equal commands compare as 0
		// even if payloads or creation times differ, so a sorted set keeps only one of them.
		// Explicit comparisons avoid the overflow that subtracting far-apart ints could cause.
		return command < other.command ? -1 : (command == other.command ? 0 : 1);
	}
}
