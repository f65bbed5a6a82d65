/*
 * Gates android.util.Log calls behind the public static DEBUG switch. The exceptions are d, which
 * logs only when the running application is built debuggable, and i and the two-argument e, which
 * pass to ZLog, where those levels are not filtered further.
 */
package com.talletia.fwainstallhelper.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.talletia.fwainstallhelper.FwaInstallApplication;

/**
 * Uniform log util
 */

public class DebugLogger {
    /**
     * Public and mutable, so any caller can silence every method here except d at runtime.
     */
    public static boolean DEBUG = true;

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebugVersion(FwaInstallApplication.get()))
            Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            ZLog.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            ZLog.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (DEBUG) {
            Log.e(tag, msg, e);
        }
    }

    public static void wtf(String tag, String msg) {
        if (DEBUG) {
            Log.wtf(tag, msg);
        }
    }

    public static void wtf(String tag, String msg, Throwable e) {
        if (DEBUG) {
            Log.wtf(tag, msg, e);
        }
    }

    /**
     * Tests FLAG_DEBUGGABLE on the application info; any exception, such as one from a null
     * context, yields false.
     */
    public static boolean isDebugVersion(Context context) {
        boolean isDebug = false;
        try {
            isDebug = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            isDebug = false;
            e.printStackTrace();
        }
        return isDebug;
    }
}
