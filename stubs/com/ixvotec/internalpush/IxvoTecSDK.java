// Stand-in for the reporting service's SDK (its server can't be had): each row, table and
// data, is written to the log.
package com.ixvotec.internalpush;

import android.util.Log;

public class IxvoTecSDK {
    private static final String TAG = "IxvoTecSDK";

    public static void reportData(String table, String data) {
        Log.i(TAG, "reportData table=" + table + " data=" + data);
    }
}
