// Stand-in for the ADTiming SDK (not served here): one interstitial placement; a shown ad closes
// right after it is shown.
package com.aiming.mdt.sdk.ad.interstitialAd;

import android.content.Context;

import com.aiming.mdt.sdk.ad.AdtAd;

public class InterstitialAd extends AdtAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
        super(placementId, "interstitial ad");
    }

    public static InterstitialAdListener getListener(String placementId) {
        return (InterstitialAdListener) listener(InterstitialAd.class, placementId);
    }

    @Override
    protected void play(InterstitialAdListener listener) {
        listener.onAdClosed();
    }
}
