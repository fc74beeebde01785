package com.talneren.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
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
	 * 上传设备信息
	 */
	public static void upData(Context context, int userId, String phoneType, String phoneBrand, int type, String size) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("phoneType", phoneType);
		params.put("phoneBrand", phoneBrand);
		params.put("type", type);
		params.put("size", size);
		new AsyncHttpClient().post(Address.UPDATA_URL, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}
		});
	}
}
