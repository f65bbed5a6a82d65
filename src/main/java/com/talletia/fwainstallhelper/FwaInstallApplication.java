/*
 * Process-wide application class: on debug builds it turns on StrictMode's default checks, then
 * exposes itself through a static getter and creates the backend singleton. Creating the backend
 * here means its constructor runs before any activity starts.
 */
package com.talletia.fwainstallhelper;

import android.app.Application;
import android.os.StrictMode;

import com.talletia.fwainstallhelper.backend.AppBackend;

public class FwaInstallApplication extends Application {

    private static final String TAG = "FwaInstallApplication";
    private static FwaInstallApplication sInstance;
    /**
     * Returns null until onCreate has run.
     */
    public static FwaInstallApplication get() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (DebugOptions.DEBUG) {
            StrictMode.enableDefaults();
        }
        sInstance = this;
        // Make sure AppBackend has been created
        AppBackend.getInstance(getApplicationContext());
    }
}
