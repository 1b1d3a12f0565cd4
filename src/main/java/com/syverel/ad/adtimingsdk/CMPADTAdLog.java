/*
 * One static flag, shared by every caller in the process, gates the debug-level Log.d calls of the
 * ADTiming wrappers.
 */
package com.syverel.ad.adtimingsdk;

import android.util.Log;

/**
 * ADTiming log switch: silent until setDebug(true).
 */
public class CMPADTAdLog {
    private static boolean DEBUG_OPEN = false;

    public static void setDebug(boolean debug) {
        DEBUG_OPEN = debug;
    }

    public static void d(String tag, String str) {
        if (DEBUG_OPEN) {
            Log.d(tag, str);
        }
    }
}
