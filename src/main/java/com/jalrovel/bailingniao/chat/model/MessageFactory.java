package com.jalrovel.bailingniao.chat.model;

import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

/**
 * 按第一个元素的类型把 TIMMessage 转成聊天消息
 */
public class MessageFactory {

	/**
	 * Returns null for a message without elements or of an unsupported kind.
	 */
	public static ChatMessage getMessage(TIMMessage message) {
		if (message.getElementCount() == 0) {
			return null;
		}
		TIMElemType type = message.getElement(0).getType();
		if (type == TIMElemType.Text) {
			return new TextMessage(message);
		} else if (type == TIMElemType.Custom) {
			return new CustomMessage(message);
		}
		return null;
	}

}
