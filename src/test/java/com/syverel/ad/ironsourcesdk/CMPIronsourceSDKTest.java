/*
 * Robolectric tests that drive the IronSource ad wrapper the way a game would: they load ads, show
 * the banner, interstitial and video, and check which callbacks reach the game's listener. They
 * also check which network serves a show under the cloud priority fields. Each test starts from
 * cleared statics, a fresh activity, a recording listener, one init and one request of each
 * fullscreen format, then idles the main looper so the posted loads finish. Callbacks are kept by
 * name in arrival order, and the assertions compare exact sequences or counts.
 */
package com.syverel.ad.ironsourcesdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.aiming.mdt.sdk.ad.videoad.VideoAd;
import com.ironsource.mediationsdk.IronSource;
import com.ixvotec.AdTestSupport;
import com.syverel.ad.TestStatics;
import com.syverel.ad.adtimingsdk.CMPAdtimingSDK;
import com.syverel.ad.ironsourcesdk.ad.CMPIronsourceBanner;
import com.syverel.ad.ironsourcesdk.ad.CMPIronsourceInterstitial;
import com.syverel.ad.ironsourcesdk.ad.CMPIronsourceRewardedVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CMPIronsourceSDKTest {
    /**
     * Names of IAdListener callbacks, appended by the recorder in the order they fire; cleared
     * before any section that compares an exact sequence.
     */
    private final List<String> mEvents = new ArrayList<>();
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        // Static state of the wrapper classes, the ADTiming wrapper and IronSource is reset, so
        // loaded ads, listeners and flags from an earlier test cannot leak into this one.
        TestStatics.clear(CMPIronsourceSDK.class, CMPIronsourceAd.class, CMPIronsourceBanner.class,
                CMPIronsourceInterstitial.class, CMPIronsourceRewardedVideo.class, CMPAdtimingSDK.class, IronSource.class);
        CMPMagicCloudUtil.ad_first = 0;
        CMPMagicCloudUtil.ad_second = 0;
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        CMPIronsourceSDK.setListener(AdTestSupport.recorder(IAdListener.class, mEvents));
        // "inter" and "video" are the placement ids, and the last test finds the ADTiming video
        // listener again through the same "video" id.
        CMPIronsourceSDK.init(mActivity, "isKey", "adtKey", "", "inter", "video");
        CMPIronsourceSDK.requestInterstitial();
        CMPIronsourceSDK.requestVideo();
        // Loads report back on the main looper, so without this idle no ad would be ready when a
        // test begins.
        idle();
    }

    /**
     * Runs every message already posted to the main looper without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void showBoth() {
        CMPIronsourceSDK.interstitialShow();
        CMPIronsourceSDK.videoShow();
    }

    @Test
    public void gameShowsBannerInterstitialAndVideo() {
        // One request per format yields two loaded callbacks, and both IronSource and ADTiming
        // later report ready, so each load on both networks reaches the game.
        assertEquals(2, Collections.frequency(mEvents, "onInterstitialAdLoaded"));
        assertEquals(2, Collections.frequency(mEvents, "onVideoAdLoaded"));

        ViewGroup content = mActivity.findViewById(android.R.id.content);
        CMPIronsourceSDK.requestBanner();
        CMPIronsourceSDK.bannerShow();
        idle();
        // The banner adds one container to the content view; hiding it only sets that container to
        // GONE, and a fresh request does not make it visible again.
        assertEquals(1, content.getChildCount());
        View container = content.getChildAt(0);
        assertEquals(View.VISIBLE, container.getVisibility());
        CMPIronsourceSDK.bannerHide();
        CMPIronsourceSDK.requestBanner();
        idle();
        assertEquals(View.GONE, container.getVisibility());

        mEvents.clear();
        // Both formats are showable because setUp loaded them; with both priority fields at 0 the
        // shows go to IronSource.
        assertTrue(CMPIronsourceSDK.interstitialCanShow());
        assertTrue(CMPIronsourceSDK.videoCanShow());
        showBoth();
        idle();
        // Each format closes before the next callbacks arrive, and a reload follows every close,
        // which is why the loaded callbacks come last.
        assertEquals(asList("onInterstitialShowSucceeded", "onInterstitialClose", "onVideoStarted", "onVideoCompleted",
                "onVideoClosed", "onInterstitialAdLoaded", "onVideoAdLoaded"), mEvents);

        CMPIronsourceSDK.onResume();
        CMPIronsourceSDK.onPause();
        CMPIronsourceSDK.onDestroy();
        // After onDestroy the ADTiming side reports nothing showable for either format.
        assertFalse(CMPAdtimingSDK.interstitialCanShow());
        assertFalse(CMPAdtimingSDK.videoCanShow());
    }

    @Test
    public void cloudPriorityPicksTheNetworkAndFallsBackToTheSecond() {
        // 0: IronSource only, even while ADTiming is ready
        showBoth();
        // The show used up the IronSource ads and left the ADTiming ads loaded.
        assertFalse(IronSource.isInterstitialReady());
        assertFalse(IronSource.isRewardedVideoAvailable());
        assertFalse(CMPIronsourceSDK.interstitialCanShow());
        assertFalse(CMPIronsourceSDK.videoCanShow());
        assertTrue(CMPAdtimingSDK.interstitialCanShow());
        assertTrue(CMPAdtimingSDK.videoCanShow());
        // This idle lets the reloads posted after the shows finish, so IronSource is ready again
        // before the next section.
        idle();

        // ADTiming first; once it is used up, IronSource serves as the second
        CMPMagicCloudUtil.ad_first = CMPMagicCloudUtil.adtmingAdId;
        CMPMagicCloudUtil.ad_second = CMPMagicCloudUtil.ironsourceAdId;
        showBoth();
        // ADTiming clears its ready flag as soon as show is called, so these checks hold without
        // idling; IronSource is untouched and still showable.
        assertFalse(CMPAdtimingSDK.interstitialCanShow());
        assertFalse(CMPAdtimingSDK.videoCanShow());
        assertTrue(IronSource.isInterstitialReady());
        assertTrue(IronSource.isRewardedVideoAvailable());
        assertTrue(CMPIronsourceSDK.interstitialCanShow());
        assertTrue(CMPIronsourceSDK.videoCanShow());
        // ADTiming is now used up, so this second show falls to the second network and consumes
        // the IronSource ads.
        showBoth();
        assertFalse(IronSource.isInterstitialReady());
        assertFalse(IronSource.isRewardedVideoAvailable());
        idle();

        // IronSource first: ADTiming is kept
        CMPMagicCloudUtil.ad_first = CMPMagicCloudUtil.ironsourceAdId;
        CMPMagicCloudUtil.ad_second = CMPMagicCloudUtil.adtmingAdId;
        // With IronSource first and ready, it serves both shows and the ADTiming ads stay loaded.
        showBoth();
        assertFalse(IronSource.isInterstitialReady());
        assertFalse(IronSource.isRewardedVideoAvailable());
        assertTrue(CMPAdtimingSDK.interstitialCanShow());
        assertTrue(CMPAdtimingSDK.videoCanShow());
    }

    @Test
    public void adtimingVideoReachesTheGameAsCompletedOnlyWhenFullyWatched() {
        // Only ad_first is set, so ad_second stays at the 0 that setUp gave it.
        CMPMagicCloudUtil.ad_first = CMPMagicCloudUtil.adtmingAdId;
        mEvents.clear();
        showBoth();
        idle();
        // containsAll checks only that these callbacks arrived, not their order or any extra ones.
        assertTrue(mEvents.containsAll(asList("onInterstitialShowSucceeded", "onInterstitialClose", "onVideoStarted",
                "onVideoCompleted", "onVideoClosed")));
        // The IronSource interstitial is still ready, which shows that ADTiming served the show.
        assertTrue(IronSource.isInterstitialReady());

        mEvents.clear();
        // A close fired with false, which by this test's name is a video not watched through, must
        // reach the game as onVideoClosed alone, without onVideoCompleted.
        VideoAd.getListener("video").onAdClosed(false);
        assertEquals(asList("onVideoClosed"), mEvents);
    }
}
