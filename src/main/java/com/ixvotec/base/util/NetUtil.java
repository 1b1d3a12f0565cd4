/*
 * Turns the active connection into a small code, looking it up afresh on each call.
 */
package com.ixvotec.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_OTHER = 2;

    /**
     * The active connection for the report's network field: 0 offline, 1 Wi-Fi, 2 any other.
     */
    public static int getNetworkState(Context context) {
        // A null context answers offline without asking for the system service.
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as offline.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any type other than Wi-Fi, such as mobile, gives NETWORK_OTHER.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_OTHER;
    }
}
