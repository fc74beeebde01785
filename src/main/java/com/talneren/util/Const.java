/*
 * Holds download state shared across the app in static fields. One field is a service binder that
 * is set and then read back later. The other is a map from title to Downloader. The file also
 * creates the target .mp4 for a title inside a talneren folder on external storage, returning null
 * if the folder or file cannot be made.
 */
package com.talneren.util;

import android.os.Environment;

import com.bokecc.sdk.mobile.download.Downloader;
import com.talneren.service.DownloadServices;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载用的共享状态：服务的 binder 和每个标题的 Downloader
 */
public class Const {

	private static DownloadServices.DownloadBinder binder;
	/**
	 * Keyed by title, so setting the same title again replaces the earlier Downloader.
	 */
	private static Map<String, Downloader> downloaders = new HashMap<String, Downloader>();

	public static DownloadServices.DownloadBinder getBinder() {
		return binder;
	}

	public static void setBinder(DownloadServices.DownloadBinder downloadBinder) {
		binder = downloadBinder;
	}

	public static void set(String title, Downloader downloader) {
		downloaders.put(title, downloader);
	}

	public static Downloader get(String title) {
		return downloaders.get(title);
	}

	/**
	 * 在下载目录中为标题建文件，失败时返回 null
	 */
	public static File createFile(String title) {
		File dir = new File(Environment.getExternalStorageDirectory(), "talneren");
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		// Slashes become underscores, so a title like "a/b" gives a_b.mp4 in the folder rather
		// than a subfolder; createNewFile's false result for an existing file is ignored, so that
		// file is returned as is.
		File file = new File(dir, title.replace('/', '_') + ".mp4");
		try {
			file.createNewFile();
			return file;
		} catch (Exception e) {
			return null;
		}
	}
}
