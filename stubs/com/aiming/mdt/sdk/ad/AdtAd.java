// Stand-in for the ADTiming SDK (not served here): one placement of an ad format; a load after a
// good AdtAds.init serves a test ad, and every callback is posted on the main looper.
package com.aiming.mdt.sdk.ad;

import android.os.Handler;
import android.os.Looper;

import com.aiming.mdt.sdk.AdtAds;

import java.util.HashMap;
import java.util.Map;

public abstract class AdtAd<L extends AdtAdListener> {
    private static final Map<String, AdtAdListener> sListeners = new HashMap<String, AdtAdListener>();

    private final String mPlacementId;
    private final String mKind;
    private L mListener;
    private boolean mReady;
    private boolean mDestroyed;

    protected AdtAd(String placementId, String kind) {
        mPlacementId = placementId;
        mKind = kind;
    }

    public void setListener(L listener) {
        mListener = listener;
        sListeners.put(getClass().getName() + "/" + mPlacementId, listener);
    }

    /**
     * The listener last set on an ad of this format and placement, for tests that fire callbacks
     * as the SDK would.
     */
    protected static AdtAdListener listener(Class<?> format, String placementId) {
        return sListeners.get(format.getName() + "/" + placementId);
    }

    /**
     * Fails when AdtAds is not initialized or the placement id is empty; a destroyed ad gets no
     * callbacks.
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
                L listener = mListener;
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
     * Uses up the ready ad and plays it; with none ready, show failed is posted.
     */
    public void show() {
        final boolean shown = isReady();
        mReady = false;
        post(new Runnable() {
            @Override
            public void run() {
                L listener = mListener;
                if (mDestroyed || listener == null) {
                    return;
                }
                if (shown) {
                    listener.onAdShowed();
                    play(listener);
                } else {
                    listener.onAdShowFailed("No " + mKind + " is ready");
                }
            }
        });
    }

    /**
     * The callbacks of a shown ad after onAdShowed, up to its close.
     */
    protected abstract void play(L listener);

    public void destroy() {
        mDestroyed = true;
        mReady = false;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
