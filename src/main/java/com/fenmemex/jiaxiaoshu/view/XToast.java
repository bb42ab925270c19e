package com.fenmemex.jiaxiaoshu.view;

import android.widget.Toast;

import com.fenmemex.jiaxiaoshu.common.AppConfig;

/**
 * A short toast from anywhere, on the application context.
 */
public class XToast {

	/**
	 * Uses the application context, so no screen is needed and none is held.
	 */
	public static void show(String text) {
		Toast.makeText(AppConfig.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
}
