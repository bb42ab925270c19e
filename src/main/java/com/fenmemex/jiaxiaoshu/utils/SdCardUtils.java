package com.fenmemex.jiaxiaoshu.utils;

import android.os.Environment;

public class SdCardUtils {

	/** Whether external storage is there to keep a camera picture. */
	public static boolean hasSdcard() {
		// A read-only mount counts as no storage.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
