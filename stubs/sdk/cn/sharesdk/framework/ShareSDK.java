package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the ShareSDK share service (not served by any registry); it needs no set-up.
 */
public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
