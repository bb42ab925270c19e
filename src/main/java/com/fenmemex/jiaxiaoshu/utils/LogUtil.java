package com.fenmemex.jiaxiaoshu.utils;

import android.util.Log;

/**
 * Log helper of the network layer and the Java screens.
 */
public class LogUtil {
	/** Debug builds prefill test input. */
	public static boolean isDebug = false;
	private static final String TAG = "jiaxiaoshu";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	/**
	 * Logs under the caller's tag instead of the app tag.
	 */
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
