/*
 * Wraps one ADTiming interstitial placement for the game. The constructor builds the SDK ad,
 * attaches one callback object and starts loading. Each SDK event is then reported through
 * CMPADTInfocReport and, when a listener is set, passed on to the game's IAdListener. The load
 * cycle rests on the SDK ad's readiness and on a retry counter shared by requestAd, which zeroes
 * it, and the failure callback, which raises it. Every close starts a new request, so the
 * placement refills itself until onDestroy.
 */
package com.syverel.ad.adtimingsdk.ad;

import android.app.Activity;
import android.content.Context;

import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAd;
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;
import com.ixvotec.ad.adtimingsdk.CMPADTInfocReport;
import com.syverel.ad.adtimingsdk.CMPADTAdLog;
import com.syverel.ad.adtimingsdk.IAdListener;

/**
 * ADTiming interstitial for one placement. The constructor starts the first load, so set the
 * listener right after it, before the main looper delivers the result.
 */
public class CMPAdtimingInterstitial {
    private static final String TAG = "CMPAdtimingInterstitial";
    private IAdListener mlistener;
    private Context mContext;
    private String mPlacementId;
    private InterstitialAd mInterstitialAd;
    /**
     * Reloads made since the last requestAd; only onAdFailed raises it and only requestAd sets it
     * back to zero.
     */
    private int retry_times_now = 0;
    /**
     * Cap on reloads per request: with a placement that always fails, one requestAd gives four
     * load failures (the first load plus three reloads), and each of them reaches the listener.
     */
    private final int retry_times_max = 3;
    public CMPAdtimingInterstitial(Context context, String placementId) {
        CMPADTAdLog.d(TAG,"into new CMPAdtimingInterstitial:placementId = " + placementId);
        mContext = context;
        mPlacementId = placementId;
        init();
    }

    /**
     * Runs once, from the constructor, so the SDK ad and its callback object are never replaced.
     */
    private void init() {
        CMPADTAdLog.d(TAG,"into init");
        mInterstitialAd = new InterstitialAd(mContext, mPlacementId);
        // Each callback reports first and then checks mlistener for null, so events that come
        // before setListener are still reported but never reach the game.
        mInterstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                CMPADTAdLog.d(TAG,"into onAdReady");
                CMPADTInfocReport.reportADTInter(CMPADTInfocReport.action_ad_req_success,0,0);
                if(mlistener != null)
                    mlistener.onInterstitialAdLoaded();
            }

            @Override
            public void onAdFailed(String error) {
                CMPADTAdLog.d(TAG,"into onAdFailed:" + error);
                CMPADTInfocReport.reportADTInter(CMPADTInfocReport.action_ad_req_fail,0,0);
                // At most three reloads per request; requestAd resets the count.
                if(retry_times_now < retry_times_max){
                    retry_times_now ++;
                    CMPADTAdLog.d(TAG,"into onAdFailed retry：" + retry_times_now);
                    mInterstitialAd.loadAd();
                }
                // The listener hears every failure, including those followed by a retry, so
                // onInterstitialAdLoadFailed does not mean loading has stopped.
                if(mlistener != null)
                    mlistener.onInterstitialAdLoadFailed(error);
            }

            @Override
            public void onAdShowed() {
                CMPADTAdLog.d(TAG,"into onAdShowed");
                CMPADTInfocReport.reportADTInter(CMPADTInfocReport.action_ad_show,0,0);
                if(mlistener != null)
                    mlistener.onInterstitialShow();
            }

            @Override
            public void onAdShowFailed(String error) {
                // IAdListener has no show-failed event, so this is only reported.
                CMPADTAdLog.d(TAG,"into onAdShowFailed:" + error);
                CMPADTInfocReport.reportADTInter(CMPADTInfocReport.action_ad_show_fail,0,0);
            }

            @Override
            public void onAdClicked() {
                CMPADTAdLog.d(TAG,"into onAdClicked");
                CMPADTInfocReport.reportADTInter(CMPADTInfocReport.action_ad_click,0,0);
                if(mlistener != null)
                    mlistener.onInterstitialClicked();
            }

            @Override
            public void onAdClosed() {
                CMPADTAdLog.d(TAG,"into onAdClosed");
                CMPADTInfocReport.reportADTInter(CMPADTInfocReport.action_video_ad_close,0,0);
                if(mlistener != null)
                    mlistener.onInterstitialClose();
                // Reloading on close gets the next interstitial ready without the game asking, and
                // it resets the retry count through requestAd.
                requestAd();
            }
        });
        // Goes through requestAd rather than loadAd, so the first load is reported like any other
        // and starts with a zero retry count.
        this.requestAd();
    }

    public void setListener(IAdListener listener) {
        mlistener = listener;
    }

    public boolean isCanShow() {
        CMPADTAdLog.d(TAG,"into isCanShow");
        // Answers from the SDK ad's own state; this class keeps no ready flag.
        return mInterstitialAd.isReady();
    }

    /**
     * With nothing ready the SDK answers with onAdShowFailed.
     */
    public void show() {
        CMPADTAdLog.d(TAG,"into show");
        // The doshow report goes out before the SDK call, so it counts attempts whether or not an
        // ad was ready.
        CMPADTInfocReport.reportADTInter(CMPADTInfocReport.action_ad_doshow,0,0);
        mInterstitialAd.show();
    }

    public void requestAd() {
        CMPADTAdLog.d(TAG,"into requestAd");
        CMPADTInfocReport.reportADTInter(CMPADTInfocReport.action_ad_doreqest,0,0);
        CMPADTInfocReport.reportADTInter(CMPADTInfocReport.action_ad_reqest,0,0);
        // Zeroed before the load, so each new request gets its full three retries even when the
        // previous one used them up.
        retry_times_now = 0;
        mInterstitialAd.loadAd();
    }

    /**
     * The destroyed ad sends no more callbacks; later loads and shows on it do nothing.
     */
    public void onDestroy(Activity activity) {
        CMPADTAdLog.d(TAG,"into onDestroy");
        // init is not called again, so after this the object cannot serve ads and a new instance
        // is needed.
        mInterstitialAd.destroy();
    }
}
