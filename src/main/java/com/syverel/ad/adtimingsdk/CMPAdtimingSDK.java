/*
 * Static facade over the AdtAds SDK for interstitial and rewarded video ads, usable from Java or
 * from Unity. initForJava stores the IDs, context and listener, then starts asynchronous SDK init;
 * ad requests made before init succeeds are recorded in flags and replayed from the success
 * callback. initForUnity wraps initForJava with a listener that forwards most ad events to a named
 * Unity object. The interstitial and video objects are created lazily on the first request after
 * init and reused for later requests, show checks and destroy.
 */
package com.syverel.ad.adtimingsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.Callback;
import com.syverel.ad.adtimingsdk.ad.CMPAdtimingBanner;
import com.syverel.ad.adtimingsdk.ad.CMPAdtimingInterstitial;
import com.syverel.ad.adtimingsdk.ad.CMPAdtimingRewardedVideo;
import com.unity3d.player.UnityPlayer;

public class CMPAdtimingSDK {

    private static final String TAG = "CMPAdtimingSDK";
    /**
     * Set only in the init success callback; it stays false if init reports an error.
     */
    private static boolean isInit = false;

    // Requests made before the SDK finished initializing, replayed in onSuccess
    private static boolean doRequestBanner = false;
    private static boolean doRequestInter = false;
    private static boolean doRequestVideo = false;

    /**
     * Unity receiver object name; stays null when only initForJava is used, which suppresses all
     * Unity messages.
     */
    private static String UNITY_MSG_RECEIVER ;

    private static IAdListener mlistener;

    private static CMPAdtimingBanner  mBanner = null;
    private static CMPAdtimingInterstitial  mInter = null;
    private static CMPAdtimingRewardedVideo mVideo = null;

    /**
     * Stored by initForJava and passed to the ad objects; onDestroy casts it to Activity.
     */
    public static Context mcontext=null;


    public static void initForUnity(Context context, String appKey,String bannerId,String interId,String videoId,String unitymsgReceiver){
        
        
        CMPADTAdLog.d(TAG,"into initForUnity");
        CMPADTAdLog.d(TAG,"into initForUnity:appKey = " + appKey);
        CMPADTAdLog.d(TAG,"into initForUnity:bannerId = " + bannerId);
        CMPADTAdLog.d(TAG,"into initForUnity:interId = " + interId);
        CMPADTAdLog.d(TAG,"into initForUnity:videoId = " + videoId);
        CMPADTAdLog.d(TAG,"into initForUnity:unity_msg_receiver = " + unitymsgReceiver);

        UNITY_MSG_RECEIVER = unitymsgReceiver;

        // The listener passes load failures to Unity with their error message; start and
        // interstitial-show events only log.
        initForJava(context, appKey, bannerId, interId, videoId, new IAdListener() {
            @Override
            public void onVideoAdLoaded() {
                CMPADTAdLog.d(TAG,"into onVideoAdLoaded");
                sendUnityMessage(CMPAdtimingConstants.adt_onVideoAdLoaded,"");
            }

            @Override
            public void onVideoAdLoadFailed(String errorMsg) {
                CMPADTAdLog.d(TAG,"into onVideoAdLoadFailed:" + errorMsg);
                sendUnityMessage(CMPAdtimingConstants.adt_onVideoAdLoadFailed,errorMsg);
            }

            @Override
            public void onVideoStarted() {
                CMPADTAdLog.d(TAG,"into onVideoStarted");
            }

            @Override
            public void onVideoCompleted(boolean isFullyWatched) {
                CMPADTAdLog.d(TAG,"into onVideoCompleted:isFullyWatched = " + isFullyWatched);
                // A fully watched video sends the finish message before the close message; an
                // incomplete one sends only close.
                if (isFullyWatched){
                    sendUnityMessage(CMPAdtimingConstants.adt_onVideoFinish,"");
                }
                sendUnityMessage(CMPAdtimingConstants.adt_onVideoClose,"");
            }

            @Override
            public void onVideoClicked() {
                CMPADTAdLog.d(TAG,"into onVideoClicked");
                sendUnityMessage(CMPAdtimingConstants.adt_onVideoClicked,"");
            }

            @Override
            public void onInterstitialAdLoaded() {
                CMPADTAdLog.d(TAG,"into onInterstitialAdLoaded");
                sendUnityMessage(CMPAdtimingConstants.adt_onInterstitialAdLoaded,"");
            }

            @Override
            public void onInterstitialAdLoadFailed(String errorMsg) {
                CMPADTAdLog.d(TAG,"into onInterstitialAdLoadFailed:" + errorMsg);
                sendUnityMessage(CMPAdtimingConstants.adt_onInterstitialAdLoadFailed,errorMsg);
            }

            @Override
            public void onInterstitialShow() {
                CMPADTAdLog.d(TAG,"into onInterstitialShow");
            }

            @Override
            public void onInterstitialClose() {
                CMPADTAdLog.d(TAG,"into onInterstitialClose");
                sendUnityMessage(CMPAdtimingConstants.adt_onInterstitialClose,"");
            }

            @Override
            public void onInterstitialClicked() {
                CMPADTAdLog.d(TAG,"into onInterstitialClicked");
                sendUnityMessage(CMPAdtimingConstants.adt_onInterstitialClicked,"");
            }
        });
    }

    /**
     * The IDs are copied into the shared constants before init starts, so lazily created ad
     * objects read the values from this call.
     */
    public static void initForJava(Context context, String appKey,String bannerId,String interId,String videoId,IAdListener listener){

        CMPADTAdLog.d(TAG,"into initForJava：appKey = " + appKey);
        CMPADTAdLog.d(TAG,"into initForJava：bannerId = " + bannerId);
        CMPADTAdLog.d(TAG,"into initForJava：interId = " + interId);
        CMPADTAdLog.d(TAG,"into initForJava：videoId = " + videoId);

        CMPAdtimingConstants.adt_appKey = appKey;
        CMPAdtimingConstants.adt_bannerId = bannerId;
        CMPAdtimingConstants.adt_interId = interId;
        CMPAdtimingConstants.adt_videoId = videoId;

        mcontext = context;
        mlistener = listener;

        AdtAds.init(context, appKey, new Callback() {
            @Override
            public void onSuccess() {
                CMPADTAdLog.d(TAG,"into AdtAds.init onSuccess");
                // The flag is set before the replays because requestInterstitial and requestVideo
                // return early while it is false.
                isInit = true;
                if(doRequestBanner){
                    requestBanner();
                    doRequestBanner = false;
                }
                if (doRequestInter){
                    requestInterstitial();
                    doRequestInter = false;
                }
                if (doRequestVideo){
                    requestVideo();
                    doRequestVideo = false;
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Only logs; isInit stays false, so later requests keep setting their pending
                // flags instead of creating ads.
                CMPADTAdLog.d(TAG,"into AdtAds.init onError:" + errorMsg);
            }
        });
    }

    public static void setLogCanShow(boolean canShow){
        CMPADTAdLog.setDebug(canShow);
    }

    /**
     * Only logs; no banner object is created, so a replayed banner request has no further effect.
     */
    public static void requestBanner(){
        CMPADTAdLog.d(TAG,"into requestInterstitial");
    }

    public static void bannerShow(){
        CMPADTAdLog.d(TAG,"into bannerShow");
    }

    public static void bannerHide(){
        CMPADTAdLog.d(TAG,"into bannerHide");
    }

    public static void requestInterstitial(){
        CMPADTAdLog.d(TAG,"into requestInterstitial");
        // Before init succeeds, the request is only recorded and replayed later from onSuccess.
        if (!isInit){
            doRequestInter = true;
            return;
        }

        // The first request after init creates the object; later requests reuse it and call
        // requestAd.
        if (mInter == null){
            mInter = new CMPAdtimingInterstitial(mcontext,CMPAdtimingConstants.adt_interId);
            mInter.setListener(mlistener);
        }else{
            mInter.requestAd();
        }
    }

    public static boolean interstitialCanShow(){
        CMPADTAdLog.d(TAG,"into interstitialCanShow");
        // Returns false until an interstitial object has been created by a request after init.
        if (mInter != null){
            return mInter.isCanShow();
        }else{
            return false;
        }
    }

    public static void interstitialShow(){
        CMPADTAdLog.d(TAG,"into interstitialShow");
        // Without a created object the call does nothing.
        if (mInter != null){
            mInter.show();
        }
    }

    public static void requestVideo(){
        CMPADTAdLog.d(TAG,"into requestVideo");
        if (!isInit){
            doRequestVideo = true;
            return;
        }

        // Same lazy create-then-reuse pattern as the interstitial.
        if (mVideo == null){
            mVideo = new CMPAdtimingRewardedVideo(mcontext,CMPAdtimingConstants.adt_videoId);
            mVideo.setListener(mlistener);
        }else{
            mVideo.requestAd();
        }
    }

    public static boolean videoCanShow(){
        CMPADTAdLog.d(TAG,"into videoCanShow");
        if (mVideo != null){
            return mVideo.isCanShow();
        }else{
            return  false;
        }
    }

    public static void videoShow(){
        CMPADTAdLog.d(TAG,"into videoShow");
        if (mVideo != null){
            mVideo.show();
        }
    }

    public static void onDestroy(){
        CMPADTAdLog.d(TAG,"into onDestroy");

        // mcontext must be an Activity for these casts; any other Context throws
        // ClassCastException here when an ad object exists.
        if (mInter != null){
            mInter.onDestroy((Activity) mcontext);
        }
        if (mVideo != null){
            mVideo.onDestroy((Activity) mcontext);
        }
    }

    private static void sendUnityMessage(String name,String jsonData){
        CMPADTAdLog.d(TAG,"into sendUnityMessage:callbackName = " + name);
        CMPADTAdLog.d(TAG,"into sendUnityMessage:jsonInfo = " + jsonData);
        // Skips sending when no receiver name has been set or it is empty.
        if (!TextUtils.isEmpty(UNITY_MSG_RECEIVER)){
            UnityPlayer.UnitySendMessage(UNITY_MSG_RECEIVER,name,jsonData);
        }
    }
}
