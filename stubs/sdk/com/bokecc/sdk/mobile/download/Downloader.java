package com.bokecc.sdk.mobile.download;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the CC video cloud's downloader (its SDK is not served by any registry).
 * It fetches the video's bytes from the stand-in server (system property talneren.server,
 * path /video/{videoId}) into the file on a thread of its own and reports progress and the end.
 */
public class Downloader {

	public static final int WAIT = 100;
	public static final int DOWNLOAD = 200;
	public static final int FINISH = 400;

	public interface DownloadListener {
		void handleProcess(long current, long total, String videoId);

		void handleStatus(String videoId, int status);
	}

	private final File file;
	private final String videoId;
	private DownloadListener listener;

	public Downloader(File file, String videoId, String userId, String apiKey) {
		this.file = file;
		this.videoId = videoId;
	}

	public void setDownloadListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = FINISH;
				try {
					URL url = new URL(DWMediaPlayer.videoUri(videoId));
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					long total = connection.getContentLength();
					InputStream in = connection.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					long current = 0;
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						current += len;
						listener.handleProcess(current, total, videoId);
					}
					out.close();
					in.close();
				} catch (Exception e) {
					status = WAIT;
				}
				listener.handleStatus(videoId, status);
			}
		}).start();
	}
}
