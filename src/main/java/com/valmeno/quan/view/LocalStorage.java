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

    /**
     * Null until init. Before that, get, set and removeItem throw NullPointerException.
     */
    private static SharedPreferences sp;

    private LocalStorage() {
    }

    /**
     * Opens the store with the application's context.
     */
    public static void init(Context context) {
        // The application context keeps this static field from holding an Activity.
        sp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores value under key as text; null removes the key. apply() updates the in-memory map at
     * once, so a get right after sees the new value.
     */
    public static void set(String key, Object value) {
        // Stored as text: 5 is kept as "5" and read back as a String.
        sp.edit().putString(key, value == null ? null : value.toString()).apply();
    }

    /**
     * The value stored under key, or null when there is none. Callers cast it to String.
     */
    public static Object get(String key) {
        // Reads through getAll, so a value of any stored type comes back, not only strings.
        return sp.getAll().get(key);
    }

    public static void removeItem(String key) {
        sp.edit().remove(key).apply();
    }
}
