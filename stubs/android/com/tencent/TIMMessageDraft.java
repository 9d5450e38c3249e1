package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's TIMMessageDraft: unsent elements of a conversation.
 */
public class TIMMessageDraft {

	private final List<TIMElem> elems = new ArrayList<TIMElem>();

	public List<TIMElem> getElems() {
		return elems;
	}
}
