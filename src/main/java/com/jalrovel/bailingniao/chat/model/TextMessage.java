package com.jalrovel.bailingniao.chat.model;

import android.content.Context;

import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.List;

/**
 * 文本消息
 */
public class TextMessage extends ChatMessage {

	public TextMessage(TIMMessage message) {
		this.message = message;
	}

	public TextMessage(CharSequence text) {
		message = new TIMMessage();
		TIMTextElem elem = new TIMTextElem();
		elem.setText(text.toString());
		message.addElement(elem);
	}

	/**
	 * The text of the given elements joined in order; elements that are not text are skipped.
	 */
	public static CharSequence getString(List<TIMElem> elems, Context context) {
		StringBuilder sb = new StringBuilder();
		for (TIMElem elem : elems) {
			if (elem.getType() == TIMElemType.Text) {
				sb.append(((TIMTextElem) elem).getText());
			}
		}
		return sb;
	}

}
