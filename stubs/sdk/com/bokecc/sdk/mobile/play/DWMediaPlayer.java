package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Stand-in for the CC video cloud's player (its SDK is not served by any registry): a plain
 * MediaPlayer that resolves a video id to the stand-in server's address for that video
 * (system property talneren.server, path /video/{videoId}).
 */
public class DWMediaPlayer extends MediaPlayer {

	public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) throws Exception {
		setDataSource(context, Uri.parse(videoUri(videoId)));
	}

	/** The stand-in server's address for a video id; the downloader and the Polyv view use it too. */
	public static String videoUri(String videoId) {
		return System.getProperty("talneren.server", "") + "/video/" + videoId;
	}
}
