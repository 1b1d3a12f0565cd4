/*
 * Checks that the consent setter Unity calls writes Google's consent status for the activity in
 * UnityPlayer.currentActivity: false gives NON_PERSONALIZED and true gives PERSONALIZED.
 */
package com.ixvotec;

import static com.ixvotec.AdTestSupport.newActivity;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CJavaBridgeTest {

    @Test
    public void consentFromUnitySetsPersonalizedOrNot() {
        Activity activity = newActivity();
        // The setter takes no activity, so one is put in UnityPlayer.currentActivity before the
        // calls.
        UnityPlayer.currentActivity = activity;
        CJavaBridge.setAdmobConsentStatus(false);
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(activity).getConsentStatus());
        CJavaBridge.setAdmobConsentStatus(true);
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(activity).getConsentStatus());
    }
}
