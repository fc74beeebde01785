/*
 * Runs at most one download at a time from the records in DataSet. next picks the first record in
 * WAIT state that has a Downloader registered under its title, marks it DOWNLOAD and starts it.
 * Status callbacks move to the main thread, save the data and free the slot. FINISH also
 * broadcasts "demo.service.downloaded" and moves on to the next record. next is triggered by
 * startService, by a "demo.service.downloading" broadcast and after each finish.
 */
package com.talneren.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.bokecc.sdk.mobile.download.Downloader;
import com.talneren.database.DataSet;
import com.talneren.entivity.DownloadInfo;
import com.talneren.util.Const;

/**
 * 下载服务：逐个下载等待中(100)的记录，完成时置为 400 并发送 "demo.service.downloaded"
 */
public class DownloadServices extends Service {

	private DownloadBinder binder = new DownloadBinder();
	/**
	 * True when no download is running; it gates next and is exposed through the binder.
	 */
	private boolean stop = true;
	/**
	 * Main-looper handler, so status updates and the follow-up next run on the main thread, as the
	 * receiver does.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			next();
		}
	};

	public class DownloadBinder extends Binder {
		public boolean isStop() {
			return stop;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(receiver, new IntentFilter("demo.service.downloading"));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		next();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void next() {
		// A download in progress prevents another from starting; a waiting record is picked up by
		// the next trigger.
		if (!stop) {
			return;
		}
		for (DownloadInfo info : DataSet.getDownloadInfos()) {
			Downloader downloader = Const.get(info.getTitle());
			// Records without a registered Downloader are skipped even when they are waiting.
			if (info.getStatus() == Downloader.WAIT && downloader != null) {
				start(info, downloader);
				return;
			}
		}
	}

	private void start(final DownloadInfo info, Downloader downloader) {
		stop = false;
		info.setStatus(Downloader.DOWNLOAD);
		downloader.setDownloadListener(new Downloader.DownloadListener() {
			@Override
			public void handleProcess(long current, long total, String videoId) {
				// Guards against division by zero; 512 of 2048 bytes gives progress 25.
				if (total > 0) {
					info.setProgress((int) (current * 100 / total));
					info.setProgressText(current + "/" + total);
				}
			}

			@Override
			public void handleStatus(String videoId, final int status) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						info.setStatus(status);
						DataSet.saveData();
						// Any reported status frees the slot, but only FINISH starts the next
						// download; other statuses wait for a new trigger.
						stop = true;
						if (status == Downloader.FINISH) {
							sendBroadcast(new Intent("demo.service.downloaded"));
							next();
						}
					}
				});
			}
		});
		downloader.start();
	}
}
