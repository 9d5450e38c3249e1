package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Tencent IM SDK's TIMMessage: a message made of elements, stamped (in
 * seconds) when it is created. Messages exist only in this process.
 */
public class TIMMessage {

	private static final AtomicLong NEXT_ID = new AtomicLong(1);

	private final List<TIMElem> elems = new ArrayList<TIMElem>();
	private final long uniqueId = NEXT_ID.getAndIncrement();
	private final long timestamp = System.currentTimeMillis() / 1000;
	TIMMessageStatus status = TIMMessageStatus.Sending;

	public int addElement(TIMElem elem) {
		elems.add(elem);
		return 0;
	}

	public TIMElem getElement(int i) {
		return elems.get(i);
	}

	public long getElementCount() {
		return elems.size();
	}

	public long timestamp() {
		return timestamp;
	}

	public long getMsgUniqueId() {
		return uniqueId;
	}

	public TIMMessageStatus status() {
		return status;
	}

	public boolean isSelf() {
		return true;
	}

	/** Used by the local conversation to record the send outcome. */
	public void setStatus(TIMMessageStatus status) {
		this.status = status;
	}
}
