/*
 * Wraps the app's private "xlg_settings" preferences in a singleton. getInstance returns null
 * until init has run, so every caller depends on that call having happened first.
 */
package com.da.lon.wang.xlg.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored user state ("user_id", "user_key", "user_name", "user_verification", "is_first") in the
 * app's SharedPreferences; init is called once from XLGApplication.onCreate.
 */
public class PreferenceUtils {

    private static PreferenceUtils instance;

    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences("xlg_settings", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // A second call replaces the instance with one that reads the same file.
        instance = new PreferenceUtils(context);
    }

    public static PreferenceUtils getInstance() {
        return instance;
    }

    public String getSettingStr(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getSettingBool(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void SetSettingString(String key, String value) {
        // commit writes synchronously, so the value is stored by the time this returns.
        preferences.edit().putString(key, value).commit();
    }

    public void SetSettingBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
