/*
 * Shows a short toast, or a confirm dialog whose positive button starts the given activity class.
 */
package com.talneren.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

public class ShowUtils {

	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 提示框，确定时打开 cls
	 */
	public static void showDiaLog(final Context context, String title, String msg, final Class<?> cls) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog's own context starts the activity, so an activity context
						// suits it; the cancel button has a null listener and only closes the
						// dialog.
						context.startActivity(new Intent(context, cls));
					}
				}).setNegativeButton("取消", null).show();
	}
}
