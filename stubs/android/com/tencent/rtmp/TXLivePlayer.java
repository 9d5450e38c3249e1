/*
 * Only the listener is kept; the view, config, decoding, render, mute, pause and resume calls are
 * dropped, while the real player applies them to playback, and calling stopPlay before the posted
 * error runs suppresses that error.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Plain stand-in for the Tencent LiteAV SDK's TXLivePlayer: it plays nothing. startPlay accepts
 * the stream and then reports PLAY_ERR_NET_DISCONNECT to the listener, saying that no player is
 * available.
 */
public class TXLivePlayer {

	public static final int PLAY_TYPE_LIVE_RTMP = 0;
	public static final int PLAY_TYPE_LIVE_FLV = 1;
	public static final int PLAY_TYPE_VOD_FLV = 2;
	public static final int PLAY_TYPE_VOD_HLS = 3;
	public static final int PLAY_TYPE_VOD_MP4 = 4;

	private final Handler main = new Handler(Looper.getMainLooper());
	private ITXLivePlayListener listener;
	private boolean playing;

	public TXLivePlayer(Context context) {
	}

	public void setPlayerView(TXCloudVideoView view) {
	}

	public void setPlayListener(ITXLivePlayListener listener) {
		this.listener = listener;
	}

	public void setConfig(TXLivePlayConfig config) {
	}

	public void enableHardwareDecode(boolean enable) {
	}

	public void setRenderMode(int mode) {
	}

	public void setRenderRotation(int rotation) {
	}

	public void setMute(boolean mute) {
	}

	public int startPlay(String url, int playType) {
		playing = true;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (playing && listener != null) {
					Bundle param = new Bundle();
					param.putString(TXLiveConstants.EVT_DESCRIPTION, "No live player is available");
					listener.onPlayEvent(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, param);
				}
			}
		});
		return 0;
	}

	public int stopPlay(boolean clearLastFrame) {
		playing = false;
		return 0;
	}

	public void pause() {
	}

	public void resume() {
	}
}
