package com.fenmemex.jiaxiaoshu.base;

import android.app.Application;

import com.fenmemex.jiaxiaoshu.common.AppConfig;

/**
 * 应用程序入口: hands its context to AppConfig, which the preferences and the network layer read.
 */
public class BaseApplication extends Application {
	private static BaseApplication instance;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppConfig.setApplicationContext(this);
	}
}
