package com.tencent.qcloud.presentation.event;

import java.util.Observable;

/**
 * Stand-in for the Tencent IM demo's RefreshEvent: the observable that tells listeners to
 * refresh. Without an IM service nothing fires it.
 */
public class RefreshEvent extends Observable {

	private static RefreshEvent instance;

	public static synchronized RefreshEvent getInstance() {
		if (instance == null) {
			instance = new RefreshEvent();
		}
		return instance;
	}
}
