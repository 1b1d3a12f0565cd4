/*
 * Runs one check on three custom interstitial classes that wrap a Facebook InterstitialAd for
 * Google mediation. Requests with an empty placement or a null activity make no ad. The first
 * valid request makes the ad, and a second request does not redirect its events. The test fires
 * each Facebook listener event and checks which mediation callbacks reach the first listener.
 */
package com.ixvotec.ad.Interstitial;

import static com.ixvotec.AdTestSupport.newActivity;
import static com.ixvotec.AdTestSupport.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FBCustomInterstitialTest {

    @Test
    public void firstValidRequestMakesTheAdAndItsEventsReachTheFirstListener() throws Exception {
        Activity activity = newActivity();
        for (Class<?> type : List.of(FBCustomInterstitial.class, FBCustomBInterstitial.class,
                FBCustomLInterstitial.class)) {
            // Each class is built through its public no-argument constructor, as mediation would
            // do.
            CustomEventInterstitial custom = (CustomEventInterstitial) type.getConstructor().newInstance();
            List<String> calls = new ArrayList<>();
            CustomEventInterstitialListener first = recorder(CustomEventInterstitialListener.class, calls);
            // Showing before any request must not throw.
            custom.showInterstitial();
            // An empty placement here and a null activity on the next line both leave
            // interstitialAd null.
            custom.requestInterstitialAd(first, activity, "label", "", null, null);
            custom.requestInterstitialAd(first, null, "label", "placement", null, null);
            assertNull(type.getSimpleName(), getField(custom, "interstitialAd"));

            custom.requestInterstitialAd(first, activity, "label", "placement", null, null);
            // A second valid request, with another listener and placement, does not replace the
            // first: every event below still reaches the first listener.
            custom.requestInterstitialAd(recorder(CustomEventInterstitialListener.class, new ArrayList<>()),
                    activity, "label", "placement-2", null, null);
            InterstitialAd ad = getField(custom, "interstitialAd");
            InterstitialAdListener listener = ad.getAdListener();
            listener.onAdLoaded(ad);
            listener.onInterstitialDisplayed(ad);
            listener.onAdClicked(ad);
            listener.onLoggingImpression(ad);
            listener.onInterstitialDismissed(ad);
            // Loaded, displayed, dismissed and error map to onReceivedAd, onPresentScreen,
            // onDismissScreen and onFailedToReceiveAd; clicks and impressions add nothing. The
            // class name labels any failure.
            listener.onError(ad, new AdError(1001, "no fill"));
            assertEquals(type.getSimpleName(),
                    List.of("onReceivedAd", "onPresentScreen", "onDismissScreen", "onFailedToReceiveAd"), calls);
        }
    }
}
