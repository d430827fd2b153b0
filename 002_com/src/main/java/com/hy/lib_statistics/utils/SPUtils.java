/*
 * Wraps one private SharedPreferences file for the statistics library. Init must be called before
 * any getter or setter, since they all use the static reference it sets. Saves use apply, so they
 * return at once and are written in the background.
 */
package com.hy.lib_statistics.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * 描述：打点库自己的存储
 **/
public class SPUtils {
    private static SharedPreferences sp;

    public static void Init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("lib_statistics", Context.MODE_PRIVATE);
    }

    public static String GetDataString(String key) {
        return sp.getString(key, "");
    }

    public static void SaveDataString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static long GetDataLong(String key) {
        return sp.getLong(key, 0);
    }

    public static void SaveDataLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /** An empty array for a missing key. */
    public static byte[] GetBytes(String key) {
        return Base64.decode(sp.getString(key, ""), Base64.NO_WRAP);
    }

    public static void SaveBytes(String key, byte[] value) {
        // Preferences cannot hold byte arrays, so the bytes are stored as single-line Base64 text,
        // which GetBytes decodes back.
        sp.edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).apply();
    }
}
