/*
 * Callbacks grouped as interstitial, rewarded video and banner; CMPAdmobManagerTest records them
 * by these names in the order the manager fires them.
 */
package com.ixvotec;

import com.google.android.gms.ads.reward.RewardItem;

/**
 * Callbacks CMPAdmobManager forwards to the game, which hands in the implementation.
 */
public interface IAdListener {
    public void onInterstitialAdLoaded();
    /**
     * errorCode is passed on as the SDK gave it: a load failing with 3 arrives as
     * onInterstitialAdFailedToLoad(3).
     */
    public void onInterstitialAdFailedToLoad(int errorCode);
    public void onInterstitialAdOpened();
    public void onInterstitialAdLeftApplication();
    public void onInterstitialAdClose();
    public void onInterstitialAdClicked();
    public void onInterstitialAdImpression();
    /**
     * Sent when a new interstitial load begins after Initialize, including the reload after a
     * close.
     */
    public void onInterstitialLoading();

    public void onRewardedVideoAdLoaded();
    public void onRewardedVideoAdOpened();
    public void onRewardedVideoStarted();
    public void onRewardedVideoAdClosed();
    public void onRewarded(RewardItem reward);
    public void onRewardedVideoAdLeftApplication();
    public void onRewardedVideoAdFailedToLoad(int errorCode);
    public void onRewardedVideoCompleted();
    public void onVideoAdLoading();

    public void onBannerAdClicked();
    public void onBannerAdImpression();
    public void onBannerAdLoaded();
    public void onBannerAdFailedToLoad(int errorCode);
    public void onBannerAdOpened();
    public void onBannerAdLeftApplication();
    public void onBannerAdClose();
}
