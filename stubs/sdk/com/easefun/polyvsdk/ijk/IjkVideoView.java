package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;

/**
 * Stand-in for the Polyv video view (its SDK is not served by any registry): the platform
 * VideoView, playing a video id from the stand-in server (system property talneren.server,
 * path /video/{videoId}).
 */
public class IjkVideoView extends VideoView {

	public interface OnVideoStatusListener {
		void onStatus(int status);
	}

	private View bufferingIndicator;

	public IjkVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMediaBufferingIndicator(View view) {
		bufferingIndicator = view;
	}

	public void setOnPreparedListener(final PolyvOnPreparedListener listener) {
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				bufferingIndicator.setVisibility(View.GONE);
				listener.onPrepared(null);
			}
		});
	}

	public void setOnVideoStatusListener(OnVideoStatusListener listener) {
	}

	public void setVideoLayout(int layout) {
	}

	public void setVideoId(String vid) {
		bufferingIndicator.setVisibility(View.VISIBLE);
		setVideoURI(Uri.parse(DWMediaPlayer.videoUri(vid)));
		start();
	}
}
