/*
 * Reads orientation and height from the context's current resources, so both follow the
 * configuration at the time of the call, and the height changes on rotation.
 */
package com.fenmemex.jiaxiaoshu.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The screen's orientation and size, in pixels.
 */
public class ScreenUtil {

	public static boolean isOrientationPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
