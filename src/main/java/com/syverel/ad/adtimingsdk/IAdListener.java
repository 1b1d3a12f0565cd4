/*
 * Callback contract that the ad objects and the facade report to, with five video events and five
 * interstitial events; load failures carry an error message and video completion carries a
 * fully-watched flag.
 */
package com.syverel.ad.adtimingsdk;

public interface IAdListener {
    public void onVideoAdLoaded();
    public void onVideoAdLoadFailed(String errorMsg);
    public void onVideoStarted();
    public void onVideoCompleted(boolean isFullyWatched);
    public void onVideoClicked();

    public void onInterstitialAdLoaded();
    public void onInterstitialAdLoadFailed(String errorMsg);
    public void onInterstitialShow();
    public void onInterstitialClose();
    public void onInterstitialClicked();
}
