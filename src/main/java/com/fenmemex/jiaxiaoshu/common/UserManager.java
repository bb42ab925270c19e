/*
 * Keeps the signed-in user's state in static fields, backed by string entries stored through
 * PreferencesUtils. Most getters load lazily: while the field is null they read their key, parse
 * it with fastjson and keep the result. Setters update the field and write the JSON back under the
 * same key. getUser and getType share the "current_user" entry. The back flag and the password
 * live only in memory, and getIs_set rereads its entry on every call.
 */
package com.fenmemex.jiaxiaoshu.common;

import com.alibaba.fastjson.JSON;
import com.fenmemex.jiaxiaoshu.model.OrganizationInfoModel;
import com.fenmemex.jiaxiaoshu.model.StudentInfoModel;
import com.fenmemex.jiaxiaoshu.model.UserModel;
import com.fenmemex.jiaxiaoshu.utils.PreferencesUtils;

public class UserManager {

	/**
	 * This is filled by setUser, or on the first read of "current_user". Both getUser and getType
	 * can load it, so whichever runs first does the parsing.
	 */
	private static UserModel user = null;
	private static UserModel userinfo = null;
	//留存用户登陆手机号
	private static String phone = null;
	//留存用户登入密码
	private static String password = null;
	private static int type = 0;
	//标示是否完善个人信息
	private static int is_set = 0;
	private static StudentInfoModel mStudentInfoModel;
	private static OrganizationInfoModel mOrganizationInfoModel;

	/**
	 * Per-item flags stored as a JSON array; for example, {true,false} is saved as "[true,false]".
	 * The length is whatever the caller last set.
	 */
	private static boolean[] isread = null;
	/**
	 * This is never persisted, so it resets to false each time the process starts.
	 */
	private static boolean isback = false;

	public static int getType() {
		// If the entry is missing or parses to null, user stays null and 0 is returned. The next
		// call then tries the preferences again.
		if (user == null) {
			String json = PreferencesUtils.getString(AppConfig.getApplicationContext(), "current_user");
			user = JSON.parseObject(json, UserModel.class);
		}
		return user != null ? user.getType() : 0;
	}


	public static UserModel getUserinfo() {
		if (userinfo == null) {
			String json = PreferencesUtils.getString(AppConfig.getApplicationContext(), "current_userinfo");
			userinfo = JSON.parseObject(json, UserModel.class);
		}
		return userinfo;
	}

	public static void setUserinfo(UserModel userinfo) {
		UserManager.userinfo = userinfo;
		PreferencesUtils.putString(AppConfig.getApplicationContext(),
				"current_userinfo", JSON.toJSONString(userinfo));
	}


	public static boolean isIsback() {
		return isback;
	}

	public static void setIsback(boolean isback) {
		UserManager.isback = isback;
	}


	public static int getIs_set() {
        // Unlike the other getters, this rereads the entry on every call, so the field is only a
        // copy of the last value read.
        is_set =PreferencesUtils.getInt(AppConfig.getApplicationContext(),"is_set");
		return is_set;
	}

	public static void setIs_set(int is_set) {
		UserManager.is_set = is_set;
		PreferencesUtils.putInt(AppConfig.getApplicationContext(),
				"is_set", is_set);
	}

	public static boolean[] getIsread() {
		if (isread == null) {
			String json = PreferencesUtils.getString(AppConfig.getApplicationContext(), "isread");
			isread = JSON.parseObject(json, boolean[].class);
		}
		return isread;
	}

	public static void setIsread(boolean[] isread) {
		UserManager.isread = isread;
		PreferencesUtils.putString(AppConfig.getApplicationContext(),
				"isread", JSON.toJSONString(isread));
	}

	public static StudentInfoModel getmStudentInfoModel() {
		if (mStudentInfoModel == null) {
			String json = PreferencesUtils.getString(AppConfig.getApplicationContext(), "mStudentInfoModel");
			mStudentInfoModel = JSON.parseObject(json, StudentInfoModel.class);
		}
		return mStudentInfoModel;
	}

	public static void setmStudentInfoModel(StudentInfoModel mStudentInfoModel) {
		UserManager.mStudentInfoModel = mStudentInfoModel;
		PreferencesUtils.putString(AppConfig.getApplicationContext(),
				"mStudentInfoModel", JSON.toJSONString(mStudentInfoModel));
	}

	public static OrganizationInfoModel getmprinicpalModel() {
		// The key "mprinicpalModel" holds an OrganizationInfoModel. Renaming the key would leave
		// values saved by earlier runs unread.
		if (mOrganizationInfoModel == null) {
			String json = PreferencesUtils.getString(AppConfig.getApplicationContext(), "mprinicpalModel");
			mOrganizationInfoModel = JSON.parseObject(json, OrganizationInfoModel.class);
		}
		return mOrganizationInfoModel;
	}

	public static void setmprinicpalModel(OrganizationInfoModel mOrganizationInfoModel) {
		UserManager.mOrganizationInfoModel = mOrganizationInfoModel;
		PreferencesUtils.putString(AppConfig.getApplicationContext(),
				"mprinicpalModel", JSON.toJSONString(mOrganizationInfoModel));
	}

	public static String getPhone() {
		// The phone is stored as a plain string, not JSON, so there is no parsing step. A null
		// result means the next call reads the preferences again.
		if (phone == null) {
			phone = PreferencesUtils.getString(AppConfig.getApplicationContext(),
					"current_phone");
		}
		return phone;
	}

	public static void setPhone(String phone) {
		UserManager.phone = phone;
		PreferencesUtils.putString(AppConfig.getApplicationContext(),
				"current_phone", phone);
	}

	/** The password typed this session; it is kept in memory only, never in the preferences. */
	public static String getPassword() {
		return password;
	}

	public static void setPassword(String password) {
		UserManager.password = password;
	}


	public static UserModel getUser() {
		if(user == null){
			String json = PreferencesUtils.getString(AppConfig.getApplicationContext(), "current_user");
			user = JSON.parseObject(json,UserModel.class );
		}
		return user;
	}

	public static void setUser(UserModel user) {
		// The field changes first, then the entry is written. getType sees the new type at once
		// because it reads this same field.
		UserManager.user = user;
		PreferencesUtils.putString(AppConfig.getApplicationContext(),
				"current_user", JSON.toJSONString(user));
	}

}
