package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMElemType: the kinds of message element this build has.
 */
public enum TIMElemType {
	Text, Custom
}
