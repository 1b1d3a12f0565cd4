/*
 * One static flag gates both Log.d and Log.e for every caller in the process, so even error lines
 * are dropped while debug is off.
 */
package com.syverel.ad.ironsourcesdk;

import android.util.Log;

/**
 * IronSource log switch: silent until setDebug(true).
 */
public class CMPISAdLog {
    private static boolean DEBUG_OPEN = false;

    public static void setDebug(boolean debug) {
        DEBUG_OPEN = debug;
    }

    public static void d(String tag, String str) {
        if (DEBUG_OPEN) {
            Log.d(tag, str);
        }
    }

    public static void e(String tag, String str) {
        if (DEBUG_OPEN) {
            Log.e(tag, str);
        }
    }
}
