package com.ixvotec.ad;

/**
 * Callbacks AdmobInterstitial and AdmobVideo send to the game.
 */
public interface IAdListener {
    public void onInterstitialClose();
    public void onInterstitialShow();
    public void onVideoStarted();
    public void onVideoCompleted(boolean isFullyWatched);
}
