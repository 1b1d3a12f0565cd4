/*
 * Wraps one ADTiming rewarded video placement for the game. The constructor builds the SDK video,
 * attaches one callback object and starts loading. Each SDK event is reported through
 * CMPADTInfocReport. Only ready, load failure, start, click and close reach the game's
 * IAdListener, and the close arrives as onVideoCompleted with the SDK's fully-watched flag. The
 * retry counter is shared by requestAd, which zeroes it, and the failure callback, which raises
 * it. Every close starts a new request, so the placement refills itself until onDestroy.
 */
package com.syverel.ad.adtimingsdk.ad;

import android.app.Activity;
import android.content.Context;

import com.aiming.mdt.sdk.ad.videoad.VideoAd;
import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;
import com.ixvotec.ad.adtimingsdk.CMPADTInfocReport;
import com.syverel.ad.adtimingsdk.CMPADTAdLog;
import com.syverel.ad.adtimingsdk.IAdListener;

/**
 * ADTiming rewarded video for one placement. The constructor starts the first load, so set the
 * listener right after it, before the main looper delivers the result.
 */
public class CMPAdtimingRewardedVideo {
    private static final String TAG = "CMPAdtimingRewardedVideo";
    private IAdListener mlistener;
    private Context mContext;
    private String mPlacementId;
    private VideoAd mVideoAd;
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
    public CMPAdtimingRewardedVideo(Context context, String placementId) {
        CMPADTAdLog.d(TAG,"into new CMPAdtimingRewardedVideo:placementId = " + placementId);
        mContext = context;
        mPlacementId = placementId;
        init();
    }

    private void init() {
        CMPADTAdLog.d(TAG,"into init");
        mVideoAd = new VideoAd(mContext, mPlacementId);
        // Each callback reports first and then checks mlistener for null, so events that come
        // before setListener are still reported but never reach the game.
        mVideoAd.setListener(new VideoAdListener() {
            @Override
            public void onAdReady() {
                CMPADTAdLog.d(TAG,"into onAdReady");
                CMPADTInfocReport.reportADTVideo(CMPADTInfocReport.action_ad_req_success,0,0);
                if(mlistener != null)
                    mlistener.onVideoAdLoaded();
            }

            @Override
            public void onAdFailed(String error) {
                CMPADTAdLog.d(TAG,"into onAdFailed:" + error);
                CMPADTInfocReport.reportADTVideo(CMPADTInfocReport.action_ad_req_fail,0,0);
                // At most three reloads per request; requestAd resets the count.
                if(retry_times_now < retry_times_max){
                    retry_times_now ++;
                    CMPADTAdLog.d(TAG,"into onAdFailed retry：" + retry_times_now);
                    mVideoAd.loadAd();
                }
                // The listener hears every failure, including those followed by a retry, so
                // onVideoAdLoadFailed does not mean loading has stopped.
                if(mlistener != null)
                    mlistener.onVideoAdLoadFailed(error);
            }

            @Override
            public void onAdShowed() {
                // Only reported; the game learns that playback began from onAdStarted, not from
                // this callback.
                CMPADTAdLog.d(TAG,"into onAdShowed");
                CMPADTInfocReport.reportADTVideo(CMPADTInfocReport.action_ad_show,0,0);
            }

            @Override
            public void onAdShowFailed(String error) {
                // Only reported, so a show with nothing ready leaves the game with no event at
                // all.
                CMPADTAdLog.d(TAG,"into onAdShowFailed:" + error);
                CMPADTInfocReport.reportADTVideo(CMPADTInfocReport.action_ad_show_fail,0,0);
            }

            @Override
            public void onAdStarted() {
                CMPADTAdLog.d(TAG,"into onAdStarted");
                CMPADTInfocReport.reportADTVideo(CMPADTInfocReport.action_video_start,0,0);
                if(mlistener != null)
                    mlistener.onVideoStarted();
            }

            @Override
            public void onAdRewarded() {
                // Only reported: the listener learns of the reward from onAdClosed.
                CMPADTAdLog.d(TAG,"into onAdRewarded");
                CMPADTInfocReport.reportADTVideo(CMPADTInfocReport.action_video_show_success,0,0);
            }

            @Override
            public void onAdClicked() {
                CMPADTAdLog.d(TAG,"into onAdClicked");
                CMPADTInfocReport.reportADTVideo(CMPADTInfocReport.action_ad_click,0,0);
                if(mlistener != null)
                    mlistener.onVideoClicked();
            }

            @Override
            public void onAdClosed(boolean isFullyWatched) {
                // The flag is logged here and passed on unchanged to onVideoCompleted, the only
                // place the game learns whether the video was watched to the end.
                CMPADTAdLog.d(TAG,"into onAdClosed:isFullyWatched = " + isFullyWatched);
                CMPADTInfocReport.reportADTVideo(CMPADTInfocReport.action_video_ad_close,0,0);
                // IAdListener has no separate close event: completion carries the close.
                if(mlistener != null)
                    mlistener.onVideoCompleted(isFullyWatched);
                // Starts loading the next video as soon as one closes.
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
        // Answers from the SDK video's own state; this class keeps no ready flag.
        return mVideoAd.isReady();
    }

    /**
     * With nothing ready the SDK answers with onAdShowFailed.
     */
    public void show() {
        CMPADTAdLog.d(TAG,"into show");
        // The doshow report goes out before the SDK call, so it counts attempts whether or not a
        // video was ready.
        CMPADTInfocReport.reportADTVideo(CMPADTInfocReport.action_ad_doshow,0,0);
        mVideoAd.show();
    }

    public void requestAd() {
        CMPADTAdLog.d(TAG,"into requestAd");
        CMPADTInfocReport.reportADTVideo(CMPADTInfocReport.action_ad_doreqest,0,0);
        CMPADTInfocReport.reportADTVideo(CMPADTInfocReport.action_ad_reqest,0,0);
        // Zeroed before the load, so each new request gets its full three retries even when the
        // previous one used them up.
        retry_times_now = 0;
        mVideoAd.loadAd();
    }

    /**
     * The destroyed video sends no more callbacks; later loads and shows on it do nothing.
     */
    public void onDestroy(Activity activity) {
        CMPADTAdLog.d(TAG,"into onDestroy");
        // init is not called again, so after this the object cannot serve videos and a new
        // instance is needed.
        mVideoAd.destroy();
    }
}
