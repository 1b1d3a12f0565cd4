/*
 * Callbacks the host app implements. CMPIronsourceSDK forwards ADTiming events into it and hands
 * it to the IronSource ad objects through CMPIronsourceAd.
 */
package com.syverel.ad.ironsourcesdk;

public interface IAdListener {

    public void onVideoAdLoaded();

    public void onVideoAdLoadFailed(String s);

    public void onVideoStarted();

    public void onVideoCompleted();

    public void onVideoClicked();

    public void onVideoClosed();

    public void onInterstitialAdLoaded();

    public void onInterstitialAdLoadFailed(String s);

    public void onInterstitialShowSucceeded();

    public void onInterstitialShowFailed();

    public void onInterstitialClicked();

    public void onInterstitialClose();

}
