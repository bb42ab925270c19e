/*
 * Holds app-wide settings in static fields: the application context, the installed version and the
 * device imei. The imei is also persisted through PreferencesUtils. setApplicationContext must run
 * first, since the other methods read the context.
 */
package com.fenmemex.jiaxiaoshu.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.utils.PreferencesUtils;

/**
 * 应用程序的配置信息管理类
 * 
 */
public class AppConfig {
	public static boolean isDebug = false;
	public static Context applicationContext;
	public static String version;
	public static String imei;

	/**
	 * 获取版本名称
	 */
	public static String getVersion() {
		// Each call first resets version to the resource fallback text, replacing any value
		// setVersion stored in memory. It returns the package's versionName, or that fallback if
		// the lookup fails.
		version = applicationContext.getResources().getString(
				R.string.Version_number_is_wrong);
		PackageManager pm = applicationContext.getPackageManager();
		String versionName;
		try {
			PackageInfo packinfo = pm.getPackageInfo(
					applicationContext.getPackageName(), 0);
			versionName = packinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = version;
		}
		return versionName;
	}

	/**
	 * 获取版本代码
	 */
	public static int getVersionCode() {
		// Returns 0 when the package lookup fails.
		int versionCode = 0;
		PackageManager pm = applicationContext.getPackageManager();
		try {
			PackageInfo packinfo = pm.getPackageInfo(
					applicationContext.getPackageName(), 0);
			versionCode = packinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	public static void setVersion(String versionName) {
		version = versionName;
		PreferencesUtils.putString(AppConfig.getApplicationContext(),
				"current_version", versionName);
	}

	public static String getImei() {
		// The imei is loaded from preferences once and then cached; setImei updates both the cache
		// and the stored value.
		if (imei == null)
			imei = PreferencesUtils.getString(
					AppConfig.getApplicationContext(), "current_imei");
		return imei;
	}

	public static void setImei(String newImei) {
		imei = newImei;
		PreferencesUtils.putString(AppConfig.getApplicationContext(),
				"current_imei", newImei);
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}

	public static void setApplicationContext(Context applicationContext) {
		AppConfig.applicationContext = applicationContext;
	}

}
