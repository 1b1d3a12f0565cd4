/*
 * Drives one rewarded video ad for the app. onCreate initializes the ads SDK with APP_ID, gets the
 * rewarded video instance for the activity, attaches the listener and starts a load. canShow and
 * show depend on the loaded state. A load is requested again on prepare and whenever a video
 * closes, so an ad is kept ready after each showing. Pause, resume and destroy are forwarded to
 * the SDK object, and the listener reports video start and reward to an IAdListener through a
 * process-wide singleton.
 */
package com.ixvotec.ad;

import android.app.Activity;

import com.PinkiePie;
import com.ixvotec.ad.utils.CMLog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.lang.ref.WeakReference;

/**
 * 
 * @usage 本类用单例来实现, 先执行 getInstance() 获取实例, 然后执行 show() 来播放广告
 *
 */
public class AdmobVideo extends BaseAds{

    public static String AD_UNIT_ID;
    public static String APP_ID = "ca-app-pub-0000000000000000~0000000000";
    private static final String TEST_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    
    private final static String TAG = "admob_video";
    
    private static AdmobVideo sInstance;
    private RewardedVideoAd rewardedVideoAd;
    private IAdListener mIAdListener;
    private static WeakReference<Activity> mActRef;
    /**
     * Only start and reward reach mIAdListener. Close starts the next load, and the other
     * callbacks only log.
     */
    private RewardedVideoAdListener mRewardedVideoAdListener = new RewardedVideoAdListener() {

        @Override
        public void onRewardedVideoAdLoaded() {
            CMLog.d(TAG, "onRewardedVideoAdLoaded");
        }

        @Override
        public void onRewardedVideoAdOpened() {
            CMLog.d(TAG, "onRewardedVideoAdOpened");
           
        }

        @Override
        public void onRewardedVideoStarted() {
            CMLog.d(TAG, "onRewardedVideoStarted");
            if (mIAdListener != null) {
                mIAdListener.onVideoStarted();
            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            CMLog.d(TAG, "onRewardedVideoAdClosed");
            // Reloading on close lets canShow become true again once the new load finishes,
            // without waiting for prepare.
            loadRewardedVideoAd();
           
        }

        @Override
        public void onRewarded(RewardItem item) {
            CMLog.d(TAG, "onRewarded");

            if (mIAdListener != null) {
                // The reward is always reported as onVideoCompleted(false); the RewardItem's type
                // and amount are not forwarded.
                mIAdListener.onVideoCompleted(false);
            }
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            CMLog.d(TAG, "onRewardedVideoAdLeftApplication");

        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            CMLog.d(TAG, "onRewardedVideoAdFailedToLoad  = " + errorCode);
        }

        @Override
        public void onRewardedVideoCompleted() {
            CMLog.d(TAG, "onRewardedVideoCompleted");
        }
        
    };

    public AdmobVideo() {
        AD_UNIT_ID = "ca-app-pub-0000000000000000~0000000000";
    }
    
    public static AdmobVideo getInstance() {
    	if (sInstance == null) {
            synchronized (AdmobVideo.class) {
                if (sInstance == null) {
                    sInstance = new AdmobVideo();
                }
            }
        }
        return sInstance;

    }

    public static Activity getActivityRef() {
        return mActRef == null ? null : mActRef.get();
    }

    @Override
    public void onCreate(Activity activity) {

        // Held weakly so the singleton does not keep the activity once it is gone.
        mActRef = new WeakReference<Activity>(activity);
        // Initializes the SDK before the rewarded instance is fetched and loaded. Calling onCreate
        // again replaces rewardedVideoAd and reattaches the listener.
        MobileAds.initialize(activity, APP_ID);

        // Use an activity context to get the rewarded video instance.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.setRewardedVideoAdListener(mRewardedVideoAdListener);
        loadRewardedVideoAd();

    }

    /**
     * Does nothing before onCreate has set rewardedVideoAd or while an ad is already loaded, so a
     * ready ad is never replaced.
     */
    private void loadRewardedVideoAd() {
        if (rewardedVideoAd != null && !rewardedVideoAd.isLoaded()) {

            new AdRequest.Builder().addTestDevice("5DA99449D447F9470942CDEA321E027D").build();
            PinkiePie.DianePie();
            CMLog.d(TAG, "loadRewardedVideoAd");
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);

        if (rewardedVideoAd != null) {
            // Keeps the SDK object in step with the host activity; this is skipped when onCreate
            // has not run.
            rewardedVideoAd.resume(activity);
        }
    }

    @Override
    public void onPaused(Activity activity) {
        super.onPaused(activity);
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onDestroy(Activity activity) {
        // Releases the SDK object before the base hook runs. The field is not cleared, so only a
        // new onCreate sets up a fresh instance.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(activity);
        }
        super.onDestroy(activity);
    }
    
    @Override
    public boolean canShow(int shouldShow) {
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }

    @Override
    public boolean show(int shouldShow) {

        // True only when a loaded video existed; a null object, an unloaded video or an exception
        // yields false. shouldShow is not used.
        boolean isShow = false;

        try {
            if (rewardedVideoAd != null) {

                if (rewardedVideoAd.isLoaded()) {
                    PinkiePie.DianePie();
                    CMLog.d(TAG, "show---adapter name = "
                            + rewardedVideoAd.getMediationAdapterClassName());
                    isShow = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        CMLog.d(TAG, "show() + isShow = " + isShow);
        return isShow;
    }

    @Override
    public void prepare() {
        
        loadRewardedVideoAd();
    }
   
    @Override
    public void setListener(IAdListener listener) {
        mIAdListener = listener;
    }
}
