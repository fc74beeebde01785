/*
 * Static helpers for screens: showing and hiding a progress dialog, reading an int from shared
 * preferences, and reporting the device model and brand. It also posts those device details to the
 * server's upload address. The dialog helpers check for null and for the showing state first, so a
 * second show or a dismiss of a hidden dialog does nothing.
 */
package com.talneren.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class Constant {

	public static void showProgressDialog(ProgressDialog dialog) {
		if (dialog != null && !dialog.isShowing()) {
			dialog.setMessage("加载中...");
			dialog.show();
		}
	}

	public static void exitProgressDialog(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static int getSharedPreferencesUserId(Context context, String file, int mode, String key, int def) {
		return context.getSharedPreferences(file, mode).getInt(key, def);
	}

	public static String getPhoneType() {
		return Build.MODEL;
	}

	public static String getPhoneBrand() {
		return Build.BRAND;
	}

	/**
	 * 上传设备信息；退出前调用，所以等上传结束（最多5秒）再返回
	 */
	public static void upData(Context context, int userId, String phoneType, String phoneBrand, int type, String size) {
		final RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("phoneType", phoneType);
		params.put("phoneBrand", phoneBrand);
		params.put("type", type);
		params.put("size", size);
		// SyncHttpClient blocks its calling thread, so the post runs on a thread of its own; both
		// handlers are empty, so the reply and any failure are ignored.
		Thread thread = new Thread() {
			public void run() {
				new SyncHttpClient().post(Address.UPDATA_URL, params, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					}
				});
			}
		};
		thread.start();
		try {
			// join returns when the post ends or after 5000 ms, whichever comes first; the thread
			// goes on running past the timeout, and an interrupt just ends the wait.
			thread.join(5000);
		} catch (InterruptedException e) {
		}
	}
}
