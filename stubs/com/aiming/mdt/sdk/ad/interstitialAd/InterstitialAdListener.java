// Stand-in for the ADTiming SDK (not served here): interstitial callbacks of InterstitialAd.
package com.aiming.mdt.sdk.ad.interstitialAd;

public interface InterstitialAdListener {
    void onAdReady();

    void onAdFailed(String error);

    void onAdShowed();

    void onAdShowFailed(String error);

    void onAdClicked();

    void onAdClosed();
}
