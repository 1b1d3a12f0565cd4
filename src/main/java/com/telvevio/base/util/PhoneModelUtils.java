package com.telvevio.base.util;

import android.content.Context;

import com.ixvotec.base.util.SystemProperty;

public class PhoneModelUtils {

    /**
     * MIUI V5 turns floating windows off, so the overlay has to fall back to a Toast there.
     */
    public static boolean isWindowAlterCloseByMIUIV5(Context context) {
        return "V5".equals(SystemProperty.get("ro.miui.ui.version.name"));
    }
}
