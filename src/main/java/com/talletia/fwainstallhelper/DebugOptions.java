/*
 * Turns debug-only behaviour on just for eng and userdebug system builds.
 */
package com.talletia.fwainstallhelper;

import android.os.Build;

public class DebugOptions {
    public static final boolean DEBUG = "eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE);
}
