package com.tencent.rtmp;

/**
 * Stand-in for the Tencent LiteAV SDK's TXLivePlayConfig: the player's cache settings.
 */
public class TXLivePlayConfig {

	boolean autoAdjustCacheTime;
	int minAutoAdjustCacheTime;
	int maxAutoAdjustCacheTime;

	public void setAutoAdjustCacheTime(boolean auto) {
		this.autoAdjustCacheTime = auto;
	}

	public void setMinAutoAdjustCacheTime(int seconds) {
		this.minAutoAdjustCacheTime = seconds;
	}

	public void setMaxAutoAdjustCacheTime(int seconds) {
		this.maxAutoAdjustCacheTime = seconds;
	}
}
