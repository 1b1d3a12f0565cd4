/*
 * Robolectric tests of IxvotecAdTestActivity, the ad test screen. They cover when the screen may
 * open, how its fields fill from static defaults, saved preferences and the cloud priority list,
 * what its save button writes, and how its load/show buttons behave. setUp puts the static state
 * of the IronSource and AdTiming classes back to defaults and sets known keys. It then builds a
 * plain host Activity and initialises CMPIronsourceSDK with a recording listener. Each test can
 * therefore open the screen fresh and check the texts it shows and the callback names gathered in
 * mEvents.
 */
package com.ixvotec;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.ironsource.mediationsdk.IronSource;
import com.ixvotec.libcmplayadtest.R;
import com.syverel.ad.TestStatics;
import com.syverel.ad.adtimingsdk.CMPAdtimingSDK;
import com.syverel.ad.ironsourcesdk.CMPIronsourceAd;
import com.syverel.ad.ironsourcesdk.CMPIronsourceSDK;
import com.syverel.ad.ironsourcesdk.CMPMagicCloudUtil;
import com.syverel.ad.ironsourcesdk.IAdListener;
import com.syverel.ad.ironsourcesdk.ad.CMPIronsourceBanner;
import com.syverel.ad.ironsourcesdk.ad.CMPIronsourceInterstitial;
import com.syverel.ad.ironsourcesdk.ad.CMPIronsourceRewardedVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IxvotecAdTestActivityTest {
    /**
     * View ids in the same order as the expected list in debugGameOpensTheScreenWithDefaults, so
     * reordering either one breaks that assertEquals.
     */
    private static final int[] FIELDS = {R.id.et_set_admob_app_id, R.id.et_set_adt_appkey, R.id.et_set_adt_interid,
            R.id.et_set_adt_videoid, R.id.et_set_fist_ad, R.id.et_set_second_ad, R.id.interstitial_ad, R.id.reward_video_ad};
    /**
     * Names of IAdListener callbacks, appended by the recorder proxy that setUp installs on
     * CMPIronsourceSDK.
     */
    private final List<String> mEvents = new ArrayList<>();
    private Activity mGame;

    @Before
    public void setUp() throws Exception {
        // Sets every non-final static of these classes to null, false or 0 so listeners, ad
        // objects and flags from an earlier test cannot leak into this one.
        TestStatics.clear(CMPIronsourceSDK.class, CMPIronsourceAd.class, CMPIronsourceBanner.class,
                CMPIronsourceInterstitial.class, CMPIronsourceRewardedVideo.class, CMPAdtimingSDK.class, IronSource.class);
        // These two fields are written by reflection, so the test does not rely on any setter of
        // the activity.
        TestStatics.set(IxvotecAdTestActivity.class, "isDebug", false);
        TestStatics.set(IxvotecAdTestActivity.class, "retry_times", 0);
        // These four values are the defaults the screen shows when no preference overrides them,
        // and the tests assert on them.
        IxvotecAdTestActivity.ironsource_appkey = "YOUR_IRONSOURCE_APP_KEY";
        IxvotecAdTestActivity.adt_appKey = "YOUR_ADTIMING_APP_KEY";
        IxvotecAdTestActivity.adt_interId = "3990";
        IxvotecAdTestActivity.adt_videoId = "3989";
        // Both priority slots start at 0, which is the state in which the screen shows "unkown" in
        // both priority fields.
        CMPMagicCloudUtil.ad_first = 0;
        CMPMagicCloudUtil.ad_second = 0;
        mGame = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener is set before init so that callbacks raised during or after init land in
        // mEvents.
        CMPIronsourceSDK.setListener(AdTestSupport.recorder(IAdListener.class, mEvents));
        CMPIronsourceSDK.init(mGame, "isKey", "adtKey", "", "3990", "3989");
    }

    /**
     * setup() runs create, start and resume. A null intent is accepted, so tests that need no
     * extras pass null.
     */
    private static Activity open(Intent intent) {
        return Robolectric.buildActivity(IxvotecAdTestActivity.class, intent).setup().get();
    }

    /**
     * The cast assumes every id read this way is a TextView or a subclass; any other view type
     * fails with ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void debugGameOpensTheScreenWithDefaults() {
        // Debug mode alone lets the start call succeed, without the debug.ixvotec.adtest system
        // property.
        IxvotecAdTestActivity.setDebug(true);
        assertTrue(IxvotecAdTestActivity.startIxvotecAdTestActivity(mGame));
        // The shadow records the intent the host started, and the screen is built from that same
        // intent.
        Activity screen = open(shadowOf(mGame).getNextStartedActivity());
        List<String> texts = new ArrayList<>();
        for (int id : FIELDS) {
            texts.add(text(screen, id));
        }
        // With no saved preferences the four id fields show the static defaults, both priority
        // fields show "unkown", and both buttons offer to load.
        assertEquals(asList("YOUR_IRONSOURCE_APP_KEY", "YOUR_ADTIMING_APP_KEY", "3990", "3989", "unkown", "unkown",
                "load interstitial ad", "load reward video ad"), texts);
    }

    @Test
    public void screenOpensOnlyInAdTestOrDebugMode() {
        // No debug flag and no property: the call returns false and starts nothing.
        assertFalse(IxvotecAdTestActivity.startIxvotecAdTestActivity(mGame));
        assertNull(shadowOf(mGame).getNextStartedActivity());

        // With the property set to "1" the screen may open, but the next line shows a null
        // activity still returns false.
        ShadowSystemProperties.override("debug.ixvotec.adtest", "1");
        assertFalse(IxvotecAdTestActivity.startIxvotecAdTestActivity(null));
        assertTrue(IxvotecAdTestActivity.startIxvotecAdTestActivity(mGame));
        assertEquals(IxvotecAdTestActivity.class.getName(),
                shadowOf(mGame).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedIdsReplaceDefaultsAndSaveWritesTheFields() {
        // Same preference file the screen reads; mode 0 is MODE_PRIVATE.
        SharedPreferences sp = mGame.getSharedPreferences("save_ad_set", 0);
        // commit() writes synchronously, so the values exist before the screen opens. The empty
        // video id tests the fallback: the screen shows the default "3989" instead of "".
        sp.edit().putString(IxvotecAdTestActivity.KEY_ADT_INTERID, "777")
                .putString(IxvotecAdTestActivity.KEY_ADT_VIDEOID, "").commit();
        Activity screen = open(null);
        assertEquals("777", text(screen, R.id.et_set_adt_interid));
        assertEquals("3989", text(screen, R.id.et_set_adt_videoid));

        ((TextView) screen.findViewById(R.id.et_set_adt_appkey)).setText("newKey");
        // Saving writes the current text of all four id fields. The first field, which shows the
        // IronSource key, is stored under KEY_ADMOB_APP_ID.
        screen.findViewById(R.id.set_ad_id).performClick();
        assertEquals("YOUR_IRONSOURCE_APP_KEY", sp.getString(IxvotecAdTestActivity.KEY_ADMOB_APP_ID, null));
        assertEquals("newKey", sp.getString(IxvotecAdTestActivity.KEY_ADT_APPKEY, null));
        assertEquals("777", sp.getString(IxvotecAdTestActivity.KEY_ADT_INTERID, null));
        assertEquals("3989", sp.getString(IxvotecAdTestActivity.KEY_ADT_VIDEOID, null));
    }

    @Test
    public void buttonsShowWhenReadyAndLoadOtherwise() {
        Activity screen = open(null);
        TextView inter = screen.findViewById(R.id.interstitial_ad);
        TextView video = screen.findViewById(R.id.reward_video_ad);
        // Drops the callbacks recorded during setUp and open, so the later check sees only those
        // caused by the clicks.
        mEvents.clear();
        // Each button is clicked twice before the main looper runs, and both still read "loading"
        // afterwards.
        for (int i = 0; i < 2; i++) {
            inter.performClick();
            video.performClick();
        }
        assertEquals("loading interstitial ad", inter.getText().toString());
        assertEquals("loading reward video ad", video.getText().toString());
        // Runs the posted main-thread work. Only then do the show and close callbacks for both ad
        // types appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mEvents.containsAll(asList("onInterstitialShowSucceeded", "onInterstitialClose", "onVideoStarted",
                "onVideoCompleted", "onVideoClosed")));

        // A fresh screen reads ad readiness when it is created, so both buttons now offer to show
        // instead of load.
        Activity again = open(null);
        assertEquals("show interstitial ad", text(again, R.id.interstitial_ad));
        assertEquals("show reward video ad", text(again, R.id.reward_video_ad));
    }

    @Test
    public void priorityFieldsNameTheCloudNetworks() {
        // List order decides the slot: the AdTiming id goes first and the IronSource id second,
        // giving "Adtming" and "IronSource" in the two fields.
        CMPMagicCloudUtil.getAdList().add(CMPMagicCloudUtil.adtmingAdId);
        CMPMagicCloudUtil.getAdList().add(CMPMagicCloudUtil.ironsourceAdId);
        Activity screen = open(null);
        assertEquals("Adtming", text(screen, R.id.et_set_fist_ad));
        assertEquals("IronSource", text(screen, R.id.et_set_second_ad));
    }
}
