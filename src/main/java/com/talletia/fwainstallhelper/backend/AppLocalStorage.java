/*
 * Typed key-value persistence over one private SharedPreferences file, shared as a single lazily
 * created instance. Each getter returns the stored value, or the given default when the key is
 * absent. Each setter opens an editor, writes one key and calls apply, which updates the in-memory
 * values at once and writes to disk in the background. Access is package-private, so only classes
 * in the backend package can call it.
 */
package com.talletia.fwainstallhelper.backend;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App local storage using sharedPreferences
 */
class AppLocalStorage {

    private static final String TAG = "AppLocalStorage";

    /**
     * Name of the preferences file; changing it starts from an empty store, because values saved
     * under the old name are no longer read.
     */
    private static final String PREF_FILE_NAME = "linkpro_preferences";

    private SharedPreferences mPreferences;
    private Context mAppContext;

    private static AppLocalStorage sInstance;

    private AppLocalStorage(Context context) {
        mAppContext = context.getApplicationContext();
        mPreferences = mAppContext.getSharedPreferences(
                PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The first call fixes the context used; later arguments are ignored.
     */
    public static AppLocalStorage getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLocalStorage(context);
        }
        return sInstance;
    }

    /**
     * Each put is a separate edit, so several puts are not applied as one unit.
     */
    void putString(String key, String value) {
        SharedPreferences.Editor sharePreferencesEditor = mPreferences.edit();
        sharePreferencesEditor.putString(key, value);
        sharePreferencesEditor.apply();
    }

    String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    void putInt(String key, int value) {
        SharedPreferences.Editor sharePreferencesEditor = mPreferences.edit();
        sharePreferencesEditor.putInt(key, value);
        sharePreferencesEditor.apply();
    }

    int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    void putFloat(String key, float value) {
        SharedPreferences.Editor sharePreferencesEditor = mPreferences.edit();
        sharePreferencesEditor.putFloat(key, value);
        sharePreferencesEditor.apply();
    }

    float getFloat(String key, float defaultValue) {
        return mPreferences.getFloat(key, defaultValue);
    }

    void putBoolean(String key, boolean value) {
        SharedPreferences.Editor sharePreferencesEditor = mPreferences.edit();
        sharePreferencesEditor.putBoolean(key, value);
        sharePreferencesEditor.apply();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException, as
     * SharedPreferences does.
     */
    boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    void putLong(String key, long value) {
        SharedPreferences.Editor sharePreferencesEditor = mPreferences.edit();
        sharePreferencesEditor.putLong(key, value);
        sharePreferencesEditor.apply();
    }

    long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }
}
