/*
 * Checks that Analytics and CMPAnalyticsManager pass init, lifecycle, events and purchases on to
 * Umeng and AppsFlyer. Umeng calls are seen as log messages under the Umeng class tags, read
 * through ShadowLog. The AppsFlyer key is read back from AppsFlyerProperties, and the stopped
 * state from AppsFlyerLib.
 */
package com.syverel.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // AppsFlyerLib is a process-wide singleton, so tracking is switched back on before each
        // test, and ShadowLog is cleared so each test sees only its own messages.
        AppsFlyerLib.getInstance().stopTracking(false, mActivity);
        ShadowLog.clear();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static String appsFlyerKey() {
        return AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY);
    }

    @Test
    public void initResumePauseAndStopReachBothSdks() {
        Analytics.initCMPAnalyticsSDK(mActivity, "um-id", "af-key");
        assertEquals(Arrays.asList("init deviceType=1 pushSecret=", "setLogEnabled true"), logs("UMConfigure"));
        assertEquals(Arrays.asList("init"), logs("UMGameAgent"));
        assertEquals(Arrays.asList("setScenarioType E_UM_GAME"), logs("MobclickAgent"));
        assertEquals("af-key", appsFlyerKey());

        ShadowLog.clear();
        Analytics.onResume();
        Analytics.onPause();
        String name = mActivity.getClass().getName();
        // Resume and pause are logged with the class name of the activity passed at init, so the
        // wrapper keeps that activity and uses it for later lifecycle calls.
        assertEquals(Arrays.asList("onResume " + name, "onPause " + name), logs("MobclickAgent"));

        Analytics.stopTrack();
        assertTrue(AppsFlyerLib.getInstance().isTrackingStopped());
    }

    @Test
    public void initSdkTakesTheAppsFlyerKeyFromTheJson() {
        // af_devenv supplies the AppsFlyer key; without it the key reads back as an empty string,
        // and for text that is not JSON it reads as null, yet Umeng init still runs all three
        // times.
        CMPAnalyticsManager.initSDK(mActivity, "{\"um_appid\": \"u\", \"af_devenv\": \"k1\"}");
        assertEquals("k1", appsFlyerKey());
        CMPAnalyticsManager.initSDK(mActivity, "{\"um_appid\": \"u\"}");
        assertEquals("", appsFlyerKey());
        CMPAnalyticsManager.initSDK(mActivity, "not json");
        assertNull(appsFlyerKey());
        assertEquals(Arrays.asList("init", "init", "init"), logs("UMGameAgent"));
    }

    @Test
    public void eventsAndPurchasesReachUmeng() {
        CMPAnalyticsManager.event(mActivity, "level", "{\"stage\": 3}");
        CMPAnalyticsManager.event(mActivity, "level", "not json");
        // The event JSON becomes a map of its fields, and text that is not JSON gives an empty map
        // instead of an error.
        assertEquals(Arrays.asList("onEvent level {stage=3}", "onEvent level {}"), logs("MobclickAgent"));

        CMPAnalyticsManager.eventPurchase(mActivity, "gems", 2, 5.0, "USD");
        // One purchase logs both a pay and an exchange; with count 2 and price 5.0, money is 5.0
        // and coin is 2.0, so the price is passed on as the money and not multiplied by the count.
        assertEquals(Arrays.asList("pay money=5.0 item=gems number=2 price=5.0 source=1",
                "exchange money=5.0 currency=USD coin=2.0 channel=1 orderId="), logs("UMGameAgent"));
    }
}
