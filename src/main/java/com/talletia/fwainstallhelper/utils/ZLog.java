/*
 * Thin wrapper over android.util.Log in which only d is filtered, logging only when the
 * application is built debuggable; e, v, i and w always log.
 */
package com.talletia.fwainstallhelper.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.talletia.fwainstallhelper.FwaInstallApplication;

public class ZLog {
    public static final String TAG = "ZLog";

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebugVersion(FwaInstallApplication.get())) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * Reads FLAG_DEBUGGABLE from the application info on every call and returns false if that
     * throws.
     */
    public static boolean isDebugVersion(Context context) {
        boolean isDebug;
        try {
            isDebug = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            isDebug = false;
            e.printStackTrace();
        }
        return isDebug;
    }
}
