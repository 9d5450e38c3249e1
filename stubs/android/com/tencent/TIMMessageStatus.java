package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMMessageStatus.
 */
public enum TIMMessageStatus {
	Sending, SendSucc, SendFail, HasDeleted
}
