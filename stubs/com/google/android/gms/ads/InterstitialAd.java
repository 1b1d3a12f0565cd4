// Stand-in for the Google Mobile Ads SDK's interstitial (not served here); holds what it is given.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private volatile boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener == null ? null : new StateListener(listener);
    }

    /**
     * A listener that forwards every event to the one given to setAdListener, after noting
     * whether an ad is ready: loaded on onAdLoaded, not loaded on failure, open and close.
     */
    public AdListener getAdListener() {
        return adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** No load runs here. */
    public boolean isLoading() {
        return false;
    }

    /** No ad network served anything here. */
    public String getMediationAdapterClassName() {
        return null;
    }

    private class StateListener extends AdListener {
        private final AdListener target;

        StateListener(AdListener target) {
            this.target = target;
        }

        @Override
        public void onAdLoaded() {
            loaded = true;
            target.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            loaded = false;
            target.onAdFailedToLoad(errorCode);
        }

        @Override
        public void onAdOpened() {
            loaded = false;
            target.onAdOpened();
        }

        @Override
        public void onAdClosed() {
            loaded = false;
            target.onAdClosed();
        }

        @Override
        public void onAdLeftApplication() {
            target.onAdLeftApplication();
        }

        @Override
        public void onAdClicked() {
            target.onAdClicked();
        }

        @Override
        public void onAdImpression() {
            target.onAdImpression();
        }
    }
}
