/*
 * Forwards IronSource rewarded-video events to one IAdListener and reports each step; showing is
 * allowed only when the SDK says a video is available. init registers the SDK listener and reports
 * a request. Neither init nor requestAd, which only logs, makes a load call, so readiness is
 * learned only from the availability callback and from isCanShow. The listener is static and
 * shared by all instances, while the start-report flag belongs to each instance and is shared by
 * show and the opened and started callbacks.
 */
package com.syverel.ad.ironsourcesdk.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.syverel.ad.ironsourcesdk.CMPISAdLog;
import com.syverel.ad.ironsourcesdk.CMPISInfocReport;
import com.syverel.ad.ironsourcesdk.IAdListener;
import com.syverel.ad.ironsourcesdk.IAds;

public class CMPIronsourceRewardedVideo implements IAds {
    private static final String TAG = "CMPIronsourceRewardedVideo";
    static private IAdListener mlistener;
    /**
     * Instance field read by the anonymous listener. It starts false, so the first opened or
     * started callback after construction sends the start report even when show was never called.
     */
    private boolean isReportVideoStart = false;
    static private Context mContext;
    public CMPIronsourceRewardedVideo() {
        CMPISAdLog.d(TAG,"into new CMPIronsourceRewardedVideo");
        init();
    }

    private void init() {
        CMPISAdLog.d(TAG,"into init");
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                // Report 3 is sent once per show, from whichever of opened or started arrives
                // first; show clears the flag.
                if(!isReportVideoStart){
                    isReportVideoStart = true;
                    CMPISInfocReport.reportISViedo(CMPISInfocReport.action_video_start,0,0);
                }
            }

            @Override
            public void onRewardedVideoAdClosed() {
                CMPISInfocReport.reportISViedo(CMPISInfocReport.action_video_ad_close,0,0);
                if(mlistener != null)
                    mlistener.onVideoClosed();
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                // Only a change to available is forwarded. Losing availability calls nothing, so
                // callers must query isCanShow for the current state.
                if(available && mlistener != null)
                    mlistener.onVideoAdLoaded();
            }

            @Override
            public void onRewardedVideoAdStarted() {
                if(!isReportVideoStart){
                    isReportVideoStart = true;
                    CMPISInfocReport.reportISViedo(CMPISInfocReport.action_video_start,0,0);
                }
                // The listener hears onVideoStarted only from this callback, never from
                // onRewardedVideoAdOpened.
                if(mlistener != null)
                    mlistener.onVideoStarted();
            }

            @Override
            public void onRewardedVideoAdEnded() {

            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                // Delivery of the reward counts as completion: it is reported as a successful show
                // and forwarded as onVideoCompleted.
                CMPISInfocReport.reportISViedo(CMPISInfocReport.action_video_show_success,0,0);
                if(mlistener != null)
                    mlistener.onVideoCompleted();
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                // A show failure is only reported; the listener gets no call for it.
                CMPISInfocReport.reportISViedo(CMPISInfocReport.action_ad_show_fail,0,0);
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                CMPISInfocReport.reportISViedo(CMPISInfocReport.action_ad_click,0,0);
                if(mlistener != null)
                    mlistener.onVideoClicked();
            }
        });
        // Request events are reported once per construction, although no load is issued here.
        CMPISInfocReport.reportISViedo(CMPISInfocReport.action_ad_doreqest,0,0);
        CMPISInfocReport.reportISViedo(CMPISInfocReport.action_ad_reqest,0,0);
    }

    @Override
    public void setListener(IAdListener listener) {
        mlistener = listener;
    }

    @Override
    public boolean isCanShow() {
        // A plain query of the SDK with no side effects, unlike the interstitial's isCanShow,
        // which can start a load.
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public void show() {
        CMPISAdLog.d(TAG,"into show");
        CMPISInfocReport.reportISViedo(CMPISInfocReport.action_ad_doshow,0,0);
        // When no video is available, nothing happens beyond the show-attempt report, and the
        // listener is not told.
        if(isCanShow()){
            // Clearing the flag here rather than in the callbacks re-arms the start report only
            // for shows that actually go ahead.
            isReportVideoStart = false;
            CMPISAdLog.d(TAG,"into do show");
            IronSource.showRewardedVideo();
        }
    }

    @Override
    public void requestAd() {
        // Only logs and starts no load; readiness is reported through
        // onRewardedVideoAvailabilityChanged.
        CMPISAdLog.d(TAG,"into requestAd");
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
