package com.ixvotec.base.util;

import android.content.Context;

public class SystemProperty {
    public static final String KEY_AD_TEST = "debug.ixvotec.adtest";

    /**
     * True when the system property debug.ixvotec.adtest is "1" or "true"
     * (adb shell setprop debug.ixvotec.adtest 1).
     */
    public static boolean isOpenAdTest(Context context) {
        String value = get(KEY_AD_TEST);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * Reads an Android system property through android.os.SystemProperties; "" when unset or
     * unreadable.
     */
    public static String get(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
