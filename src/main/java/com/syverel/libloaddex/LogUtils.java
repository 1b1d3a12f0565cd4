/*
 * Thin wrappers over android.util.Log that log debug and error messages only while DEBUG_OPEN is
 * set, and nothing here changes it; the one-argument forms use CMPLoadDexUtil.TAG as the tag.
 */
package com.syverel.libloaddex;

import android.util.Log;

public class LogUtils {
    private static boolean DEBUG_OPEN = true;


    public static void d(String tag,String str) {
        if (DEBUG_OPEN) {
            Log.d(tag, str);

        }
    }
    public static void e(String tag,String str) {
        if (DEBUG_OPEN) {
            Log.e(tag, str);

        }
    }
    public static void d(String str) {
        if (DEBUG_OPEN) {
            Log.d(CMPLoadDexUtil.TAG, str);

        }
    }
    public static void e(String str) {
        if (DEBUG_OPEN) {
            Log.e(CMPLoadDexUtil.TAG, str);

        }
    }
}
