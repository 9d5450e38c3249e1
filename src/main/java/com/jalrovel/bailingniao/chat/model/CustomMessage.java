/*
 * Wraps a TIMMessage whose first element is a TIMCustomElem carrying a Type name as bytes. One
 * constructor writes the name and the other reads it back.
 */
package com.jalrovel.bailingniao.chat.model;

import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

/**
 * 自定义消息（如“正在输入”）；类型名作为自定义数据发送
 */
public class CustomMessage extends ChatMessage {

	public enum Type {
		TYPING, INVALID
	}

	private Type type;

	public CustomMessage(Type type) {
		this.type = type;
		message = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		elem.setData(type.name().getBytes());
		message.addElement(elem);
	}

	/**
	 * Data that names no known type gives INVALID.
	 */
	public CustomMessage(TIMMessage message) {
		this.message = message;
		type = Type.INVALID;
		// Element 0 must exist and be a TIMCustomElem, or this cast throws. MessageFactory checks
		// both before calling.
		String data = new String(((TIMCustomElem) message.getElement(0)).getData());
		// The match is exact and case-sensitive, so "typing" gives INVALID.
		if (Type.TYPING.name().equals(data)) {
			type = Type.TYPING;
		}
	}

	public Type getType() {
		return type;
	}

}
