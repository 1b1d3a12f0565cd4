// Stand-in for the ADTiming SDK (not served here): rewarded video callbacks of VideoAd.
package com.aiming.mdt.sdk.ad.videoad;

public interface VideoAdListener {
    void onAdReady();

    void onAdFailed(String error);

    void onAdShowed();

    void onAdShowFailed(String error);

    void onAdStarted();

    void onAdRewarded();

    void onAdClicked();

    void onAdClosed(boolean isFullyWatched);
}
