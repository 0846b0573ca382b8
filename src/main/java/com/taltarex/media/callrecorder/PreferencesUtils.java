/*
 * Keeps the passcode string and the lock flag in one private SharedPreferences file; each call
 * reopens that file by name, and writes go through apply(), which updates the in-memory values at
 * once and saves to disk in the background.
 */
package com.taltarex.media.callrecorder;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The passcode and its lock flag, kept in the app's SharedPreferences.
 */
public class PreferencesUtils {

    /**
     * A stored passcode equal to this string reads back the same as no passcode at all.
     */
    public static final String PREF_NULL_VALUE = "pref_null_value";
    static final String PREF_FILE = "callrecorder_prefs";
    private static final String PREF_PASS = "pref_pass";
    static final String PREF_PASS_ENABLE = "pref_pass_enable";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Gives PREF_NULL_VALUE while no passcode is stored.
     */
    public static String getPass(Context context) {
        return getPrefs(context).getString(PREF_PASS, PREF_NULL_VALUE);
    }

    public static void setPass(Context context, String pass) {
        getPrefs(context).edit().putString(PREF_PASS, pass).apply();
    }

    public static void setPassEnable(Context context, boolean enable) {
        getPrefs(context).edit().putBoolean(PREF_PASS_ENABLE, enable).apply();
    }
}
