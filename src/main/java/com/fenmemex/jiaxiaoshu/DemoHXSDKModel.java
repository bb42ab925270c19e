package com.fenmemex.jiaxiaoshu;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The chat settings the user chooses (sound, vibration, speaker for new messages), kept in the
 * app's preferences; each is on until switched off.
 */
public class DemoHXSDKModel {
	private final SharedPreferences preferences;

	public DemoHXSDKModel(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean getSettingMsgSound() {
		// Reads true when the key was never written. Each setter must use the same key as its
		// getter, or its value reads back as this default.
		return preferences.getBoolean("setting_msg_sound", true);
	}

	public void setSettingMsgSound(boolean on) {
		// apply() writes to disk in the background, but a read right after already sees the new
		// value.
		preferences.edit().putBoolean("setting_msg_sound", on).apply();
	}

	public boolean getSettingMsgVibrate() {
		return preferences.getBoolean("setting_msg_vibrate", true);
	}

	public void setSettingMsgVibrate(boolean on) {
		preferences.edit().putBoolean("setting_msg_vibrate", on).apply();
	}

	public boolean getSettingMsgSpeaker() {
		return preferences.getBoolean("setting_msg_speaker", true);
	}

	public void setSettingMsgSpeaker(boolean on) {
		preferences.edit().putBoolean("setting_msg_speaker", on).apply();
	}
}
