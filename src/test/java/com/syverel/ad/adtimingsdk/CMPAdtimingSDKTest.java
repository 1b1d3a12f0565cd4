/*
 * Runs the same scenarios on two CMPAdtimingSDK classes that share a static API, calling their
 * methods by name through reflection. The results are checked from two log tags: Unity messages
 * under UnityPlayer, and report rows under IxvoTecSDK. Many steps idle the main looper first,
 * because loads and callbacks are posted there. The scenarios cover load, show and destroy;
 * requests made before a failed init; full versus partial video views; and retries after failed
 * loads.
 */
package com.syverel.ad.adtimingsdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.aiming.mdt.sdk.ad.videoad.VideoAd;
import com.ixvotec.AdTestSupport;
import com.syverel.ad.TestStatics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CMPAdtimingSDKTest {
    /**
     * Both classes expose the same static method names, so every loop below runs each scenario
     * once per class.
     */
    private static final Class<?>[] SDKS = {CMPAdtimingSDK.class, com.ixvotec.ad.adtimingsdk.CMPAdtimingSDK.class};
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        TestStatics.clear(SDKS);
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Takes the first public method with a matching name and argument count and invokes it
     * statically. Results come back boxed, which is why the tests compare them with true and
     * false.
     */
    private static Object call(Class<?> sdk, String name, Object... args) throws Exception {
        for (Method m : sdk.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            // The prefix is stripped so expectations read as "Target.Method()".
            messages.add(item.msg.replace("UnitySendMessage ", ""));
        }
        return messages;
    }

    /** Report rows of table cmplaysdk_ads containing e.g. "&scene=1&action=101&". */
    private static int reports(String sceneAction) {
        // The ampersands on both sides keep "action=10" from matching a row with action=101.
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IxvoTecSDK")) {
            if (item.msg.contains("table=cmplaysdk_ads") && item.msg.contains(sceneAction)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void unityGameLoadsShowsAndDestroysAds() throws Exception {
        for (Class<?> sdk : SDKS) {
            ShadowLog.clear();
            // The empty second key and the game object name "Game" decide where messages go: every
            // Unity message below is addressed to Game.
            call(sdk, "initForUnity", mActivity, "appKey", "", "inter", "video", "Game");
            call(sdk, "requestInterstitial");
            call(sdk, "requestVideo");
            idle();
            assertEquals(asList("Game.CMPAdtmingInterstitialAdLoaded()", "Game.CMPAdtmingVideoAdLoaded()"), unityMessages());
            assertEquals(true, call(sdk, "interstitialCanShow"));
            assertEquals(true, call(sdk, "videoCanShow"));

            ShadowLog.clear();
            call(sdk, "interstitialShow");
            call(sdk, "videoShow");
            idle();
            // After showing, the close and finish events come first, then both ad types report
            // loaded again, so each closed ad is requested anew.
            assertEquals(asList("Game.CMPAdtmingInterstitialClose()", "Game.CMPAdtmingVideoFinish()",
                    "Game.CMPAdtmingVideoClose()", "Game.CMPAdtmingInterstitialAdLoaded()",
                    "Game.CMPAdtmingVideoAdLoaded()"), unityMessages());

            // After onDestroy neither ad type is showable.
            call(sdk, "onDestroy");
            assertEquals(false, call(sdk, "interstitialCanShow"));
            assertEquals(false, call(sdk, "videoCanShow"));
        }
    }

    @Test
    public void earlyRequestsSurviveInitErrorAndReplayOnceWithoutReceiver() throws Exception {
        for (Class<?> sdk : SDKS) {
            ShadowLog.clear();
            // An empty app key makes init fail, and a null game object means no Unity messages at
            // all. The two requests made here must be held, not reported.
            call(sdk, "initForUnity", mActivity, "", "", "inter", "video", null);
            call(sdk, "requestInterstitial");
            call(sdk, "requestInterstitial");
            idle();
            assertEquals(false, call(sdk, "interstitialCanShow"));
            // While init has failed, neither held request produces an action 101 row.
            assertEquals(0, reports("&scene=1&action=101&"));

            call(sdk, "initForUnity", mActivity, "appKey", "", "inter", "video", null);
            idle();
            // Init runs twice, yet the held interstitial request is replayed only once, giving
            // exactly one row for each action counted below.
            call(sdk, "initForUnity", mActivity, "appKey", "", "inter", "video", null);
            idle();
            assertEquals(true, call(sdk, "interstitialCanShow"));
            assertEquals(1, reports("&scene=1&action=101&"));
            assertEquals(1, reports("&scene=1&action=8&"));
            assertEquals(1, reports("&scene=1&action=103&"));
            assertTrue(unityMessages().isEmpty());

            // Once init has succeeded, a new request is reported at once, before the looper idles,
            // raising the action 101 count from 1 to 2.
            call(sdk, "requestInterstitial");
            assertEquals(2, reports("&scene=1&action=101&"));
            idle();
        }
    }

    @Test
    public void videoFinishIsSentOnlyWhenFullyWatched() throws Exception {
        for (Class<?> sdk : SDKS) {
            call(sdk, "initForUnity", mActivity, "appKey", "", "inter", "video", "Game");
            call(sdk, "requestVideo");
            idle();
            ShadowLog.clear();
            // The listener registered for placement "video" reports a close that was not fully
            // watched, so only the close message is sent.
            VideoAd.getListener("video").onAdClosed(false);
            assertEquals(asList("Game.CMPAdtmingVideoClose()"), unityMessages());
        }
    }

    @Test
    public void failedLoadsRetryThreeTimesPerRequest() {
        List<String> events = new ArrayList<>();
        // Empty placement ids make every load fail with "Empty placement id"; callbacks go to the
        // recorded Java listener.
        CMPAdtimingSDK.initForJava(mActivity, "appKey", "", "", "", AdTestSupport.recorder(IAdListener.class, events));
        idle();
        ShadowLog.clear();
        CMPAdtimingSDK.requestInterstitial();
        CMPAdtimingSDK.requestVideo();
        idle();
        // Each request gives 4 failures: the first attempt plus three retries, for both ad types.
        assertEquals(4, reports("&scene=1&action=104&"));
        assertEquals(4, reports("&scene=5&action=104&"));
        assertEquals(4, Collections.frequency(events, "onInterstitialAdLoadFailed[Empty placement id]"));
        assertEquals(4, Collections.frequency(events, "onVideoAdLoadFailed[Empty placement id]"));

        // A new request starts its own retry count, adding 4 more rows for a total of 8.
        CMPAdtimingSDK.requestInterstitial();
        idle();
        assertEquals(8, reports("&scene=1&action=104&"));
    }
}
