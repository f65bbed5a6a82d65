/*
 * Keeps the last login time, the current device name and one password per device name in the
 * provider-backed encrypted store, through a single ConfigManager. getsInstance creates the one
 * instance lazily from the application context, so a passed activity context is not held.
 */
package com.talletia.fwainstallhelper.provider;

import android.content.Context;
import android.text.TextUtils;

/**
 * 管理登录时间和登录密码
 */
public class SecuritySettings {
    private static final String LAST_LOGIN_TIMESTAMPS = "last_login_timestamps";
    private static final String CURRENT_DEVICE_NAME = "current_device_name";

    private static SecuritySettings sInstance;
    private final ConfigManager storage;

    /**
     * Synchronization keeps two threads making the first call at the same time from each building
     * an instance.
     */
    public static synchronized SecuritySettings getsInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SecuritySettings(context.getApplicationContext());
        }
        return sInstance;
    }

    private SecuritySettings(Context context) {
        this.storage = new ConfigManager(context);
    }

    public long getLastLoginTimestamps() {
        // Returns 0 when no login time has been saved.
        return this.storage.getLong(LAST_LOGIN_TIMESTAMPS, 0L);
    }

    public void saveLastLoginTimestamps(long timestamps) {
        this.storage.set(LAST_LOGIN_TIMESTAMPS, timestamps);
    }

    public boolean savePassword(String deviceName, String password) {
        // The device name itself is the storage key for its password. An empty or null name saves
        // nothing and returns false, and getPassword returns "" for it.
        return !TextUtils.isEmpty(deviceName) ? this.storage.set(deviceName, password) : false;
    }

    public String getPassword(String deviceName) {
        return !TextUtils.isEmpty(deviceName) ? this.storage.getString(deviceName, "") : "";
    }

    public boolean saveCurrentDeviceName(String deviceName) {
        return this.storage.set(CURRENT_DEVICE_NAME, deviceName);
    }

    public String getCurrentDeviceName() {
        return this.storage.getString(CURRENT_DEVICE_NAME, "");
    }
}
