/*
 * Reads and writes single strings and ints in the app's default preferences for the given context.
 * A missing key reads as null or 0, and writes go out through apply().
 */
package com.fenmemex.jiaxiaoshu.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 本地存储: the app's default preferences, shared with tools.SharedPreferencesTools.
 */
public class PreferencesUtils {

	public static String getString(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
	}

	public static int getInt(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
	}

	/**
	 * apply() writes to disk in the background, but a read right after already sees the new value.
	 */
	public static void putInt(Context context, String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
	}
}
