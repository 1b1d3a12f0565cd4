// Stand-in for the ADTiming SDK (not served here): one interstitial placement; a load after a good AdtAds.init serves a test ad.
package com.aiming.mdt.sdk.ad.interstitialAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aiming.mdt.sdk.AdtAds;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAd {
    private static final Map<String, InterstitialAdListener> sListeners = new HashMap<String, InterstitialAdListener>();

    private final String mPlacementId;
    private InterstitialAdListener mListener;
    private boolean mReady;
    private boolean mDestroyed;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setListener(InterstitialAdListener listener) {
        mListener = listener;
        sListeners.put(mPlacementId, listener);
    }

    /**
     * The listener last set on an ad of this placement, for tests that fire callbacks as the SDK
     * would.
     */
    public static InterstitialAdListener getListener(String placementId) {
        return sListeners.get(placementId);
    }

    /**
     * Fails when AdtAds is not initialized or the placement id is empty. The result is posted on
     * the main looper; a destroyed ad gets no callbacks.
     */
    public void loadAd() {
        final String error = AdtAds.loadError(mPlacementId);
        post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                if (error == null) {
                    mReady = true;
                }
                InterstitialAdListener listener = mListener;
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onAdReady();
                } else {
                    listener.onAdFailed(error);
                }
            }
        });
    }

    public boolean isReady() {
        return mReady && !mDestroyed;
    }

    /**
     * Uses up the ready ad: showed then closed are posted. With none ready, show failed is posted.
     */
    public void show() {
        final boolean shown = isReady();
        mReady = false;
        post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener listener = mListener;
                if (mDestroyed || listener == null) {
                    return;
                }
                if (shown) {
                    listener.onAdShowed();
                    listener.onAdClosed();
                } else {
                    listener.onAdShowFailed("No interstitial ad is ready");
                }
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
        mReady = false;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
