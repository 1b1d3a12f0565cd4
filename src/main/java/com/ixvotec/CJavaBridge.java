/*
 * Maps a boolean consent choice onto the ad consent status stored for the current Unity activity.
 */
package com.ixvotec;

import android.util.Log;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.unity3d.player.UnityPlayer;

public class CJavaBridge {
    
    /**
     * True selects personalized ads and false selects non-personalized ads. The status is stored
     * through the ConsentInformation instance for UnityPlayer.currentActivity, so that activity
     * must exist when this is called.
     */
    public static void setAdmobConsentStatus(boolean status) {
        Log.d("CJavaBridge", "setAdmobConsentStatu " + status);
        if (status) {
            ConsentInformation.getInstance(UnityPlayer.currentActivity).setConsentStatus(ConsentStatus.PERSONALIZED);
        } else {
            ConsentInformation.getInstance(UnityPlayer.currentActivity).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        }
    }
}
