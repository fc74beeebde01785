package com.easefun.polyvsdk.ijk;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for the Polyv player's prepared listener (its SDK is not served by any registry).
 */
public class PolyvOnPreparedListener {

	public PolyvOnPreparedListener(String path, String vid) {
	}

	public void onPrepared(IMediaPlayer mp) {
	}
}
