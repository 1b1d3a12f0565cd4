/*
 * Wraps the IronSource interstitial: it loads an ad at construction, reloads after each close,
 * reports each step and relays SDK events to one IAdListener. init registers the SDK listener
 * through a static IronSource call and then calls requestAd, so the constructor already starts the
 * first load. The listener and the retry count are static and shared by all instances. setListener
 * may be called at any time, because every callback checks the listener for null. isCanShow and
 * the close callback both call requestAd, and requestAd resets the retry count.
 */
package com.syverel.ad.ironsourcesdk.ad;

import android.app.Activity;
import android.content.Intent;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.syverel.ad.adtimingsdk.CMPADTAdLog;
import com.syverel.ad.ironsourcesdk.CMPISAdLog;
import com.syverel.ad.ironsourcesdk.CMPISInfocReport;
import com.syverel.ad.ironsourcesdk.IAdListener;
import com.syverel.ad.ironsourcesdk.IAds;

public class CMPIronsourceInterstitial implements IAds {
    private static final String TAG = "CMPIronsourceInterstitial";
    static private IAdListener mlistener;
    /**
     * Counts reloads made after failures since the last requestAd. requestAd sets it to zero, so
     * with a maximum of 3 each request allows four attempts in total.
     */
    static private int retry_times_now = 0;
    static private final int retry_times_max = 3;
    public CMPIronsourceInterstitial() {
        CMPISAdLog.d(TAG,"into new CMPIronsourceInterstitial");
        init();
    }

    private void init() {
        CMPISAdLog.d(TAG,"into init");
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                CMPISAdLog.d(TAG,"into onInterstitialAdReady");
                CMPISInfocReport.reportISInter(CMPISInfocReport.action_ad_req_success,0,0);
                if(mlistener != null)
                    mlistener.onInterstitialAdLoaded();
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                CMPISAdLog.d(TAG,"into onInterstitialAdLoadFailed:" + ironSourceError.getErrorMessage());
                CMPISInfocReport.reportISInter(CMPISInfocReport.action_ad_req_fail,0,0);
                // The listener below is told of every failure, retried or not: if all four
                // attempts fail, it receives four onInterstitialAdLoadFailed calls.
                if(retry_times_now < retry_times_max){
                    retry_times_now ++;
                    CMPADTAdLog.d(TAG,"into onInterstitialAdLoadFailed retry：" + retry_times_now);
                    IronSource.loadInterstitial();
                }
                if(mlistener != null)
                    mlistener.onInterstitialAdLoadFailed(ironSourceError.getErrorMessage());
            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdClosed() {
                CMPISInfocReport.reportISInter(CMPISInfocReport.action_video_ad_close,0,0);
                if(mlistener != null)
                    mlistener.onInterstitialClose();
                // Preloads the next interstitial so that one may be ready for the following show.
                requestAd();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                if(mlistener != null)
                    mlistener.onInterstitialShowSucceeded();
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                CMPISInfocReport.reportISInter(CMPISInfocReport.action_ad_show_fail,0,0);
                if(mlistener != null)
                    mlistener.onInterstitialShowFailed();
            }

            @Override
            public void onInterstitialAdClicked() {
                CMPISInfocReport.reportISInter(CMPISInfocReport.action_ad_click,0,0);
                if(mlistener != null)
                    mlistener.onInterstitialClicked();
            }
        });
        this.requestAd();
    }

    @Override
    public void setListener(IAdListener listener) {
        mlistener = listener;
    }

    @Override
    public boolean isCanShow() {
        CMPISAdLog.d(TAG,"into isCanShow");
        // When no ad is ready this starts a new load as a side effect, which also resets the retry
        // count, and still returns false.
        boolean isReady = IronSource.isInterstitialReady();
        if(!isReady)
            requestAd();
        return isReady;
    }

    @Override
    public void show() {
        CMPISAdLog.d(TAG,"into show");
        CMPISInfocReport.reportISInter(CMPISInfocReport.action_ad_doshow,0,0);
        // isCanShow only decides whether the show report is sent; showInterstitial runs whether or
        // not an ad is ready.
        if(isCanShow()){
            CMPISInfocReport.reportISInter(CMPISInfocReport.action_ad_show,0,0);
        }
        IronSource.showInterstitial();
    }

    @Override
    public void requestAd() {
        CMPISAdLog.d(TAG,"into requestAd");
        // Reset before loading, so every fresh request gets all three retries, including those
        // from isCanShow and from a close.
        retry_times_now = 0;
        IronSource.loadInterstitial();
        // Both request events are reported after the load call and are not conditional on
        // anything.
        CMPISInfocReport.reportISInter(CMPISInfocReport.action_ad_doreqest,0,0);
        CMPISInfocReport.reportISInter(CMPISInfocReport.action_ad_reqest,0,0);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPaused(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean activityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
