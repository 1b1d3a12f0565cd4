// Stand-in for the IronSource mediation SDK (not served here): test ads for the units a non-empty app key was initialised with.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public class IronSource {
    public enum AD_UNIT {
        REWARDED_VIDEO,
        INTERSTITIAL,
        BANNER
    }

    private static final Set<AD_UNIT> sInitializedUnits = EnumSet.noneOf(AD_UNIT.class);

    private static InterstitialListener sInterstitialListener;
    private static RewardedVideoListener sRewardedVideoListener;
    private static boolean sInterstitialReady;
    private static boolean sRewardedVideoAvailable;

    /**
     * A non-empty app key enables the given units; an empty or null one enables none, so their
     * loads fail. Either way ads served by an earlier init are dropped.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        sInitializedUnits.clear();
        sInterstitialReady = false;
        sRewardedVideoAvailable = false;
        if (!TextUtils.isEmpty(appKey) && adUnits != null) {
            sInitializedUnits.addAll(Arrays.asList(adUnits));
        }
        if (sRewardedVideoListener != null) {
            serveRewardedVideo();
        }
    }

    /**
     * Ignored here, while the SDK turns on its adapters' debug logging.
     */
    public static void setAdaptersDebug(boolean enabled) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    private static boolean isInitialized(AD_UNIT unit) {
        return sInitializedUnits.contains(unit);
    }

    private static IronSourceError notInitialized(AD_UNIT unit) {
        return new IronSourceError("IronSource is not initialized for " + unit);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // Interstitial

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static InterstitialListener getInterstitialListener() {
        return sInterstitialListener;
    }

    public static void loadInterstitial() {
        final boolean served = isInitialized(AD_UNIT.INTERSTITIAL);
        post(new Runnable() {
            @Override
            public void run() {
                if (served) {
                    sInterstitialReady = true;
                }
                InterstitialListener listener = sInterstitialListener;
                if (listener == null) {
                    return;
                }
                if (served) {
                    listener.onInterstitialAdReady();
                } else {
                    listener.onInterstitialAdLoadFailed(notInitialized(AD_UNIT.INTERSTITIAL));
                }
            }
        });
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static void showInterstitial() {
        final boolean shown = sInterstitialReady;
        sInterstitialReady = false;
        post(new Runnable() {
            @Override
            public void run() {
                InterstitialListener listener = sInterstitialListener;
                if (listener == null) {
                    return;
                }
                // A shown interstitial opens, succeeds and closes in one pass, while in the SDK
                // the close comes only when the user dismisses the ad.
                if (shown) {
                    listener.onInterstitialAdOpened();
                    listener.onInterstitialAdShowSucceeded();
                    listener.onInterstitialAdClosed();
                } else {
                    listener.onInterstitialAdShowFailed(new IronSourceError("No interstitial ad is ready"));
                }
            }
        });
    }

    // Rewarded video: there is no load call; a video becomes available when a listener is set
    // after a good init, and again after each show.

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sRewardedVideoListener = listener;
        if (listener != null) {
            serveRewardedVideo();
        }
    }

    public static RewardedVideoListener getRewardedVideoListener() {
        return sRewardedVideoListener;
    }

    private static void serveRewardedVideo() {
        final boolean served = isInitialized(AD_UNIT.REWARDED_VIDEO);
        post(new Runnable() {
            @Override
            public void run() {
                if (served) {
                    sRewardedVideoAvailable = true;
                }
                RewardedVideoListener listener = sRewardedVideoListener;
                if (listener != null) {
                    listener.onRewardedVideoAvailabilityChanged(served);
                }
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return sRewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        final boolean shown = sRewardedVideoAvailable;
        sRewardedVideoAvailable = false;
        post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoListener listener = sRewardedVideoListener;
                if (listener == null) {
                    return;
                }
                // The whole video runs in one pass, while the SDK spreads these callbacks over
                // real playback and dismissal.
                if (shown) {
                    Placement placement = new Placement();
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoAdStarted();
                    listener.onRewardedVideoAdEnded();
                    listener.onRewardedVideoAdRewarded(placement);
                    listener.onRewardedVideoAdClosed();
                    serveRewardedVideo();
                } else {
                    listener.onRewardedVideoAdShowFailed(new IronSourceError("No rewarded video is available"));
                }
            }
        });
    }

    // Banner

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        if (banner == null) {
            return;
        }
        final boolean served = isInitialized(AD_UNIT.BANNER);
        post(new Runnable() {
            @Override
            public void run() {
                // A destroyed banner gets no more callbacks.
                if (banner.isDestroyed()) {
                    return;
                }
                if (served) {
                    banner.showTestAd();
                }
                BannerListener listener = banner.getBannerListener();
                if (listener == null) {
                    return;
                }
                if (served) {
                    listener.onBannerAdLoaded();
                } else {
                    listener.onBannerAdLoadFailed(notInitialized(AD_UNIT.BANNER));
                }
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner != null) {
            banner.destroy();
        }
    }
}
