package com.ixvotec.base.util;

import android.content.Context;
import android.provider.Settings;

public class RuntimeCheck {

    /**
     * The device's Settings.Secure ANDROID_ID, or null when it cannot be read.
     */
    public static String getAndroidID(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }
}
