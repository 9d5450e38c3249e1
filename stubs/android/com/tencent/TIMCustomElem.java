package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMCustomElem: an app-defined data part of a message.
 */
public class TIMCustomElem extends TIMElem {

	private byte[] data = new byte[0];

	public void setData(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}

	@Override
	public TIMElemType getType() {
		return TIMElemType.Custom;
	}
}
