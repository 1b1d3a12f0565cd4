// Stand-in for the reporting service's game session helper (its server can't be had): the
// game's foreground, background and exit are written to the log.
package com.ixvotec.kinfoc.report;

import android.util.Log;

public class UnityInfocUtil {
    private static final String TAG = "UnityInfocUtil";

    public static void onResume() {
        Log.i(TAG, "game foreground");
    }

    public static void onPause() {
        Log.i(TAG, "game background");
    }

    public static void onGameExit() {
        Log.i(TAG, "game exit");
    }
}
