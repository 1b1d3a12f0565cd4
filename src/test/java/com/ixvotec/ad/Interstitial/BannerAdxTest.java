/*
 * Tests that BannerAdx, as a mediation custom event, forwards every event of its banner view's
 * AdListener to the CustomEventBannerListener it was given. The test calls that listener by hand
 * and compares the recorded names and arguments.
 */
package com.ixvotec.ad.Interstitial;

import static com.ixvotec.AdTestSupport.recorder;
import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerAdxTest {

    @Test
    public void bannerEventsReachTheMediationListener() {
        // onDestroy on a banner that never made a request must not throw.
        new BannerAdx().onDestroy();
        List<String> calls = new ArrayList<>();
        BannerAdx banner = new BannerAdx();
        // A recorder proxy stands in for MediationAdRequest; the extras argument is null.
        banner.requestBannerAd(RuntimeEnvironment.getApplication(), recorder(CustomEventBannerListener.class, calls),
                "banner-unit", new AdSize(320, 50), recorder(MediationAdRequest.class, new ArrayList<>()), null);
        AdListener listener = banner.BannerAdView.getAdListener();
        listener.onAdLoaded();
        listener.onAdFailedToLoad(3);
        listener.onAdOpened();
        listener.onAdLeftApplication();
        listener.onAdClosed();
        // onAdLoaded passes the banner view itself, and the error code 3 is passed through
        // unchanged.
        assertEquals(List.of("onAdLoaded[" + banner.BannerAdView + "]", "onAdFailedToLoad[3]", "onAdOpened",
                "onAdLeftApplication", "onAdClosed"), calls);
    }
}
