package com.fenmemex.jiaxiaoshu.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenmemex.jiaxiaoshu.common.AppConfig;

/**
 * Preferences of the Kotlin screens: the app's default preferences, the same store that
 * utils.PreferencesUtils and BaseApplication write.
 */
public class SharedPreferencesTools {
    private static final SharedPreferencesTools INSTANCE = new SharedPreferencesTools();

    public static SharedPreferencesTools getInstance() {
        return INSTANCE;
    }

    /**
     * Goes through the application context, so it works without a screen; it is the same file that
     * the Context-taking getBoolean reads.
     */
    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplicationContext());
    }

    public boolean getBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public String getString(String key) {
        return preferences().getString(key, null);
    }

    /** Any stored value as text, or null when the key is not set. */
    public String get(String key) {
        // getAll holds values of every type, so a stored number or flag comes back as its text: 42
        // gives "42", true gives "true".
        Object value = preferences().getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** The parent's current child (its record id), kept once the children list has loaded; 0: none yet. */
    public int getStudentId() {
        return preferences().getInt("student_id", 0);
    }

    public void setStudentId(int studentId) {
        preferences().edit().putInt("student_id", studentId).apply();
    }

    public void put(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    /**
     * The value is in memory at once and reaches disk later (apply); a null value removes the key.
     */
    public void put(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
