package com.valmeno.quan.view;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储
 * Key-value store kept in SharedPreferences, so values survive restarts. MyApplication calls init
 * before any screen opens; get, set and removeItem are static so any class can use them.
 */
public class LocalStorage {

    private static final String PREFS_NAME = "local_storage";

    private static SharedPreferences sp;

    private LocalStorage() {
    }

    /**
     * Opens the store with the application's context.
     */
    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores value under key. Strings, integers, longs, floats and booleans keep their type, so
     * get gives back the same kind of object; any other value is stored as its toString(), and
     * null removes the key.
     */
    public static void set(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply() updates the in-memory map at once, so a get right after sees the new value.
        editor.apply();
    }

    /**
     * The value stored under key, or null when there is none. Callers cast it to String.
     */
    public static Object get(String key) {
        return sp.getAll().get(key);
    }

    public static void removeItem(String key) {
        sp.edit().remove(key).apply();
    }
}
