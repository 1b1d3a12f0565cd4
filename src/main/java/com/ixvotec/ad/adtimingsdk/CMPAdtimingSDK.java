/*
 * Wraps the AdTiming SDK in static methods shared by the whole process. initForJava stores the ids
 * in CMPAdtimingConstants, keeps the context and listener, and starts AdtAds.init. Interstitial
 * and video requests made before init succeeds only set a flag, and onSuccess replays them.
 * initForUnity supplies a listener that forwards events to a Unity object with UnitySendMessage.
 * The interstitial and video wrappers are created by the first request after init, and later
 * requests call requestAd on them; the banner methods only log.
 */
package com.ixvotec.ad.adtimingsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.Callback;
import com.syverel.ad.adtimingsdk.CMPADTAdLog;
import com.syverel.ad.adtimingsdk.CMPAdtimingConstants;
import com.syverel.ad.adtimingsdk.IAdListener;
import com.syverel.ad.adtimingsdk.ad.CMPAdtimingBanner;
import com.syverel.ad.adtimingsdk.ad.CMPAdtimingInterstitial;
import com.syverel.ad.adtimingsdk.ad.CMPAdtimingRewardedVideo;
import com.unity3d.player.UnityPlayer;

public class CMPAdtimingSDK {

    private static final String TAG = "CMPAdtimingSDK";

    /**
     * Stays empty unless initForUnity sets it, and sendUnityMessage sends nothing while it is
     * empty.
     */
    private static String UNITY_MSG_RECEIVER = "";

    public static Context mcontext = null;

    /**
     * Set only in the init onSuccess callback; after onError it stays false, so requests keep
     * being deferred.
     */
    private static boolean isInit = false;
    private static boolean doRequestInter = false;
    private static boolean doRequestVideo = false;
    private static boolean doRequestBanner = false;

    private static CMPAdtimingInterstitial mInter = null;
    private static CMPAdtimingRewardedVideo mVideo = null;
    private static CMPAdtimingBanner mBanner = null;

    private static IAdListener mlistener = null;

    public static void initForUnity(Context context, String adt_appKey, String adt_bannerId, String adt_interId, String adt_videoId, String unity_msg_receiver) {
        CMPADTAdLog.d(TAG, "into initForUnity");
        CMPADTAdLog.d(TAG, "into initForUnity:appKey = " + adt_appKey);
        CMPADTAdLog.d(TAG, "into initForUnity:bannerId = " + adt_bannerId);
        CMPADTAdLog.d(TAG, "into initForUnity:interId = " + adt_interId);
        CMPADTAdLog.d(TAG, "into initForUnity:videoId = " + adt_videoId);
        CMPADTAdLog.d(TAG, "into initForUnity:unity_msg_receiver = " + unity_msg_receiver);
        // The receiver is stored before initForJava, so callbacks from the SDK can already reach
        // Unity.
        UNITY_MSG_RECEIVER = unity_msg_receiver;

        initForJava(context, adt_appKey, adt_bannerId, adt_interId, adt_videoId, new IAdListener() {

            // 视频回调
            @Override
            public void onVideoAdLoaded() {
                CMPADTAdLog.d(TAG, "into onVideoAdLoaded");
                sendUnityMessage(CMPAdtimingConstants.adt_onVideoAdLoaded, "");
            }

            @Override
            public void onVideoAdLoadFailed(String errorCode) {
                CMPADTAdLog.d(TAG, "into onVideoAdLoadFailed:" + errorCode);
                sendUnityMessage(CMPAdtimingConstants.adt_onVideoAdLoadFailed, errorCode);
            }

            // Video start and interstitial show are logged only; no Unity message is sent for
            // them.
            @Override
            public void onVideoStarted() {
                CMPADTAdLog.d(TAG, "into onVideoStarted");

            }

            @Override
            public void onVideoCompleted(final boolean rewarded) {
                CMPADTAdLog.d(TAG, "into onVideoCompleted:isFullyWatched = " + rewarded);
                // A rewarded completion sends the finish message before the close message; an
                // unrewarded one sends only the close.
                if (rewarded) {
                    sendUnityMessage(CMPAdtimingConstants.adt_onVideoFinish, "");
                }
                sendUnityMessage(CMPAdtimingConstants.adt_onVideoClose, "");
            }

            @Override
            public void onVideoClicked() {
                CMPADTAdLog.d(TAG, "into onVideoClicked");
                sendUnityMessage(CMPAdtimingConstants.adt_onVideoClicked, "");
            }

            // 插屏回调
            @Override
            public void onInterstitialAdLoaded() {
                CMPADTAdLog.d(TAG, "into onInterstitialAdLoaded");
                sendUnityMessage(CMPAdtimingConstants.adt_onInterstitialAdLoaded, "");
            }

            @Override
            public void onInterstitialAdLoadFailed(String errorCode) {
                CMPADTAdLog.d(TAG, "into onInterstitialAdLoadFailed:" + errorCode);
                sendUnityMessage(CMPAdtimingConstants.adt_onInterstitialAdLoadFailed, errorCode);
            }

            @Override
            public void onInterstitialShow() {
                CMPADTAdLog.d(TAG, "into onInterstitialShow");
            }

            @Override
            public void onInterstitialClose() {
                CMPADTAdLog.d(TAG, "into onInterstitialClose");
                sendUnityMessage(CMPAdtimingConstants.adt_onInterstitialClose, "");
            }

            @Override
            public void onInterstitialClicked() {
                CMPADTAdLog.d(TAG, "into onInterstitialClicked");
                sendUnityMessage(CMPAdtimingConstants.adt_onInterstitialClicked, "");
            }
        });
    }

    public static void initForJava(Context context, String adt_appKey, String adt_bannerId, String adt_interId, String adt_videoId, IAdListener listener) {
        CMPADTAdLog.d(TAG, "into initForJava：appKey = " + adt_appKey);
        CMPADTAdLog.d(TAG, "into initForJava：bannerId = " + adt_bannerId);
        CMPADTAdLog.d(TAG, "into initForJava：interId = " + adt_interId);
        CMPADTAdLog.d(TAG, "into initForJava：videoId = " + adt_videoId);
        // Ids are stored before AdtAds.init so the request methods can read them once init
        // succeeds.
        CMPAdtimingConstants.adt_appKey = adt_appKey;
        CMPAdtimingConstants.adt_bannerId = adt_bannerId;
        CMPAdtimingConstants.adt_interId = adt_interId;
        CMPAdtimingConstants.adt_videoId = adt_videoId;
        mcontext = context;
        mlistener = listener;

        AdtAds.init(context, adt_appKey, new Callback() {
            @Override
            public void onSuccess() {
                CMPADTAdLog.d(TAG, "into AdtAds.init onSuccess");
                isInit = true;
                // Each deferred flag is replayed once and then cleared, so several calls made
                // before init become a single request.
                if (doRequestBanner) {
                    requestBanner();
                    doRequestBanner = false;
                }
                if (doRequestInter) {
                    requestInterstitial();
                    doRequestInter = false;
                }
                if (doRequestVideo) {
                    requestVideo();
                    doRequestVideo = false;
                }

            }

            @Override
            public void onError(String s) {
                CMPADTAdLog.d(TAG, "into AdtAds.init onError:" + s);
            }
        });

    }

    public static void setLogCanShow(boolean state) {
        CMPADTAdLog.setDebug(state);
    }

    /**
     * Only logs; no banner object is created or requested here.
     */
    public static void requestBanner() {
        CMPADTAdLog.d(TAG, "into requestInterstitial");
    }

    public static void bannerShow() {
        CMPADTAdLog.d(TAG, "into bannerShow");
    }
    public static void bannerHide() {
        CMPADTAdLog.d(TAG, "into bannerHide");
    }

    public static void requestInterstitial() {
        CMPADTAdLog.d(TAG, "into requestInterstitial");
        if (!isInit) {
            doRequestInter = true;
            return;
        }

        if (isInit) {
            // The first request after init only builds the wrapper with the stored id and attaches
            // the listener; requestAd is called only on later requests.
            if (mInter==null) {
                mInter = new CMPAdtimingInterstitial(mcontext, CMPAdtimingConstants.adt_interId);
                mInter.setListener(mlistener);
            }else {
                mInter.requestAd();
            }
        }
    }

    /**
     * Returns false until a request after init has created mInter; otherwise returns the wrapper's
     * answer.
     */
    public static boolean interstitialCanShow() {
        CMPADTAdLog.d(TAG, "into interstitialCanShow");
        boolean result = false;
        if (mInter!=null) {
            result = mInter.isCanShow();
        }
        return result;
    }

    public static void interstitialShow() {
        CMPADTAdLog.d(TAG, "into interstitialShow");
        if (mInter!=null) {
            mInter.show();
        }
    }

    /**
     * Follows the same deferral and lazy creation as requestInterstitial, using the video id.
     */
    public static void requestVideo() {
        CMPADTAdLog.d(TAG, "into requestVideo");
        if (!isInit) {
            doRequestVideo = true;
            return;
        }

        if (isInit) {
            if (mVideo==null) {
                mVideo = new CMPAdtimingRewardedVideo(mcontext, CMPAdtimingConstants.adt_videoId);
                mVideo.setListener(mlistener);
            }else {
                mVideo.requestAd();
            }
        }
    }

    public static boolean videoCanShow() {
        CMPADTAdLog.d(TAG, "into videoCanShow");
        boolean result = false;
        if (mVideo!=null) {
            result = mVideo.isCanShow();
        }

        return result;
    }

    public static void videoShow() {
        CMPADTAdLog.d(TAG, "into videoShow");
        if (mVideo!=null) { // 未判断 videoCanShow
            mVideo.show();
        }
    }

    public static void onDestroy() {
        CMPADTAdLog.d(TAG, "into onDestroy");
        if (mInter!=null) {
            // mcontext is cast to Activity, so a non-Activity context given to init throws
            // ClassCastException here once a wrapper exists.
            mInter.onDestroy((Activity) mcontext);
        }
        if (mVideo!=null) {
            mVideo.onDestroy((Activity) mcontext);
        }
    }

    private static void sendUnityMessage(String method, String message) {
        CMPADTAdLog.d(TAG, "into sendUnityMessage:callbackName = " + method);
        CMPADTAdLog.d(TAG, "into sendUnityMessage:jsonInfo = " + message);
        // TextUtils.isEmpty treats null and "" alike, so neither sends a message.
        if (!TextUtils.isEmpty(UNITY_MSG_RECEIVER)) {
            UnityPlayer.UnitySendMessage(UNITY_MSG_RECEIVER, method, message);
        }
    }

}
