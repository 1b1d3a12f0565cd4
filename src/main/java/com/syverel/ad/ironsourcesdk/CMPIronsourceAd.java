/*
 * Wraps the IronSource SDK behind static calls that keep one banner, one interstitial and one
 * rewarded-video object, each created lazily by its first request. init must run first because it
 * stores the Activity that the banner and the lifecycle calls use. setListener must run before the
 * first request of each format, since the listener is handed to an ad object only when that object
 * is created. Readiness calls return false and show calls do nothing until the matching request
 * has created its object.
 */
package com.syverel.ad.ironsourcesdk;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.syverel.ad.adtimingsdk.CMPADTAdLog;
import com.syverel.ad.ironsourcesdk.ad.CMPIronsourceBanner;
import com.syverel.ad.ironsourcesdk.ad.CMPIronsourceInterstitial;
import com.syverel.ad.ironsourcesdk.ad.CMPIronsourceRewardedVideo;

public class CMPIronsourceAd {
    private static final String TAG = "CMPIronsourceAd";

    private static CMPIronsourceBanner mBanner;
    private static CMPIronsourceInterstitial mInter;
    private static CMPIronsourceRewardedVideo mVideo;
    private static IAdListener mListener;

    public static Activity mActivity;

    public static void setListener(IAdListener listener) {
        mListener = listener;
    }

    /**
     * Initializes the interstitial, rewarded-video and banner units with one key in a single call,
     * turns on adapter debug logging and runs IronSource's integration check against the same
     * Activity.
     */
    public static void init(Activity activity, String key) {
        CMPISAdLog.d(TAG, "into init：appKey = " + key);
        mActivity = activity;

        IronSource.init(mActivity, key, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);
        IronSource.setAdaptersDebug(true);
        IntegrationHelper.validateIntegration(mActivity);
    }

    public static void setLogCanShow(boolean canShow) {
        CMPISAdLog.setDebug(canShow);
    }


    /**
     * The first call only constructs the banner and attaches the listener; each later call reuses
     * that object and calls requestAd on it.
     */
    public static void requestBanner() {
        CMPADTAdLog.d(TAG, "into requestBanner");
        if (mBanner == null) {
            mBanner = new CMPIronsourceBanner(mActivity);
            mBanner.setListener(mListener);
        } else {
            mBanner.requestAd();
        }
    }

    public static void bannerShow() {
        CMPISAdLog.d(TAG, "into bannerShow");
        if (mBanner != null) {
            mBanner.show();
        }

    }

    public static void bannerHide() {
        CMPISAdLog.d(TAG, "into bannerHide");
        if (mBanner != null) {
            mBanner.bannerHide();
        }
    }

    public static void requestInterstitial() {
        CMPADTAdLog.d(TAG, "into requestInter");
        if (mInter == null) {
            mInter = new CMPIronsourceInterstitial();
            mInter.setListener(mListener);
        } else {
            mInter.requestAd();
        }
    }

    /**
     * Returns false while no interstitial object exists, otherwise that object's own readiness.
     */
    public static boolean interstitialCanShow() {
        CMPISAdLog.d(TAG, "into interstitialCanShow");

        boolean interCanShow = false;
        if (mInter != null) {
            interCanShow = mInter.isCanShow();
        }
        return interCanShow;
    }

    public static void interstitialShow() {
        CMPISAdLog.d(TAG, "into interstitialShow");
        if (mInter != null) {
            mInter.show();
        }
    }


    public static void requestVideo() {
        CMPADTAdLog.d(TAG, "into requestVideo");
        if (mVideo == null) {
            mVideo = new CMPIronsourceRewardedVideo();
            mVideo.setListener(mListener);
        } else {
            mVideo.requestAd();
        }
    }

    public static boolean videoCanShow() {
        CMPISAdLog.d(TAG, "into videoCanShow");

        boolean videoCanShow = false;
        if (mVideo != null) {
            videoCanShow = mVideo.isCanShow();
        }
        return videoCanShow;
    }


    public static void videoShow() {
        CMPISAdLog.d(TAG, "into videoShow");
        if (mVideo != null) {
            mVideo.show();
        }
    }

    /**
     * Forwards the lifecycle event using the Activity stored by init, so init must have run first.
     */
    public static void onResume() {
        CMPISAdLog.d(TAG, "into onResume");
        IronSource.onResume(mActivity);

    }

    public static void onPause() {
        CMPISAdLog.d(TAG, "into onPause");
        IronSource.onPause(mActivity);
    }



    private static void initIronsourceSDK(String key) {
    }
}
