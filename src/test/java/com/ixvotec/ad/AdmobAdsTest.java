/*
 * Tests the AdmobInterstitial and AdmobVideo singletons and the volume helpers of BaseAds. Each
 * test clears the stored sInstance so getInstance builds a new wrapper. The tests then call the
 * Google SDK listener that the wrapper attached to its ad object directly. They check which
 * IAdListener callbacks reach the recorded list and how canShow and show change.
 */
package com.ixvotec.ad;

import static com.ixvotec.AdTestSupport.logs;
import static com.ixvotec.AdTestSupport.newActivity;
import static com.ixvotec.AdTestSupport.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The singleton interstitial and video wrappers, and the volume helpers of their base class. */
@RunWith(RobolectricTestRunner.class)
public class AdmobAdsTest {
    /**
     * Callback names, with arguments in brackets, written by the recorder proxy.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // Clearing sInstance makes the next getInstance build a new object, so earlier loads or
        // listeners do not carry over.
        setStaticField(AdmobInterstitial.class, "sInstance", null);
        setStaticField(AdmobVideo.class, "sInstance", null);
        activity = newActivity();
    }

    @Test
    public void interstitialShowsOnceLoadedAndTellsTheGameItShowedAndClosed() {
        AdmobInterstitial ads = AdmobInterstitial.getInstance();
        ads.setListener(recorder(IAdListener.class, calls));
        ads.onCreate(activity);
        // The private ad object is read by reflection, so its own listener can be driven by hand.
        InterstitialAd ad = getField(ads, "mInterstitialAd");
        assertEquals(AdmobInterstitial.AD_UNIT_ID, ad.getAdUnitId());
        // Nothing is loaded yet, so both checks fail and show does nothing.
        assertFalse(ads.canShow(0));
        assertFalse(ads.show(0));

        AdListener listener = ad.getAdListener();
        listener.onAdLoaded();
        // Calling prepare while an ad is already loaded leaves it showable.
        ads.prepare();
        assertTrue(ads.canShow(0));
        assertTrue(ads.show(0));
        // Only open and close reach the game, as onInterstitialShow and onInterstitialClose;
        // onAdLoaded adds nothing to calls.
        listener.onAdOpened();
        listener.onAdClosed();
        assertEquals(List.of("onInterstitialShow", "onInterstitialClose"), calls);
        // Once closed, the ad is no longer showable until it loads again.
        assertFalse(ads.canShow(0));
        assertFalse(ads.show(0));
        ads.prepare();
        assertNotNull(getField(ads, "mInterstitialAd"));
    }

    @Test
    public void videoShowsOnceLoadedAndTellsTheGameItStartedAndRewarded() {
        AdmobVideo ads = AdmobVideo.getInstance();
        ads.setListener(recorder(IAdListener.class, calls));
        // onResume runs before onCreate has made the rewarded ad and must not fail.
        ads.onResume(activity);
        ads.onCreate(activity);
        assertFalse(ads.canShow(0));
        assertFalse(ads.show(0));

        RewardedVideoAd ad = getField(ads, "rewardedVideoAd");
        RewardedVideoAdListener listener = ad.getRewardedVideoAdListener();
        listener.onRewardedVideoAdLoaded();
        assertTrue(ads.canShow(0));
        assertTrue(ads.show(0));
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        // With a null reward item, onVideoCompleted is passed false, and the opened and closed
        // events add nothing to calls.
        listener.onRewarded(null);
        listener.onRewardedVideoAdClosed();
        assertEquals(List.of("onVideoStarted", "onVideoCompleted[false]"), calls);
        assertFalse(ads.canShow(0));

        ShadowLog.clear();
        // onResume and onPaused are passed on to the rewarded ad, which logs "resume" then "pause"
        // under its tag.
        ads.onResume(activity);
        ads.onPaused(activity);
        assertEquals(List.of("resume", "pause"), logs("RewardedVideoAd"));
    }

    @Test
    public void volumeGoesDownTwoStepsButNotBelowOneAndComesBack() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        BaseAds ads = new BaseAds();
        // Pairs of {start volume, volume after reduce}: 5 drops two steps to 3, 2 stops at 1, 1
        // stays 1, and 0 stays 0.
        for (int[] c : new int[][] {{5, 3}, {2, 1}, {1, 1}, {0, 0}}) {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, c[0], 0);
            ads.reduceVolume(activity);
            assertEquals("from " + c[0], c[1], audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            // The volume is moved to 7 before recovery, to show that recoverVolume restores the
            // saved value and does not step back up.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
            ads.recoverVolume(activity);
            assertEquals("back to " + c[0], c[0], audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }
}
