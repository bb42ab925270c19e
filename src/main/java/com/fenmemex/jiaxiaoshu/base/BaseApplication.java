package com.fenmemex.jiaxiaoshu.base;

import android.app.Application;

import com.fenmemex.jiaxiaoshu.DemoHXSDKHelper;
import com.fenmemex.jiaxiaoshu.common.AppConfig;
import com.fenmemex.jiaxiaoshu.utils.PreferencesUtils;

/**
 * 应用程序入口: hands its context to AppConfig, which the preferences and the network layer read,
 * and sets up the chat helper.
 */
public class BaseApplication extends Application {
	private static BaseApplication instance;
	/** The nick shown to chat partners. */
	public static String currentUserNick = "";

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the helpers run, so getInstance already works during their setup.
		instance = this;
		AppConfig.setApplicationContext(this);
		// Runs after AppConfig has the context, which the preferences and network layer read.
		new DemoHXSDKHelper().onInit(this);
	}

	/** The chat login of the signed-in user, kept after a successful chat login. */
	public void setUserName(String userName) {
		PreferencesUtils.putString(this, "chat_user_name", userName);
	}

	public void setPassword(String password) {
		PreferencesUtils.putString(this, "chat_password", password);
	}
}
