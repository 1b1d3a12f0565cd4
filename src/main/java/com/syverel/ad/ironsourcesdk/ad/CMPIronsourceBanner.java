/*
 * Places an IronSource banner in a bottom-centred container laid over the activity's content,
 * starts loading it at construction, and switches the container's visibility. The constructor
 * stores the activity and runs init. init builds the container, creates and attaches the banner,
 * sets the load listener and only then calls requestAd, so the first load's callbacks find a
 * listener. isShowRequested links show and bannerHide to the load callback, which sets visibility
 * from whichever of those ran last. The activity, banner view, listener and retry count are
 * static, so each new instance replaces the ones an earlier instance set.
 */
package com.syverel.ad.ironsourcesdk.ad;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.syverel.ad.adtimingsdk.CMPADTAdLog;
import com.syverel.ad.ironsourcesdk.CMPISAdLog;
import com.syverel.ad.ironsourcesdk.CMPISInfocReport;
import com.syverel.ad.ironsourcesdk.IAdListener;
import com.syverel.ad.ironsourcesdk.IAds;

public class CMPIronsourceBanner implements IAds {
    private static final String TAG = "CMPIronsourceBanner";
    /**
     * Static, so it is shared by all instances and overwritten by each constructor; init and the
     * failure callback both read it.
     */
    static private Activity mActivity;
    static private IAdListener mlistener;
    private FrameLayout mBannerParentLayout;
    /**
     * Set by show and cleared by bannerHide. onBannerAdLoaded reads it, so a load that finishes
     * before any show leaves the container GONE rather than revealing a banner nobody asked to
     * show.
     */
    private boolean isShowRequested = false;
    static private IronSourceBannerLayout mbanner;
    /**
     * Counts reloads made after failures since the last requestAd, which resets it to 0. With a
     * maximum of 3, one requestAd yields at most four load attempts: the first plus three retries.
     */
    static private int retry_times_now = 0;
    static private final int retry_times_max = 3;

    public CMPIronsourceBanner(Activity activity) {
        CMPISAdLog.d(TAG,"into new CMPIronsourceBanner");
        mActivity = activity;
        init();
    }

    private void init() {
        CMPISAdLog.d(TAG,"into init");
        mBannerParentLayout = new FrameLayout(mActivity);
        // Wrap-content container pinned to the bottom centre; addContentView layers it over the
        // existing layout instead of replacing it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);
        mActivity.addContentView(mBannerParentLayout,params);
        mbanner = IronSource.createBanner(mActivity, ISBannerSize.BANNER);
        FrameLayout.LayoutParams params_banner = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Inserted at index 0 and filling the container, so the container's visibility governs
        // whether the banner is seen.
        mBannerParentLayout.addView(mbanner,0,params_banner);
        mbanner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                CMPISAdLog.d(TAG,"into onBannerAdLoaded");
                CMPISInfocReport.reportISBanner(CMPISInfocReport.action_ad_req_success,0,0);
                if(mBannerParentLayout != null){
                    // For example, a load that ends after bannerHide gives GONE, and one that ends
                    // after show gives VISIBLE.
                    mBannerParentLayout.setVisibility(isShowRequested ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                CMPISAdLog.d(TAG,"into onBannerAdLoadFailed:" + ironSourceError.getErrorMessage());
                CMPISInfocReport.reportISBanner(CMPISInfocReport.action_ad_req_fail,0,0);
                // Example: the first load fails with the count at 0, so the count becomes 1 and a
                // reload starts. After the third retry fails the count is 3, and no further load
                // is made until requestAd runs again.
                if(retry_times_now < retry_times_max){
                    retry_times_now ++;
                    CMPADTAdLog.d(TAG,"into onBannerAdLoadFailed retry：" + retry_times_now);
                    IronSource.loadBanner(mbanner);
                }
                // Runs on every failure, whether or not a retry was just started. It is posted
                // through runOnUiThread so the view change happens on the UI thread, whichever
                // thread delivers this callback.
                mActivity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                mbanner.removeAllViews();
                            }
                        }
                );
            }

            @Override
            public void onBannerAdClicked() {
                CMPISAdLog.d(TAG,"into onBannerAdClicked");
            }

            @Override
            public void onBannerAdScreenPresented() {
                CMPISAdLog.d(TAG,"into onBannerAdScreenPresented");
            }

            @Override
            public void onBannerAdScreenDismissed() {
                CMPISAdLog.d(TAG,"into onBannerAdScreenDismissed");
            }

            @Override
            public void onBannerAdLeftApplication() {
                CMPISAdLog.d(TAG,"into onBannerAdLeftApplication");
                // The click is reported from leaving the application; onBannerAdClicked above only
                // logs.
                CMPISInfocReport.reportISBanner(CMPISInfocReport.action_ad_click,0,0);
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
        // Always true, because show only changes the container's visibility and needs no loaded
        // banner.
        return true;
    }

    /**
     * Report 102 goes out on every call, 1 only when the container exists; this only makes the
     * container visible and starts no load. A load that ends later keeps it visible.
     */
    @Override
    public void show() {
        CMPISInfocReport.reportISBanner(CMPISInfocReport.action_ad_doshow,0,0);
        isShowRequested = true;
        if(mBannerParentLayout != null){
            CMPISInfocReport.reportISBanner(CMPISInfocReport.action_ad_show,0,0);
            mBannerParentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestAd() {
        CMPISAdLog.d(TAG,"into requestAd");
        CMPISInfocReport.reportISBanner(CMPISInfocReport.action_ad_doreqest,0,0);
        // When mbanner is null the request attempt is still reported, but no load starts and the
        // retry count is left as it was.
        if(mbanner != null){
            CMPISInfocReport.reportISBanner(CMPISInfocReport.action_ad_reqest,0,0);
            // Reset before loading so each fresh request gets all three retries.
            retry_times_now = 0;
            IronSource.loadBanner(mbanner);
        }
    }


    /**
     * Clearing the flag as well as hiding the container keeps a later load callback from making it
     * visible again.
     */
    public void bannerHide() {
        isShowRequested = false;
        if(mBannerParentLayout != null){
            mBannerParentLayout.setVisibility(View.GONE);
        }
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
        // Destroys the shared static banner; nothing here removes the container from the activity.
        IronSource.destroyBanner(mbanner);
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
