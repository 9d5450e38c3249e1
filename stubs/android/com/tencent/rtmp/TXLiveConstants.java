package com.tencent.rtmp;

/**
 * Stand-in for the Tencent LiteAV SDK's TXLiveConstants: player event codes (errors negative).
 */
public class TXLiveConstants {
	public static final int PLAY_EVT_PLAY_BEGIN = 2004;
	public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
	public static final int PLAY_EVT_PLAY_END = 2006;
	public static final int PLAY_EVT_PLAY_LOADING = 2007;
	public static final int PLAY_ERR_NET_DISCONNECT = -2301;
	public static final String EVT_DESCRIPTION = "EVT_MSG";
}
