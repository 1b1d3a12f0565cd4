/*
 * Manages one lazily created interstitial ad for the app. onCreate stores the activity and builds
 * the ad, and prepare asks for another load when none is loaded. canShow and show depend on the
 * loaded state, and the SDK listener forwards open and close events to an IAdListener. State lives
 * in a process-wide singleton with a static weak activity reference, so onCreate must run before
 * prepare or show can do anything. Closing an ad drops the ad object, so the next prepare rebuilds
 * it through init.
 */
package com.ixvotec.ad;

import android.app.Activity;

import com.PinkiePie;
import com.ixvotec.ad.utils.CMLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;

public class AdmobInterstitial extends BaseAds {

    public  static String AD_UNIT_ID;
    private final static String DEV_ID = "ca-app-pub-0000000000000000/0000000000";
    private final static String TAG = "admob_interstitial";

    private static AdmobInterstitial sInstance;

    private InterstitialAd mInterstitialAd;
    private static WeakReference<Activity> mActRef;
    private IAdListener mIAdListener;
    /**
     * Bridges SDK callbacks to mIAdListener. Only open and close reach it; load success, load
     * failure and leaving the app are only logged.
     */
    private AdListener mAdListener = new AdListener() {

        @Override
        public void onAdClosed() {
            super.onAdClosed();

            if (mIAdListener != null) {
                mIAdListener.onInterstitialClose();
            }

            CMLog.d(TAG, "onAdClosed");

            // Clearing the ad here makes canShow return false until prepare calls newRequest. That
            // method sees null and builds a fresh ad through init.
            mInterstitialAd = null;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);

            CMLog.d(TAG, "onAdFailedToLoad = " + errorCode);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();

            CMLog.d(TAG, "onAdLeftApplication");
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();

            CMLog.d(TAG, "onAdOpened");
            if (mIAdListener != null) {
                mIAdListener.onInterstitialShow();
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();

            CMLog.d(TAG, "onAdLoaded");

        }

    };

    public AdmobInterstitial() {
        AD_UNIT_ID = "ca-app-pub-0000000000000000~0000000000";
    }

    /**
     * Lazily creates one shared instance. The lock ensures that concurrent first calls construct
     * only one object.
     */
    public static AdmobInterstitial getInstance() {
        if (sInstance == null) {
            synchronized (AdmobInterstitial.class) {
                if (sInstance == null) {
                    sInstance = new AdmobInterstitial();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(Activity activity) {

        // Held weakly so this singleton does not keep a finished activity alive. getActivityRef
        // returns null once the activity is collected.
        mActRef = new WeakReference<Activity>(activity);

        init();

    }

    public static Activity getActivityRef() {
        return mActRef == null ? null : mActRef.get();
    }

    /**
     * Builds the ad only when none exists, so repeated calls do nothing. Any exception is printed
     * and swallowed, so callers get no failure signal.
     */
    private void init() {
        try {
            if (mInterstitialAd == null) {
                
                mInterstitialAd = new InterstitialAd(getActivityRef());
                mInterstitialAd.setAdUnitId(AD_UNIT_ID);
                mInterstitialAd.setAdListener(mAdListener);

                new AdRequest.Builder().addTestDevice("5DA99449D447F9470942CDEA321E027D").build();
                PinkiePie.DianePie();

                CMLog.d(TAG, "mInterstitialAd request Ad");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Goes through init when the ad was never built or was cleared on close. Otherwise it requests
     * only while nothing is loaded, so an ad that is already loaded is not replaced.
     */
    private void newRequest() {
        if (mInterstitialAd == null) {
            init();
        } else {
            if (!mInterstitialAd.isLoaded()) {

                new AdRequest.Builder().build();
                PinkiePie.DianePie();
                CMLog.d(TAG, "mInterstitialAd request Ad");
            }
        }
    }
    
    @Override
    public boolean canShow(int shouldShow) {
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    @Override
    public boolean show(int shouldShow) {

        // Returns true only when a loaded ad existed at call time. A null ad, an unloaded ad or an
        // exception all yield false, and shouldShow is not used.
        boolean isShow = false;
        try {
            if (mInterstitialAd != null) {

                if (mInterstitialAd.isLoaded()) {
                    CMLog.d(TAG, "show---adapter name = " + mInterstitialAd.getMediationAdapterClassName() + "   getAdUnitId:" + mInterstitialAd.getAdUnitId());
                    PinkiePie.DianePie();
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
        newRequest();
    }
    
    @Override
    public void setListener(IAdListener listener) {
        mIAdListener = listener;
    }
}
