/*
 * Plays the media at the path or URL given in the "URL" extra on a SurfaceView. The player
 * prepares asynchronously and starts by itself once ready. A Runnable on the main-thread Handler
 * then refreshes a "position/duration" label every second, and the single button toggles between
 * pause and play. onDestroy stops the timer before releasing the player.
 */
package com.talneren.rongshi;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talneren.util.ParamsUtil;
import com.talneren.util.ShowUtils;

/**
 * 播放已下载的本地视频：播放/暂停和时间
 */
public class MediaPlayActivity_CC extends Activity implements View.OnClickListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

	private MediaPlayer player = new MediaPlayer();
	private Button media_play;
	private TextView media_time;
	private Handler handler = new Handler();
	private Runnable showTime = new Runnable() {
		@Override
		public void run() {
			media_time.setText(ParamsUtil.millsecondsToStr(player.getCurrentPosition()) + "/"
					+ ParamsUtil.millsecondsToStr(player.getDuration()));
			// Reposts itself, so the label keeps updating until onDestroy removes the callback.
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mediaplay);
		media_play = (Button) findViewById(R.id.media_play);
		media_time = (TextView) findViewById(R.id.media_time);
		media_play.setOnClickListener(this);
		((SurfaceView) findViewById(R.id.media_video)).getHolder().addCallback(this);
		player.setOnPreparedListener(this);
		try {
			player.setDataSource(getIntent().getStringExtra("URL"));
			// Asynchronous preparation keeps onCreate from blocking; onPrepared then starts
			// playback and the timer.
			player.prepareAsync();
		} catch (Exception e) {
			ShowUtils.showMsg(this, "无法播放此视频");
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		player.start();
		// The timer starts only after preparation, so getDuration is read from a prepared player.
		handler.post(showTime);
	}

	@Override
	public void onClick(View v) {
		if (player.isPlaying()) {
			player.pause();
			media_play.setText("播放");
		} else {
			player.start();
			media_play.setText("暂停");
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The display is attached whenever the surface is created, which may happen before or
		// after preparation finishes.
		player.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onDestroy() {
		// Removed first, so a pending tick cannot query the player after it is released.
		handler.removeCallbacks(showTime);
		player.release();
		super.onDestroy();
	}
}
