package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMTextElem: a text part of a message.
 */
public class TIMTextElem extends TIMElem {

	private String text = "";

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public TIMElemType getType() {
		return TIMElemType.Text;
	}
}
