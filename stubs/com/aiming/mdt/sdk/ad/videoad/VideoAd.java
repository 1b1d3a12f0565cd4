// Stand-in for the ADTiming SDK (not served here): one rewarded video placement; a load after a good AdtAds.init serves a test video.
package com.aiming.mdt.sdk.ad.videoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aiming.mdt.sdk.AdtAds;

import java.util.HashMap;
import java.util.Map;

public class VideoAd {
    private static final Map<String, VideoAdListener> sListeners = new HashMap<String, VideoAdListener>();

    private final String mPlacementId;
    private VideoAdListener mListener;
    private boolean mReady;
    private boolean mDestroyed;

    public VideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setListener(VideoAdListener listener) {
        mListener = listener;
        sListeners.put(mPlacementId, listener);
    }

    /**
     * The listener last set on an ad of this placement, for tests that fire callbacks as the SDK
     * would.
     */
    public static VideoAdListener getListener(String placementId) {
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
                VideoAdListener listener = mListener;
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
     * Uses up the ready video, which plays to the end: showed, started, rewarded and closed(true)
     * are posted. With none ready, show failed is posted.
     */
    public void show() {
        final boolean shown = isReady();
        mReady = false;
        post(new Runnable() {
            @Override
            public void run() {
                VideoAdListener listener = mListener;
                if (mDestroyed || listener == null) {
                    return;
                }
                if (shown) {
                    listener.onAdShowed();
                    listener.onAdStarted();
                    listener.onAdRewarded();
                    listener.onAdClosed(true);
                } else {
                    listener.onAdShowFailed("No video ad is ready");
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
