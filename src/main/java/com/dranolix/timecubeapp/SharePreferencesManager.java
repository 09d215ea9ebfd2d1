/*
 * Typed put and get helpers over one private SharedPreferences file named "userInfo". Each put
 * opens an editor, writes one key and commits at once, so the value is on disk when the call
 * returns. Each get returns the caller's default when the key is absent. As with
 * SharedPreferences, reading a key with a getter of another type than it was stored with throws
 * ClassCastException.
 */
package com.dranolix.timecubeapp;

import android.content.Context;
import android.content.SharedPreferences;

// Stores the user's settings in the private prefs file "userInfo" (LocService reads it directly).
public class SharePreferencesManager {
    private static final String PREFS_NAME = "userInfo";

    /**
     * Looked up on every call; Android keeps one instance per file name, so writes are seen by
     * later reads straight away.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putExtra(Context context, String key, String value) {
        // commit writes synchronously on the calling thread; its boolean result is ignored here.
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static void putExtra(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static void putExtra(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static void putExtra(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).commit();
    }

    public static void putExtra(Context context, String key, float value) {
        getPrefs(context).edit().putFloat(key, value).commit();
    }

    public static String getStringExtra(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static boolean getBooleanExtra(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static int getIntExtra(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static long getLongExtra(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    public static float getFloatExtra(Context context, String key, float defValue) {
        return getPrefs(context).getFloat(key, defValue);
    }
}
