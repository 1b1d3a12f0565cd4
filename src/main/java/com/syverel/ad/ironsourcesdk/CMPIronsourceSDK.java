/*
 * Front end the host app calls for ads, choosing between the IronSource wrapper and the ADTiming
 * SDK by the priority in CMPMagicCloudUtil.ad_first and ad_second. init stores the Activity,
 * starts the cloud priority fetch, then initializes IronSource and ADTiming in that order,
 * registering an adapter that forwards ADTiming events to the same IAdListener. Requests go to
 * both networks so that either can be ready. Readiness and show calls try ad_first, fall back to
 * ad_second when the first was not ready, and use IronSource alone when ad_first is 0.
 */
package com.syverel.ad.ironsourcesdk;

import android.app.Activity;

import com.syverel.ad.adtimingsdk.CMPADTAdLog;
import com.syverel.ad.adtimingsdk.CMPAdtimingSDK;
import com.syverel.ad.ironsourcesdk.ad.CMPIronsourceBanner;
import com.syverel.ad.ironsourcesdk.ad.CMPIronsourceInterstitial;
import com.syverel.ad.ironsourcesdk.ad.CMPIronsourceRewardedVideo;

public class CMPIronsourceSDK {
    private static final String TAG = "CMPIronsourceSDK";

    private static CMPIronsourceBanner mBanner;
    private static CMPIronsourceInterstitial mInter;
    private static CMPIronsourceRewardedVideo mVideo;
    private static IAdListener mListener;

    public static Activity mActivity;

    /**
     * Kept here for the ADTiming adapter and passed on to CMPIronsourceAd for the IronSource
     * objects; set it before requests, since those objects take the listener only at creation.
     */
    public static void setListener(IAdListener listener) {
        mListener = listener;
        CMPIronsourceAd.setListener(listener);
    }

    /**
     * Must run on a thread with a Looper, because getAdPriorityFromCloud creates a Handler to
     * schedule its retries.
     */
    public static void init(Activity activity, String appKeyForIronsource, String appKeyForADTiming, String timingPlacementId,
                            String timingMediaId, String timingChannelId) {
        CMPISAdLog.d(TAG, "into init：appKeyForIS = " + appKeyForIronsource);
        CMPISAdLog.d(TAG, "into init：appKeyForADT = " + appKeyForADTiming);

        mActivity = activity;

        //拉取云端数据
        CMPMagicCloudUtil.pullCloudConfigData();
        // pullCloudConfigData resets the retry counter only on the first init, so this fetch
        // starts from 0 retries then; on a later init the counter keeps its old value.
        CMPMagicCloudUtil.getAdPriorityFromCloud();

        initIronsourceSDK(appKeyForIronsource);

        initAdtmingSDK(appKeyForADTiming, timingPlacementId, timingMediaId, timingChannelId);
    }


    private static void initIronsourceSDK(String appKeyForIronsource) {
        CMPISAdLog.d(TAG, "into initIronsourceSDK");

        CMPIronsourceAd.init(mActivity, appKeyForIronsource);

    }

    private static void initAdtmingSDK(String appKeyForADTiming, String timingPlacementId,
                                       String timingMediaId, String timingChannelId) {
        CMPISAdLog.d(TAG, "into initAdtmingSDK");

        // Adapter from ADTiming's callbacks to IAdListener; every method dereferences mListener
        // when the event fires, so setListener must have been called before ADTiming reports
        // anything.
        CMPAdtimingSDK.initForJava(mActivity,appKeyForADTiming, timingPlacementId, timingMediaId, timingChannelId, new com.syverel.ad.adtimingsdk.IAdListener() {

            public void onVideoAdLoaded() {
                mListener.onVideoAdLoaded();
            }

            public void onVideoAdLoadFailed(String s) {
                mListener.onVideoAdLoadFailed(s);
            }

            public void onVideoStarted() {
                mListener.onVideoStarted();
            }

            // One ADTiming completion becomes two IAdListener calls: onVideoCompleted only when
            // isSuccess is true, then onVideoClosed in every case, so an unsuccessful video yields
            // just onVideoClosed.
            public void onVideoCompleted(boolean isSuccess) {
                if (isSuccess) {
                    mListener.onVideoCompleted();
                }
                mListener.onVideoClosed();
            }

            public void onVideoClicked() {
                mListener.onVideoClicked();
            }

            public void onInterstitialAdLoaded() {
                mListener.onInterstitialAdLoaded();
            }

            public void onInterstitialAdLoadFailed(String s) {
                mListener.onInterstitialAdLoadFailed(s);
            }

            // ADTiming's show event is reported as onInterstitialShowSucceeded; none of these
            // adapter methods calls onInterstitialShowFailed.
            public void onInterstitialShow() {
                mListener.onInterstitialShowSucceeded();
            }

            public void onInterstitialClose() {
                mListener.onInterstitialClose();
            }

            public void onInterstitialClicked() {
                mListener.onInterstitialClicked();
            }
        });

    }

    public static void setLogCanShow(boolean canShow) {
        CMPISAdLog.setDebug(canShow);
    }


    public static void requestBanner() {
        CMPADTAdLog.d(TAG, "into requestBanner");
        CMPIronsourceAd.requestBanner();
    }

    public static void bannerShow() {
        CMPISAdLog.d(TAG, "into bannerShow");
        CMPIronsourceAd.bannerShow();
    }

    public static void bannerHide() {
        CMPISAdLog.d(TAG, "into bannerHide");
        CMPIronsourceAd.bannerHide();
    }

    /**
     * Loads on both networks regardless of priority, so the fallback in interstitialShow can find
     * an ad on either one.
     */
    public static void requestInterstitial() {
        CMPADTAdLog.d(TAG, "into requestInter");
        CMPIronsourceAd.requestInterstitial();
        CMPAdtimingSDK.requestInterstitial();
    }

    /**
     * Checks ad_first's network, then ad_second's only if the first was not ready. Example:
     * ad_first = 1003 and ad_second = 1000 with ADTiming not loaded gives false from ADTiming,
     * then the IronSource result. An id that matches neither network leaves that step false, and
     * ad_second = 0 means there is no fallback.
     */
    public static boolean interstitialCanShow() {
        CMPISAdLog.d(TAG, "into interstitialCanShow");

        boolean interCanShow = false;
        //判断是否需要使用Adtimming
        if (CMPMagicCloudUtil.ad_first != 0) {
            if (CMPMagicCloudUtil.ad_first ==CMPMagicCloudUtil.ironsourceAdId) {
                CMPISAdLog.d(TAG, "into 11111 IS interstitialCanShow");
                interCanShow = CMPIronsourceAd.interstitialCanShow();
            }

            if (CMPMagicCloudUtil.ad_first == CMPMagicCloudUtil.adtmingAdId) {
                CMPISAdLog.d(TAG, "into 11111 ADT interstitialCanShow");
                interCanShow = CMPAdtimingSDK.interstitialCanShow();
            }

            if (!interCanShow) {
                if (CMPMagicCloudUtil.ad_second ==CMPMagicCloudUtil.ironsourceAdId) {
                    CMPISAdLog.d(TAG, "into 22222 IS interstitialCanShow");
                    interCanShow = CMPIronsourceAd.interstitialCanShow();
                }

                if (CMPMagicCloudUtil.ad_second == CMPMagicCloudUtil.adtmingAdId) {
                    CMPISAdLog.d(TAG, "into 22222 ADT interstitialCanShow");
                    interCanShow = CMPAdtimingSDK.interstitialCanShow();
                }
            }

        } else {
            CMPISAdLog.d(TAG, "into 11111 no Adtming interstitialCanShow");
            interCanShow = CMPIronsourceAd.interstitialCanShow();
        }

        return interCanShow;
    }

    /**
     * Calls show on ad_first's network even when its readiness check returned false, and in that
     * case also calls show on ad_second's network. Example: ad_first = 1000 and ad_second = 1003
     * with IronSource not ready calls IronSource show, then ADTiming show.
     */
    public static void interstitialShow() {
        CMPISAdLog.d(TAG, "into interstitialShow");
        if (CMPMagicCloudUtil.ad_first != 0) {

            boolean interstitialCanShow = false;
            if (CMPMagicCloudUtil.ad_first == CMPMagicCloudUtil.ironsourceAdId) {
                CMPISAdLog.d(TAG, "into 11111 IS interstitialShow");
                interstitialCanShow = CMPIronsourceAd.interstitialCanShow();
                CMPIronsourceAd.interstitialShow();
            }
            if (CMPMagicCloudUtil.ad_first == CMPMagicCloudUtil.adtmingAdId) {
                CMPISAdLog.d(TAG, "into 11111 ADT interstitialShow");
                interstitialCanShow = CMPAdtimingSDK.interstitialCanShow();
                CMPAdtimingSDK.interstitialShow();
            }

            if (!interstitialCanShow) {
                if (CMPMagicCloudUtil.ad_second == CMPMagicCloudUtil.ironsourceAdId) {
                    CMPISAdLog.d(TAG, "into 22222 IS interstitialShow");
                    CMPIronsourceAd.interstitialShow();
                }
                if (CMPMagicCloudUtil.ad_second == CMPMagicCloudUtil.adtmingAdId) {
                    CMPISAdLog.d(TAG, "into 22222 ADT interstitialShow");
                    CMPAdtimingSDK.interstitialShow();
                }
            }

        } else {
            CMPISAdLog.d(TAG, "into 11111 no Adtming interstitialShow");
            CMPIronsourceAd.interstitialShow();
        }
    }


    /**
     * Loads on both networks so that videoShow's fallback has a candidate.
     */
    public static void requestVideo() {
        CMPADTAdLog.d(TAG, "into requestVideo");
        CMPIronsourceAd.requestVideo();
        CMPAdtimingSDK.requestVideo();
    }

    /**
     * Same first-then-second fallback as interstitialCanShow, applied to rewarded video.
     */
    public static boolean videoCanShow() {
        CMPISAdLog.d(TAG, "into videoCanShow");
        boolean videoCanShow = false;

        //判断是否需要使用Adtimming
        if (CMPMagicCloudUtil.ad_first != 0) {

            if (CMPMagicCloudUtil.ad_first == CMPMagicCloudUtil.ironsourceAdId) {
                CMPISAdLog.d(TAG, "into 11111 IS videoCanShow");
                videoCanShow = CMPIronsourceAd.videoCanShow();
            }
            if (CMPMagicCloudUtil.ad_first == CMPMagicCloudUtil.adtmingAdId) {
                CMPISAdLog.d(TAG, "into 11111 ADT videoCanShow");
                videoCanShow = CMPAdtimingSDK.videoCanShow();
            }
            //如果第一个广告不可用，则检查第二个广告
            if (!videoCanShow) {
                if (CMPMagicCloudUtil.ad_second ==CMPMagicCloudUtil.ironsourceAdId) {
                    CMPISAdLog.d(TAG, "into 22222 IS videoCanShow");
                    videoCanShow = CMPIronsourceAd.videoCanShow();
                }
                if (CMPMagicCloudUtil.ad_second == CMPMagicCloudUtil.adtmingAdId) {
                    CMPISAdLog.d(TAG, "into 22222 ADT videoCanShow");
                    videoCanShow = CMPAdtimingSDK.videoCanShow();
                }
            }
        } else {
            CMPISAdLog.d(TAG, "into 11111 no Adtming videoCanShow");
            videoCanShow = CMPIronsourceAd.videoCanShow();
        }

        return videoCanShow;
    }


    /**
     * Same order as interstitialShow: the first network's show runs whatever its readiness, and
     * the second network's show runs only when the first reported not ready.
     */
    public static void videoShow() {
        CMPISAdLog.d(TAG, "into videoShow");
        if (CMPMagicCloudUtil.ad_first != 0) {
            boolean videoCanShow = false;
            if (CMPMagicCloudUtil.ad_first == CMPMagicCloudUtil.ironsourceAdId) {
                CMPISAdLog.d(TAG, "into 11111 IS videoShow");
                videoCanShow = CMPIronsourceAd.videoCanShow();
                CMPIronsourceAd.videoShow();

            }
            if (CMPMagicCloudUtil.ad_first == CMPMagicCloudUtil.adtmingAdId) {
                CMPISAdLog.d(TAG, "into 111111 ADT videoShow");
                videoCanShow = CMPAdtimingSDK.videoCanShow();
                CMPAdtimingSDK.videoShow();
            }
            if (!videoCanShow) {
                if (CMPMagicCloudUtil.ad_second ==CMPMagicCloudUtil.ironsourceAdId) {
                    CMPISAdLog.d(TAG, "into 22222 IS videoShow");
                    CMPIronsourceAd.videoShow();
                }
                if (CMPMagicCloudUtil.ad_second == CMPMagicCloudUtil.adtmingAdId) {
                    CMPISAdLog.d(TAG, "into 22222 ADT videoShow");
                    CMPAdtimingSDK.videoShow();
                }
            }

        } else {
            CMPISAdLog.d(TAG, "into 11111 no Adtming videoShow");
            CMPIronsourceAd.videoShow();
        }
    }

    /**
     * Only IronSource receives resume and pause; ADTiming's only lifecycle call here is onDestroy.
     */
    public static void onResume() {
        CMPISAdLog.d(TAG, "into onResume");
        CMPIronsourceAd.onResume();

    }

    public static void onPause() {
        CMPISAdLog.d(TAG, "into onPause");
        CMPIronsourceAd.onPause();

    }

    /**
     * Releases the ADTiming side only; nothing here clears the IronSource objects held by
     * CMPIronsourceAd.
     */
    public static void onDestroy() {
        CMPISAdLog.d(TAG, "into onDestroy");
        CMPAdtimingSDK.onDestroy();
    }

}
