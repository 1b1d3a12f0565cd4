/*
 * Drives CMPAdmobManager under Robolectric and checks two outputs: the calls a recording listener
 * receives, and the report rows logged under IxvoTecSDK, read through reports(). The AdMob SDK's
 * callbacks are played by fetching the listeners the manager set on its private ad objects and
 * calling them by hand. In these rows scene 1 comes from the interstitial and scene 5 from the
 * rewarded video.
 */
package com.ixvotec;

import static com.ixvotec.AdTestSupport.logs;
import static com.ixvotec.AdTestSupport.newActivity;
import static com.ixvotec.AdTestSupport.recorder;
import static com.ixvotec.AdTestSupport.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ixvotec.ad.utils.CMLog;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

@RunWith(RobolectricTestRunner.class)
public class CMPAdmobManagerTest {
    /**
     * Each listener call in order, as method or method[args].
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private CMPAdmobManager manager;

    @Before
    public void setUp() {
        // Without this, getInstance would return the manager of an earlier test, with its listener
        // and ad state.
        setStaticField(CMPAdmobManager.class, "s_instance", null);
        // This field is static, and one test changes the table with setAdsReportTableName; without
        // the reset, later tests would report into that table.
        setStaticField(CMPAdmobManager.class, "mAdsReportTableName", "cmplaysdk_ads");
        // Also static; one test turns it on to read isTestDevice lines, so each test starts with
        // it off.
        CMLog.setDebugModel(false);
        activity = newActivity();
        manager = CMPAdmobManager.getInstance();
        manager.setListener(recorder(IAdListener.class, calls));
        ShadowLog.clear();
    }

    /**
     * Opts in to consent and then clears the log, so Initialize's own lines never show up in a
     * test's reports.
     */
    private void initialize() {
        manager.Initialize(activity, "app-id", true);
        ShadowLog.clear();
    }

    /**
     * Calling this listener's methods plays the part of the SDK reporting on the private
     * interstitial.
     */
    private AdListener interstitialListener() {
        return ReflectionHelpers.<InterstitialAd>getField(manager, "mInterstitialAd").getAdListener();
    }

    private RewardedVideoAdListener rewardedListener() {
        return ReflectionHelpers.<RewardedVideoAd>getField(manager, "mRewardedVideoAd").getRewardedVideoAdListener();
    }

    /**
     * The broadcast reaches the manager's receiver only when the main looper runs, so the looper
     * is idled right away.
     */
    private void broadcastConnectivityChange() {
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initializeSetsDebugLogConsentAdObjectsAndOneNetworkReceiver() {
        manager.Initialize(activity, "app-id", false);
        assertEquals(Vungle.Consent.OPTED_OUT, VungleConsent.getCurrentVungleConsent());
        // There is no SET_LOG meta-data yet, so this Initialize writes no debug line.
        assertFalse(logs(CMPAdmobManager.TAG).contains("Initialize admobAppId:app-id"));

        // With SET_LOG true in the app's meta-data, the next Initialize logs its app id, so the
        // flag is read again at each Initialize.
        Bundle metaData = new Bundle();
        metaData.putBoolean(CMPAdmobManager.SET_LOG, true);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
        manager.Initialize(activity, "app-id", true);
        assertEquals(Vungle.Consent.OPTED_IN, VungleConsent.getCurrentVungleConsent());
        assertTrue(logs(CMPAdmobManager.TAG).contains("Initialize admobAppId:app-id"));
        // Two Initialize calls leave a single connectivity receiver on the application.
        assertEquals(1, shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)).count());

        assertFalse(manager.IsInterstitialReady());
        assertFalse(manager.IsRewardedVideoReady());
        ShadowLog.clear();
        manager.RequestInterstitialAd("is-unit");
        manager.RequestRewardedVideoAd("rv-unit");
        // Each request logs two rows, action 101 then 8, with scene 1 for the interstitial and
        // scene 5 for the video.
        assertEquals("1/101 1/8 5/101 5/8", reports("scene", "action"));
    }

    @Test
    public void testDeviceIsAddedOnlyWhileAdTestIsOn() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        initialize();
        CMLog.setDebugModel(true);
        manager.RequestInterstitialAd("is-unit");
        // The property is set between requests, and the next requests already see it, so it is
        // checked at every request rather than once at Initialize.
        ShadowSystemProperties.override("debug.ixvotec.adtest", "1");
        manager.RequestRewardedVideoAd("rv-unit");
        manager.RequestBannerAd("banner-unit", new FrameLayout(activity), AdSize.SMART_BANNER);
        // The interstitial request came before the property and logs false; the video and banner
        // requests came after it and log true.
        assertEquals(List.of("isTestDevice:false", "isTestDevice:true", "isTestDevice:true"),
                logs(CMPAdmobManager.TAG).stream()
                        .filter(msg -> msg.startsWith("isTestDevice")).toList());
    }

    @Test
    public void interstitialLoadsShowsAndReloadsOnClose() {
        initialize();
        manager.RequestInterstitialAd("is-unit");
        // A request after Initialize logs 101 and 8 and tells the listener a load has begun.
        assertEquals("101 8", reports("action"));
        assertEquals(List.of("onInterstitialLoading"), calls);

        ShadowLog.clear();
        // With nothing loaded, the show logs 102 and then 10, carrying 2, 3, 4, 1 as scene1, cid,
        // completion and retry_show. It then starts a new request, whose 101 and 8 rows carry
        // zeros.
        manager.ShowInterstitialAd(2, 3, 4, 1);
        assertEquals("102/0/2/3/4/1 10/1/2/3/4/1 101/0/0/0/0/0 8/0/0/0/0/0",
                reports("action", "reserve2", "scene1", "cid", "completion", "retry_show"));

        calls.clear();
        ShadowLog.clear();
        interstitialListener().onAdLoaded();
        assertTrue(manager.IsInterstitialReady());
        manager.RequestInterstitialAd("is-unit");
        manager.ShowInterstitialAd(7, 8, 9, 0);
        // The rows are 103 for the load, then 101 and 105 for a request made while an ad is ready
        // (no new load). Last comes 102 for the show with scene1 7, with no 10 row because the ad
        // was ready.
        assertEquals("1/103/0 1/101/0 1/105/0 1/102/7", reports("scene", "action", "scene1"));

        ShadowLog.clear();
        AdListener listener = interstitialListener();
        listener.onAdOpened();
        listener.onAdImpression();
        listener.onAdClicked();
        listener.onAdLeftApplication();
        listener.onAdClosed();
        // The events before the close give three rows that keep scene1 7 from the show. The close
        // gives no row of its own but starts a reload, whose 101 and 8 rows carry scene1 0.
        assertEquals("1/1/7 1/2/7 1/7/7 1/101/0 1/8/0", reports("scene", "action", "scene1"));
        assertEquals(List.of("onInterstitialAdLoaded", "onInterstitialAdOpened", "onInterstitialAdImpression",
                "onInterstitialAdClicked", "onInterstitialAdLeftApplication", "onInterstitialAdClose",
                "onInterstitialLoading"), calls);
        // After the close, the ad is not ready until the reload finishes, and the reload keeps the
        // unit id of the last request.
        assertFalse(manager.IsInterstitialReady());
        assertEquals("is-unit", ReflectionHelpers.<InterstitialAd>getField(manager, "mInterstitialAd").getAdUnitId());
    }

    @Test
    public void rewardedVideoLoadsShowsReloadsOnCloseAndFollowsLifecycle() {
        manager.RequestRewardedVideoAd("rv-unit");
        // Before Initialize, a request logs its 101 row and stops there: no 8 row and no listener
        // call.
        assertEquals("5/101", reports("scene", "action"));
        initialize();
        manager.RequestRewardedVideoAd("rv-unit");
        manager.RequestRewardedVideoAd("rv-unit");
        // A second request while the first is still loading logs 106 in place of 8 and sends no
        // second onVideoAdLoading.
        assertEquals("101 8 101 106", reports("action"));
        assertEquals(List.of("onVideoAdLoading"), calls);

        calls.clear();
        ShadowLog.clear();
        rewardedListener().onRewardedVideoAdLoaded();
        assertTrue(manager.IsRewardedVideoReady());
        manager.RequestRewardedVideoAd("rv-unit");
        manager.ShowRewardedVideoAd(2, 3, 4, 1);
        RewardItem reward = new RewardItem() {
        };
        RewardedVideoAdListener listener = rewardedListener();
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(reward);
        listener.onRewardedVideoAdLeftApplication();
        listener.onRewardedVideoAdClosed();
        // Same pattern as the interstitial: 103 for the load, 101 and 105 for the request while
        // ready, and 102 for the show with scene1 2. Then come four event rows keeping scene1 2,
        // and finally the close's reload with scene1 0.
        assertEquals("5/103/0 5/101/0 5/105/0 5/102/2 5/3/2 5/4/2 5/2/2 5/7/2 5/101/0 5/8/0",
                reports("scene", "action", "scene1"));
        // onRewarded receives the same RewardItem the SDK handed in.
        assertEquals(List.of("onRewardedVideoAdLoaded", "onRewardedVideoAdOpened", "onRewardedVideoStarted",
                "onRewardedVideoCompleted", "onRewarded[" + reward + "]", "onRewardedVideoAdLeftApplication",
                "onRewardedVideoAdClosed", "onVideoAdLoading"), calls);
        assertFalse(manager.IsRewardedVideoReady());

        ShadowLog.clear();
        manager.onResume(activity);
        manager.onPaused(activity);
        manager.onDestroy(activity);
        // The manager passes its lifecycle calls on to the rewarded video object, and they appear
        // in this order in the log under RewardedVideoAd.
        assertEquals(List.of("resume", "pause", "destroy"), logs("RewardedVideoAd"));
    }

    @Test
    public void failedLoadsReportReasonAndRetryThreeTimesUntilALoad() {
        initialize();
        manager.RequestInterstitialAd("is-unit");
        manager.RequestRewardedVideoAd("rv-unit");
        calls.clear();
        checkRetries(code -> interstitialListener().onAdFailedToLoad(code), () -> interstitialListener().onAdLoaded());
        // The first failure's code, 3, reaches the listener unchanged.
        assertEquals("onInterstitialAdFailedToLoad[3]", calls.get(0));
        calls.clear();
        checkRetries(code -> rewardedListener().onRewardedVideoAdFailedToLoad(code),
                () -> rewardedListener().onRewardedVideoAdLoaded());
        assertEquals("onRewardedVideoAdFailedToLoad[3]", calls.get(0));
    }

    /**
     * Plays four failures and checks the retry budget, then plays a load and checks that the
     * budget is full again.
     */
    private void checkRetries(IntConsumer fail, Runnable load) {
        ShadowLog.clear();
        for (int code : new int[] {3, 2, 0, 3}) {
            fail.accept(code);
        }
        // Each of the first three failures logs 104 followed by a new request (101, 8); the fourth
        // logs 104 alone, since the three retries are spent. The failure field turns code 3 into
        // 1, code 2 into 2 and code 0 into 4.
        assertEquals("104/1 101/0 8/0 104/2 101/0 8/0 104/4 101/0 8/0 104/1", reports("action", "failure"));
        // A successful load restores the three retries, so the next four failures again retry
        // three times.
        load.run();
        ShadowLog.clear();
        for (int i = 0; i < 4; i++) {
            fail.accept(3);
        }
        assertEquals("104 101 8 104 101 8 104 101 8 104", reports("action"));
    }

    @Test
    public void bannerGoesIntoTheContainerAndForwardsItsEvents() {
        initialize();
        FrameLayout container = new FrameLayout(activity);
        container.addView(new View(activity));
        manager.RequestBannerAd("banner-unit", container, AdSize.SMART_BANNER);
        // The container's old child is removed, leaving the AdView as its only child.
        assertEquals(1, container.getChildCount());
        AdListener listener = ((AdView) container.getChildAt(0)).getAdListener();
        listener.onAdLoaded();
        listener.onAdFailedToLoad(2);
        listener.onAdOpened();
        listener.onAdImpression();
        listener.onAdClicked();
        listener.onAdLeftApplication();
        listener.onAdClosed();
        assertEquals(List.of("onBannerAdLoaded", "onBannerAdFailedToLoad[2]", "onBannerAdOpened",
                "onBannerAdImpression", "onBannerAdClicked", "onBannerAdLeftApplication", "onBannerAdClose"), calls);

        // With a null container the request is ignored, and the unit id stays the old one.
        manager.RequestBannerAd("other-unit", null, AdSize.SMART_BANNER);
        assertEquals("banner-unit", manager.getBannerAdUnitId());
        // Banner requests and banner events log no report rows at all.
        assertEquals("", reports("action"));
    }

    @Test
    public void reportCarriesSourceTableNetworkLoadingFlagAndTimings() throws Exception {
        initialize();
        // Even with COM in capitals this name gives ad_source 1; an unknown adapter or an empty
        // name gives 0.
        String adapter = "COM.google.ads.mediation.admob.AdMobAdapter";
        manager.reportAdmobAd(adapter, 1, 2, true, 0, false, 0, 0, 0, 0);
        manager.reportAdmobAd("com.example.UnknownAdapter", 1, 2, true, 0, false, 0, 0, 0, 0);
        manager.setAdsReportTableName("custom_ads");
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Runs after the table change and on Wi-Fi, so the row reads custom_ads, source 0, network
        // 1.
        manager.reportAdmobAd("", 1, 2, true, 0, false, 0, 0, 0, 0);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        manager.reportAdmobAd(adapter, 1, 2, true, 0, false, 0, 0, 0, 0);
        // The first two rows report network 2 because Robolectric's default connected network is
        // not Wi-Fi; with no active network, the last row reads 0.
        assertEquals("cmplaysdk_ads/1/2 cmplaysdk_ads/0/2 custom_ads/0/1 custom_ads/1/0",
                reports("table", "ad_source", "network"));

        ShadowLog.clear();
        manager.ShowRewardedVideoAd(0, 0, 0, 0);
        manager.ShowRewardedVideoAd(0, 0, 0, 0);
        // Each show with nothing ready logs 102, then 10, then a request. reserve2 on the 10 row
        // is 2 before any video request and 1 once one is under way. The second request, made
        // while the first still loads, logs 106 in place of 8.
        assertEquals("102/0 10/2 101/0 8/0 102/0 10/1 101/0 106/0", reports("action", "reserve2"));

        ShadowLog.clear();
        manager.RequestInterstitialAd("is-unit");
        // The wait makes the load take at least 60 ms, so the timing in reserve1 can be checked.
        Thread.sleep(60);
        interstitialListener().onAdLoaded();
        manager.RequestInterstitialAd("is-unit");
        // The rows are 101 and 8 for the request, 103 for the load, then 101 and 105 for the
        // request while ready. reserve1 is 0 on the first row, and at least 50 on the load row and
        // the next request's first row.
        String[] les = reports("reserve1").split(" ");
        assertEquals("0", les[0]);
        assertTrue(Integer.parseInt(les[2]) >= 50);
        assertTrue(Integer.parseInt(les[3]) >= 50);
    }

    @Test
    public void networkReturnReRequestsTheFormatsAlreadyRequested() {
        initialize();
        manager.RequestInterstitialAd("is-unit");
        ShadowLog.clear();
        // The first connectivity broadcast after Initialize brings no request.
        broadcastConnectivityChange();
        assertEquals("", reports("action"));
        broadcastConnectivityChange();
        // The second broadcast re-requests the interstitial asked for before; the video was never
        // requested and is left alone.
        assertEquals("1/101 1/8", reports("scene", "action"));

        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ShadowLog.clear();
        broadcastConnectivityChange();
        // While offline, a broadcast requests nothing.
        assertEquals("", reports("action"));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        manager.RequestRewardedVideoAd("rv-unit");
        ShadowLog.clear();
        broadcastConnectivityChange();
        // Back online, both requested formats are re-requested; the video is still loading from
        // its own request, so it logs 106 in place of 8.
        assertEquals("1/101 1/8 5/101 5/106", reports("scene", "action"));
    }

    @Test
    public void mediationTestSuiteAndAdvertisingIdToast() throws Exception {
        initialize();
        manager.ShowMediationTestSuite(activity);
        // The test suite is launched with the app id given to Initialize.
        assertTrue(logs("MediationTestSuite").contains("launch appId:app-id"));

        // Runs AsyncTask work inline, so the id lookup is finished before the main looper delivers
        // the toast.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CMPAdmobManager.getDeviceAdId(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), ShadowToast.getTextOfLatestToast());
    }
}
