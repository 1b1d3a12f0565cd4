// Stand-in for the ADTiming SDK (not served here): init succeeds for a non-empty app key and fails for an empty or null one.
package com.aiming.mdt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AdtAds {
    private static boolean sInitialized;

    /**
     * The state is set at once; the callback is posted on the main looper.
     */
    public static void init(Context context, String appKey, final Callback callback) {
        final boolean success = !TextUtils.isEmpty(appKey);
        sInitialized = success;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess();
                } else {
                    callback.onError("AdtAds init failed: empty app key");
                }
            }
        });
    }

    /**
     * Why a load of the placement fails, or null when it serves a test ad: loads fail until an
     * init with a non-empty app key, and for an empty placement id.
     */
    public static String loadError(String placementId) {
        if (!sInitialized) {
            return "AdtAds is not initialized";
        }
        return TextUtils.isEmpty(placementId) ? "Empty placement id" : null;
    }
}
