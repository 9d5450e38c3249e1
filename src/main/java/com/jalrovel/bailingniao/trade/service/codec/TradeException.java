/*
 * Checked exception that carries a list of messages and reports the first one as its message.
 */
package com.jalrovel.bailingniao.trade.service.codec;

import java.util.LinkedList;
import java.util.List;

/**
 * 业务异常包装(包含多个异常消息)
 * 
 */
public class TradeException extends Exception {

	private static final long VERSION_ID = -1527557493891940144L;

	private List<String> messages;

	public TradeException(String message) {
		messages = new LinkedList<>();
		messages.add(message);
	}

	/**
	 * Stores the caller's list itself, so the caller's later changes show in getMessages and
	 * getMessage. A null list makes getFirstMessage return null.
	 */
	public TradeException(List<String> messages) {
		this.messages = messages;
	}

	public String getFirstMessage() {
		// A null or empty list yields null.
		return messages == null || messages.isEmpty() ? null : messages.get(0);
	}

	public List<String> getMessages() {
		return messages;
	}

	@Override
	public String getMessage() {
		// Neither constructor passes text to super, so this override is the exception's only
		// source of a message.
		return getFirstMessage();
	}
}
