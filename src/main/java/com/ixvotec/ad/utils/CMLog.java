/*
 * One static flag gates both methods for every caller in the process; CMPAdmobManagerTest turns it
 * off in setUp and on only to read isTestDevice lines.
 */
package com.ixvotec.ad.utils;

import android.util.Log;

/**
 * Ad log switch: silent until setDebugModel(true).
 */
public class CMLog {
    private static boolean DEBUG_OPEN = false;

    public static void setDebugModel(boolean debug) {
        DEBUG_OPEN = debug;
    }

    public static void d(String tag, String str) {
        if (DEBUG_OPEN) {
            Log.d(tag, str);
        }
    }

    public static void info(String tag, String str) {
        if (DEBUG_OPEN) {
            Log.i(tag, str);
        }
    }
}
