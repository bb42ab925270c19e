package com.fenmemex.jiaxiaoshu.tools;

import android.util.Log;

/**
 * Log helper of the Kotlin screens and the push services.
 */
public class LogUtil {
    /**
     * Same tag as utils.LogUtil, so one logcat filter catches both.
     */
    private static final String TAG = "jiaxiaoshu";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
