/*
 * Lazily creates one shared instance that holds the display metrics and reports the screen width
 * and height in pixels from them.
 */
package com.talneren.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

	private static ScreenUtil instance;
	private DisplayMetrics metrics;

	private ScreenUtil(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	public static ScreenUtil getInstance(Context context) {
		if (instance == null) {
			// The application context is used so that the singleton does not keep the caller's
			// activity alive.
			instance = new ScreenUtil(context.getApplicationContext());
		}
		return instance;
	}

	public int getScreenWidth() {
		return metrics.widthPixels;
	}

	public int getScreenHeight() {
		return metrics.heightPixels;
	}
}
