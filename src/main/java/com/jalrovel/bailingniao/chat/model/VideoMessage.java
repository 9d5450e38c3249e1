/*
 * Builds a TIMMessage with no elements. MessageFactory.getMessage returns null for such a message.
 */
package com.jalrovel.bailingniao.chat.model;

import com.tencent.TIMMessage;

/**
 * 小视频消息；本构建的 IM 没有视频元素，发出的是不带内容的消息
 */
public class VideoMessage extends ChatMessage {

	public VideoMessage(String recordPath) {
		message = new TIMMessage();
	}

}
