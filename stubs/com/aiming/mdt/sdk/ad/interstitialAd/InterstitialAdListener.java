// Stand-in for the ADTiming SDK (not served here): interstitial callbacks of InterstitialAd.
package com.aiming.mdt.sdk.ad.interstitialAd;

import com.aiming.mdt.sdk.ad.AdtAdListener;

public interface InterstitialAdListener extends AdtAdListener {
    void onAdClosed();
}
