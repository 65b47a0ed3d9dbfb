/*
 * Wraps one SharedPreferences file, opened by name in private mode. Each write takes effect in
 * memory at once and is saved to disk in the background.
 */
package com.zenvero.commonlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one private preferences file. Missing strings read as null, missing ints as 0.
 */
public class SharePreferenceUtil {

    private final SharedPreferences preferences;

    public SharePreferenceUtil(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply, not commit: the call returns before the value reaches disk and reports no
        // failure.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void clear() {
        // Removes every key in this one file only.
        preferences.edit().clear().apply();
    }
}
