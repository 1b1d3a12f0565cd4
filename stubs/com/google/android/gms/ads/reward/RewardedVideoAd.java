// Stand-in for the Google Mobile Ads SDK's rewarded video (not served here); holds what it is given.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.util.Log;

public class RewardedVideoAd {

    private static final String TAG = "RewardedVideoAd";

    private final Context context;
    private RewardedVideoAdListener listener;
    private volatile boolean loaded;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener == null ? null : new StateListener(listener);
    }

    /**
     * A listener that forwards every event to the one given to setRewardedVideoAdListener, after
     * noting whether a video is ready: loaded on onRewardedVideoAdLoaded, not loaded on failure,
     * open and close.
     */
    public RewardedVideoAdListener getRewardedVideoAdListener() {
        return listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** No ad network served anything here. */
    public String getMediationAdapterClassName() {
        return null;
    }

    public void pause(Context context) {
        Log.d(TAG, "pause");
    }

    public void resume(Context context) {
        Log.d(TAG, "resume");
    }

    public void destroy(Context context) {
        Log.d(TAG, "destroy");
    }

    private class StateListener implements RewardedVideoAdListener {
        private final RewardedVideoAdListener target;

        StateListener(RewardedVideoAdListener target) {
            this.target = target;
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            loaded = true;
            target.onRewardedVideoAdLoaded();
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            loaded = false;
            target.onRewardedVideoAdFailedToLoad(errorCode);
        }

        @Override
        public void onRewardedVideoAdOpened() {
            loaded = false;
            target.onRewardedVideoAdOpened();
        }

        @Override
        public void onRewardedVideoAdClosed() {
            loaded = false;
            target.onRewardedVideoAdClosed();
        }

        @Override
        public void onRewardedVideoStarted() {
            target.onRewardedVideoStarted();
        }

        @Override
        public void onRewarded(RewardItem reward) {
            target.onRewarded(reward);
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            target.onRewardedVideoAdLeftApplication();
        }

        @Override
        public void onRewardedVideoCompleted() {
            target.onRewardedVideoCompleted();
        }
    }
}
