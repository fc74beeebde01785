/*
 * Fetches an image over HTTP, with 10-second connect and read timeouts, and decodes it into a
 * Bitmap.
 */
package com.talneren.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClientUtil {

	/**
	 * 下载图片，失败时返回 null
	 */
	public static Bitmap getBitmap(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			// decodeStream returns null for data that is not an image, so null covers a bad image
			// as well as a network error.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
