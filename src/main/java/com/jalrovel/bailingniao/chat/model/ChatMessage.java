package com.jalrovel.bailingniao.chat.model;

import com.tencent.TIMMessage;

/**
 * 聊天消息：包装一条 TIMMessage
 */
public abstract class ChatMessage {

	protected TIMMessage message;
	private TIMMessage previousMessage;
	private String description;

	public TIMMessage getMessage() {
		return message;
	}

	/**
	 * The message shown before this one; null when this is the first.
	 */
	public void setPreviousMessage(TIMMessage previousMessage) {
		this.previousMessage = previousMessage;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
