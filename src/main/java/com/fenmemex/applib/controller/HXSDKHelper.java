package com.fenmemex.applib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.fenmemex.jiaxiaoshu.DemoHXSDKModel;

/**
 * The app's side of the EaseMob chat SDK: the one helper the application creates, its chat
 * settings, and logging out of chat.
 */
public class HXSDKHelper {
	/**
	 * Set by the constructor, so getInstance returns the helper created last. It is null until one
	 * exists.
	 */
	private static HXSDKHelper me;
	private DemoHXSDKModel hxModel;

	public HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	/**
	 * Must run before getModel is used, as getModel returns null until then.
	 */
	public void onInit(Context context) {
		hxModel = new DemoHXSDKModel(context);
	}

	public DemoHXSDKModel getModel() {
		return hxModel;
	}

	/**
	 * The callback, if given, is only told of success, right after chat logout returns.
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChatManager.getInstance().logout();
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
