/*
 * Wraps the Google Mobile Ads SDK as a process-wide singleton that loads and shows interstitial,
 * rewarded-video and banner ads and reports each step to IxvoTecSDK. Initialize must run first: it
 * stores the activity and context, sets consent, initialises MobileAds, creates the interstitial
 * and rewarded objects with their listeners, and registers a connectivity receiver. Request and
 * Show calls record timestamps and report events; the SDK callbacks then update loading flags,
 * forward events to the IAdListener set with setListener, retry failed loads and re-request after
 * an ad closes. reportAdmobAd reads the shared timestamps and flags to derive the reserve1 and
 * reserve2 fields of each report.
 */
package com.ixvotec;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.PinkiePie;
import com.ixvotec.ad.utils.CMLog;
import com.ixvotec.base.util.NetUtil;
import com.ixvotec.base.util.RuntimeCheck;
import com.ixvotec.base.util.SystemProperty;
import com.ixvotec.internalpush.CMPReportUtils;
import com.ixvotec.internalpush.IxvoTecSDK;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CMPAdmobManager implements IAds
{
    /**
     * Created on the first getInstance call and shared from then on, so all callers see the same
     * ad objects, ids and timestamps.
     */
    private static CMPAdmobManager s_instance = null;
    public static final String sdkVersion = "1.3.0";
    /**
     * Both ad objects stay null until Initialize runs; the Request, IsReady and lifecycle methods
     * check for null so that calls made before Initialize return early.
     */
    private RewardedVideoAd     mRewardedVideoAd = null;
    private InterstitialAd      mInterstitialAd = null;
    private Context             mContext = null;
    private Activity            mCurrentActivity = null;
    /**
     * Optional receiver of every ad event; each callback checks it for null, so events are dropped
     * until setListener is called.
     */
    private IAdListener         mAdListener = null;
    private NetWorkChangeReceiver mNetWorkChangeReceiver = null;

    public static final String SET_LOG = "SET_PROMOTION_LOG";

    /**
     * When false, each request builder gets an AdMob extras bundle with npa set to 1, and Vungle
     * consent is set to opted out.
     */
    private boolean mGDPRConsent = true;
    private String              mAdmobAppId = null;
    private String              mInterstitialAdUnitId = null;
    private String              mRewardedVideoAdUnitId = null;
    private String              mBannerAdUnitId = null;
    private String              mAdmobTestDeviceId = null;
    /**
     * Retry budgets for failed loads: each failure that finds a value above zero re-requests and
     * then decrements it, and a successful load resets it to 3, so one chain of failures gets at
     * most three retries.
     */
    private int mRetryTimeInterstitialAd = 3;
    private int mRetryTimeRewardedVideoAd = 3;

    /**
     * The banner flag is read by reportAdmobAd for scene 6 but is not set in this class, so it
     * stays false unless something else changes it.
     */
    private boolean isBannerAdLoading = false;
    private boolean isInterstitialAdLoading = false;
    private boolean isRewardedVideoAdLoading = false;
    private long requestBannerTime = 0; //请求广告的时间
    /**
     * Set when a load starts; on a load or fail callback, reportAdmobAd subtracts it from the
     * current time to give reserve1, the load duration.
     */
    private long requestISTime = 0;
    private long requestRVTime = 0;
    private long lastCallRequestBannerTime = 0; //上一次调用请求广告的时间（该时间不为0代表请求过广告）
    /**
     * Updated after each request call's own report, so the next request call's report measures the
     * gap since this one.
     */
    private long lastCallRequestISTime = 0;
    private long lastCallRequestRVTime = 0;
    private long lastCallShowBannerTime = 0; //上一次调用展示广告的时间（该时间为0表示没有展示过广告）
    /**
     * As with the request times, these are updated after the show report is sent, so that report
     * carries the gap since the previous show.
     */
    private long lastCallShowISTime = 0;
    private long lastCallShowRVTime = 0;

    /**
     * Static, so setAdsReportTableName and the override in Initialize change the table name used
     * by every report.
     */
    private static String mAdsReportTableName = "cmplaysdk_ads"; //上报数据的标表名

    public static final String TAG = "admob_log";

    /**
     * Values passed to the last Show call; they are kept so that later opened, closed and reward
     * callbacks report the same scene, cid, completion and retry_show values.
     */
    private int mSceneOfInterstitialAd = 0;
    private int mCIdOfInterstitialAd = 0;
    private int mCIdCompletionOfInterstitialAd = 0;
    private int mIsTryOfInterstitialAd = 0;
    private int mSceneOfRewardedVideoAd = 0;
    private int mCIdOfRewardedVideoAd = 0;
    private int mCIdCompletionOfRewardedVideoAd = 0;
    private int mIsTryOfRewardedVideoAd = 0;

    /**
     * Interstitial callbacks: each one forwards the event to mAdListener and most of them report
     * it with scene 1, taking the adapter name from the current mInterstitialAd.
     */
    private AdListener mInterstitialAdListener = new AdListener()
    {
        @Override
        public void onAdLoaded()
        {
            isInterstitialAdLoading = false;
            // Refills the retry budget so that failures on a later load can again retry up to
            // three times.
            mRetryTimeInterstitialAd = 3;
            CMLog.d(TAG, "onAdLoaded    " + mInterstitialAd.getMediationAdapterClassName());
            if (mAdListener != null) {
                mAdListener.onInterstitialAdLoaded();
            }
            reportAdmobAd(mInterstitialAd.getMediationAdapterClassName(), 1, 103, true, 0,false,0,0,0,0);
        }

        @Override
        public void onAdFailedToLoad(int errorCode)
        {
            isInterstitialAdLoading = false;
            CMLog.d(TAG, "onAdFailedToLoad  errorCode:" + errorCode);
            if (mAdListener != null) {
                mAdListener.onInterstitialAdFailedToLoad(errorCode);
            }

            // Maps the SDK error code to the report's failure field: 3 gives 1, 2 gives 2, and any
            // other code, such as 0, gives 4.
            int failReason = 0;
            if(errorCode == 3)
            {
                failReason = 1;
            }else if(errorCode == 2) {
                failReason = 2;
            }else {
                failReason = 4;
            }
            reportAdmobAd(mInterstitialAd.getMediationAdapterClassName(), 1, 104, true, failReason,false,0,0,0,0);
            //重试
            if (mRetryTimeInterstitialAd > 0) {
                CMLog.d(TAG, "onAdFailedToLoad  Retry  requestInterstital");
                RequestInterstitialAd(mInterstitialAdUnitId);
                mRetryTimeInterstitialAd--;
            }
        }

        @Override
        public void onAdOpened()
        {
            CMLog.d(TAG, "onAdOpened");
            if (mAdListener != null) {
                mAdListener.onInterstitialAdOpened();
            }
            reportAdmobAd(mInterstitialAd.getMediationAdapterClassName(), 1, 1, true, 0,false,
                    mSceneOfInterstitialAd,mCIdOfInterstitialAd,mCIdCompletionOfInterstitialAd,mIsTryOfInterstitialAd);
        }

        @Override
        public void onAdLeftApplication()
        {
            CMLog.d(TAG, "onAdLeftApplication");
            if (mAdListener != null) {
                mAdListener.onInterstitialAdLeftApplication();
            }
            //和用户互动
            reportAdmobAd(mInterstitialAd.getMediationAdapterClassName(), 1, 2, true, 0,false,
                    mSceneOfInterstitialAd,mCIdOfInterstitialAd,mCIdCompletionOfInterstitialAd,mIsTryOfInterstitialAd);
        }

        @Override
        public void onAdClosed()
        {
            CMLog.d(TAG, "onAdClosed");
            if (mAdListener != null) {
                mAdListener.onInterstitialAdClose();
            }
            reportAdmobAd(mInterstitialAd.getMediationAdapterClassName(), 1, 7, true, 0,false,
                    mSceneOfInterstitialAd,mCIdOfInterstitialAd,mCIdCompletionOfInterstitialAd,mIsTryOfInterstitialAd);
            // Starts loading the next interstitial as soon as this one closes, so an ad may be
            // ready for the next show.
            RequestInterstitialAd(mInterstitialAdUnitId);
        }

        @Override
        public void onAdClicked() {
            // Click and impression events are only forwarded to the listener and are not reported.
            super.onAdClicked();
            if (mAdListener != null) {
                mAdListener.onInterstitialAdClicked();
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if (mAdListener != null) {
                mAdListener.onInterstitialAdImpression();
            }
        }
    };

    /**
     * Rewarded-video callbacks mirror the interstitial ones with scene 5; opened and completed are
     * forwarded only, while started, closed, rewarded and left-application also report with the
     * values stored by ShowRewardedVideoAd.
     */
    private RewardedVideoAdListener mRewardedVideoAdListener = new RewardedVideoAdListener()
    {
        @Override
        public void onRewardedVideoAdLoaded( )
        {
            // Clearing this flag matters because RequestRewardedVideoAd returns early while it is
            // true; it is cleared only here and in onRewardedVideoAdFailedToLoad.
            isRewardedVideoAdLoading = false;
            mRetryTimeRewardedVideoAd = 3;
            CMLog.d(TAG, "onRewardedVideoAdLoaded       " + mRewardedVideoAd.getMediationAdapterClassName());
            if (mAdListener != null) {
                mAdListener.onRewardedVideoAdLoaded();
            }
            reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5, 103, true, 0,false,0,0,0,0);
        }

        @Override
        public void onRewardedVideoAdOpened( )
        {
            CMLog.d(TAG, "onRewardedVideoAdOpened");
            if (mAdListener != null) {
                mAdListener.onRewardedVideoAdOpened();
            }
        }

        @Override
        public void onRewardedVideoStarted( )
        {
            CMLog.d(TAG, "onRewardedVideoStarted");
            if (mAdListener != null) {
                mAdListener.onRewardedVideoStarted();
            }
            //和用户互动
            reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5, 3, true, 0,false,
                    mSceneOfRewardedVideoAd,mCIdOfRewardedVideoAd,mCIdCompletionOfRewardedVideoAd,mIsTryOfRewardedVideoAd);
        }

        @Override
        public void onRewardedVideoAdClosed( )
        {
            CMLog.d(TAG, "onRewardedVideoAdClosed");
            if (mAdListener != null) {
                mAdListener.onRewardedVideoAdClosed();
            }
            reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5, 7, true, 0,false,
                    mSceneOfRewardedVideoAd,mCIdOfRewardedVideoAd,mCIdCompletionOfRewardedVideoAd,mIsTryOfRewardedVideoAd);
            // Queues the next rewarded video once the user closes the current one.
            RequestRewardedVideoAd(mRewardedVideoAdUnitId);
        }

        @Override
        public void onRewarded( RewardItem reward )
        {
            CMLog.d(TAG, "onRewarded");
            if (mAdListener != null) {
                mAdListener.onRewarded(reward);
            }
            //观看完整视频，奖励操作
            reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5, 4, true, 0,false,
                    mSceneOfRewardedVideoAd,mCIdOfRewardedVideoAd,mCIdCompletionOfRewardedVideoAd,mIsTryOfRewardedVideoAd);
        }

        @Override
        public void onRewardedVideoAdLeftApplication( )
        {
            CMLog.d(TAG, "onRewardedVideoAdLeftApplication");
            if (mAdListener != null) {
                mAdListener.onRewardedVideoAdLeftApplication();
            }
            reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5, 2, true, 0,false,
                    mSceneOfRewardedVideoAd,mCIdOfRewardedVideoAd,mCIdCompletionOfRewardedVideoAd,mIsTryOfRewardedVideoAd);
        }

        @Override
        public void onRewardedVideoAdFailedToLoad( int errorCode )
        {
            isRewardedVideoAdLoading = false;
            CMLog.d(TAG, "onRewardedVideoAdFailedToLoad     errorCode:" + errorCode);
            if (mAdListener != null) {
                mAdListener.onRewardedVideoAdFailedToLoad(errorCode);
            }
            // Same error-code mapping as the interstitial: 3 gives 1, 2 gives 2, anything else
            // gives 4.
            int failReason = 0;
            if(errorCode == 3)
            {
                failReason = 1;
            }else if(errorCode == 2) {
                failReason = 2;
            }else {
                failReason = 4;
            }
            reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5, 104, true, failReason,false,0,0,0,0);
            //重试
            if (mRetryTimeRewardedVideoAd > 0) {
                CMLog.d(TAG, "onRewardedVideoAdFailedToLoad Retry  RequestRewardedVideoAd");
                RequestRewardedVideoAd(mRewardedVideoAdUnitId);
                mRetryTimeRewardedVideoAd--;
            }
        }

        @Override
        public void onRewardedVideoCompleted( )
        {
            CMLog.d(TAG, "onRewardedVideoCompleted");
            if (mAdListener != null) {
                mAdListener.onRewardedVideoCompleted();
            }
        }
    };

    public static CMPAdmobManager getInstance()
    {
        // Lazily created with no locking; the first caller constructs the instance and later
        // callers get the same object.
        if (s_instance == null) {
            s_instance = new CMPAdmobManager();
        }

        return s_instance;
    }

    private CMPAdmobManager()
    {
    }


    /**
     * Needs a live Activity: the ad objects are built from it, and its application context is kept
     * for broadcasts, network state and reports.
     */
    public void  Initialize(Activity activity, String admobAppId, boolean gdprConsent)
    {
        mCurrentActivity = activity;
        mContext = activity.getApplicationContext();
        mAdmobAppId = admobAppId;
        mGDPRConsent = gdprConsent;

        try {
                // metaData is null when the manifest declares no meta-data, which throws here; the
                // catch logs this and leaves debug logging off.
                ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(
                        activity.getPackageName(), PackageManager.GET_META_DATA);
                //获取错误有可能抛异常
                boolean isDebug = appInfo.metaData.getBoolean(SET_LOG);
                Log.d(TAG, "isDebug =" + isDebug);
                if (isDebug) {
                    CMLog.setDebugModel(true);
                }
        } catch (Exception e) {
            Log.d(TAG, "isDebug =" + e.getMessage());
            e.printStackTrace();
        }

        // Computed once here; the Request methods use it only when the ad-test system property is
        // on.
        mAdmobTestDeviceId = getTestDevice(mContext);
        // A non-empty table name from CMPReportUtils replaces the static default, including any
        // value set earlier with setAdsReportTableName.
        if(!TextUtils.isEmpty(CMPReportUtils.getAdsReportTableName()))
        {
            //自定义上报数据的标表名
            mAdsReportTableName = CMPReportUtils.getAdsReportTableName();
        }

        CMLog.d(TAG, "Initialize TestDevice:" + mAdmobTestDeviceId);

        //Vungle
        if (mGDPRConsent) {
            VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
        } else {
            VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
        }
        Vungle.Consent vungleConsent = VungleConsent.getCurrentVungleConsent();
        CMLog.d(TAG, "Initialize gdpr consent:" + mGDPRConsent + "   Vungle Consent:" + vungleConsent);

        MobileAds.initialize(activity, mAdmobAppId);
        CMLog.d(TAG, "Initialize admobAppId:" + admobAppId);

        // These objects exist after Initialize, and RequestInterstitialAd later replaces the
        // interstitial with a fresh one for each load.
        mInterstitialAd = new InterstitialAd(mCurrentActivity);
        mInterstitialAd.setAdListener(mInterstitialAdListener);

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mCurrentActivity);
        mRewardedVideoAd.setRewardedVideoAdListener(mRewardedVideoAdListener);

        // The null check keeps repeated Initialize or onCreate calls from registering a second
        // receiver; it is registered on the application context, so it outlives the activity.
        if(mNetWorkChangeReceiver == null){
            mNetWorkChangeReceiver = new NetWorkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            mContext.registerReceiver(mNetWorkChangeReceiver, intentFilter);
        }
    }

    /**
     * Remembers the unit id for retries, close re-requests and network recovery, then returns
     * early when an ad is already loaded or loading, reporting 105 or 106 in those cases.
     */
    public void RequestInterstitialAd(String adUnitId)
    {
        CMLog.d(TAG, "RequestInterstitialAd   adUnitId:" + adUnitId);
        mInterstitialAdUnitId = adUnitId;
        // Reported before lastCallRequestISTime is updated, so reserve1 is the gap since the
        // previous call: a previous call at 10000 ms and this one at 12500 ms give 2500, while the
        // first call gives 0.
        reportAdmobAd("", 1, 101, true, 0,false,0,0,0,0);
        lastCallRequestISTime = getTimeStampMilliSec();
        // The loaded and loading checks query the current SDK object, so a load already in
        // progress is never replaced.
        if(null != mInterstitialAd  && mInterstitialAd.isLoaded())
        {
            CMLog.d(TAG, "RequestInterstitialAd   isLoaded  return");
            reportAdmobAd(mInterstitialAd.getMediationAdapterClassName(), 1, 105, true, 0,false,0,0,0,0);
            return;
        } else if(null != mInterstitialAd && mInterstitialAd.isLoading()) {
            CMLog.d(TAG, "RequestInterstitialAd   isLoading return");
            reportAdmobAd("", 1, 106, true, 0,false,0,0,0,0);
            return;
        }

        AdRequest.Builder builder = new AdRequest.Builder();
        // Without consent, the npa=1 extras are attached to the AdMob adapter.
        if(!mGDPRConsent)
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        if (SystemProperty.isOpenAdTest(mContext) && !TextUtils.isEmpty(mAdmobTestDeviceId)) {
            CMLog.d(TAG, "RequestInterstitialAd   addTestDevice:" + mAdmobTestDeviceId);
            builder.addTestDevice(mAdmobTestDeviceId);
        }

        // build() is called here only to log whether the device counts as a test device.
        CMLog.d(TAG, "isTestDevice:" + builder.build().isTestDevice(mContext));

        // A fresh InterstitialAd is built for each load; the listener and unit id must be set on
        // it again because the previous object's settings are not carried over.
        mInterstitialAd = new InterstitialAd(mCurrentActivity);
        mInterstitialAd.setAdListener(mInterstitialAdListener);
        mInterstitialAd.setAdUnitId(mInterstitialAdUnitId);
        PinkiePie.DianePie();
        // The time is stamped and the loading flag set before the load callbacks can read them in
        // reportAdmobAd.
        requestISTime = getTimeStampMilliSec();
        isInterstitialAdLoading = true;

        reportAdmobAd(mInterstitialAd.getMediationAdapterClassName(), 1, 8, true, 0,false,0,0,0,0);
        CMLog.d(TAG, "RequestInterstitialAd   do loadAd");

        if (mAdListener != null) {
            mAdListener.onInterstitialLoading();
        }
    }

    /**
     * Same flow as RequestInterstitialAd, but it reuses the rewarded instance from Initialize and
     * uses its own isRewardedVideoAdLoading flag instead of asking the SDK.
     */
    public void RequestRewardedVideoAd(String adUnitId)
    {
        CMLog.d(TAG, "RequestRewardedVideoAd   adUnitId:" + adUnitId);
        reportAdmobAd("", 5, 101, true, 0,false,0,0,0,0);
        mRewardedVideoAdUnitId = adUnitId;
        lastCallRequestRVTime = getTimeStampMilliSec();
        // A null instance means Initialize has not run; the 101 report is already sent and the
        // unit id stored, so a later request or network recovery can still use it.
        if (null == mRewardedVideoAd) {
            CMLog.d(TAG, "RequestRewardedVideoAd   null == mRewardedVideoAd  return");
            return;
        } else if(mRewardedVideoAd.isLoaded()) {
            CMLog.d(TAG, "RequestRewardedVideoAd   isLoaded  return");
            reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5, 105, true, 0,false,0,0,0,0);
            return;
        } else if(isRewardedVideoAdLoading){
            CMLog.d(TAG, "RequestRewardedVideoAd   isLoading return");
            reportAdmobAd("", 5, 106, true, 0,false,0,0,0,0);
            return;
        }

        AdRequest.Builder builder = new AdRequest.Builder();
        if(!mGDPRConsent)
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        if (SystemProperty.isOpenAdTest(mContext) && !TextUtils.isEmpty(mAdmobTestDeviceId)) {
            CMLog.d(TAG, "Ads RequestRewardedVideoAd   addTestDevice:" + mAdmobTestDeviceId);
            builder.addTestDevice(mAdmobTestDeviceId);
        }
        CMLog.d(TAG, "isTestDevice:" + builder.build().isTestDevice(mContext));
        PinkiePie.DianePie();
        requestRVTime = getTimeStampMilliSec();
        // Set after the request time so that the callbacks always see a matching start time.
        isRewardedVideoAdLoading = true;
        CMLog.d(TAG, "RequestRewardedVideoAd   do loadAd");
        reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5, 8, true, 0,false,0,0,0,0);

        if (mAdListener != null) {
            mAdListener.onVideoAdLoading();
        }
    }

    /**
     * Replaces any banner in the container with a new AdView of the given size; a null container
     * returns before anything is stored.
     */
    public void RequestBannerAd(String adUnitId, ViewGroup container, AdSize adSize)
    {
        CMLog.d(TAG, "RequestBannerAd   adUnitId:" + adUnitId);
        if(container == null) return;

        mBannerAdUnitId = adUnitId;
        // Uses the container's context, not the stored one, so the view belongs to the container's
        // activity.
        AdView adView = new AdView(container.getContext());
        adView.setAdSize(adSize);
        adView.setAdUnitId(mBannerAdUnitId);
        // A banner from an earlier request is destroyed, not only detached.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof AdView) {
                ((AdView) container.getChildAt(i)).destroy();
            }
        }
        // Runs after the destroy loop, because removing the views first would leave no AdView
        // children to find.
        container.removeAllViews();
        container.addView(adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        if(!mGDPRConsent)
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        if (SystemProperty.isOpenAdTest(mContext) && !TextUtils.isEmpty(mAdmobTestDeviceId)) {
            CMLog.d(TAG, "Ads RequestRewardedVideoAd   addTestDevice:" + mAdmobTestDeviceId);
            builder.addTestDevice(mAdmobTestDeviceId);
        }

        CMLog.d(TAG, "isTestDevice:" + builder.build().isTestDevice(mContext));
        PinkiePie.DianePie();
        // Banner events are forwarded to mAdListener only; no banner event is reported, and no
        // banner timestamp or flag is set here.
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdClicked() {
                super.onAdClicked();

                if (mAdListener != null) {
                    mAdListener.onBannerAdClicked();
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();


                if (mAdListener != null) {
                    mAdListener.onBannerAdImpression();
                }
            }

            @Override
            public void onAdLoaded() {
                if (mAdListener != null) {
                    mAdListener.onBannerAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (mAdListener != null) {
                    mAdListener.onBannerAdFailedToLoad(errorCode);
                }
            }

            @Override
            public void onAdOpened() {
                if (mAdListener != null) {
                    mAdListener.onBannerAdOpened();
                }
            }

            @Override
            public void onAdLeftApplication() {
                if (mAdListener != null) {
                    mAdListener.onBannerAdLeftApplication();
                }
            }

            @Override
            public void onAdClosed() {
                if (mAdListener != null) {
                    mAdListener.onBannerAdClose();
                }
            }
        });
    }

    /**
     * True only once Initialize has created the interstitial and the SDK reports it loaded; a new
     * load started by RequestInterstitialAd makes it false until that load completes.
     */
    public boolean IsInterstitialReady()
    {
        return null != mInterstitialAd  && mInterstitialAd.isLoaded();
    }

    /**
     * Stores the four show parameters for the later callbacks, reports 102, then shows if ready;
     * otherwise it reports 10 and starts a new request.
     */
    public void ShowInterstitialAd(int sceneOfInterstitialAd, int cIdOfInterstitialAd, int cIdCompletionOfInterstitialAd, int isTryOfInterstitialAd)
    {
        mSceneOfInterstitialAd = sceneOfInterstitialAd;
        mCIdOfInterstitialAd = cIdOfInterstitialAd;
        mCIdCompletionOfInterstitialAd = cIdCompletionOfInterstitialAd;
        mIsTryOfInterstitialAd = isTryOfInterstitialAd;

        String adapterClassName = null;
        if(mInterstitialAd != null)
            adapterClassName = mInterstitialAd.getMediationAdapterClassName();
        // A missing object or an empty adapter name becomes "", which reportAdmobAd maps to
        // ad_source 0.
        if(TextUtils.isEmpty(adapterClassName)){
            adapterClassName = "";
        }

        // Sent before lastCallShowISTime is updated, so reserve1 carries the time since the
        // previous show call, or 0 on the first.
        reportAdmobAd(adapterClassName, 1, 102, true, 0,false,
                mSceneOfInterstitialAd,mCIdOfInterstitialAd,mCIdCompletionOfInterstitialAd,mIsTryOfInterstitialAd);
        lastCallShowISTime = getTimeStampMilliSec();
        if(IsInterstitialReady())
        {
            PinkiePie.DianePie();
            CMLog.d(TAG, "ShowInterstitialAd    AdapterClassName:" + mInterstitialAd.getMediationAdapterClassName());
        } else {
            // With action 10, reportAdmobAd sets reserve2 to 1 if an interstitial load is in
            // progress and to 2 otherwise.
            reportAdmobAd(adapterClassName, 1, 10, true, 0,false,
                    mSceneOfInterstitialAd,mCIdOfInterstitialAd,mCIdCompletionOfInterstitialAd,mIsTryOfInterstitialAd);
            // Uses the stored unit id, so it relies on an earlier RequestInterstitialAd or
            // setInterstitialAdUnitId call.
            RequestInterstitialAd(mInterstitialAdUnitId);
        }
    }

    public boolean IsRewardedVideoReady()
    {
        return null != mRewardedVideoAd && mRewardedVideoAd.isLoaded();
    }

    /**
     * Rewarded counterpart of ShowInterstitialAd, with the same order: store parameters, report
     * 102, stamp the time, then show or report 10 and request.
     */
    public void ShowRewardedVideoAd(int sceneOfRewardedVideoAd, int cIdOfRewardedVideoAd, int cIdCompletionOfRewardedVideoAd, int isTryOfRewardedVideoAd)
    {
        mSceneOfRewardedVideoAd = sceneOfRewardedVideoAd;
        mCIdOfRewardedVideoAd = cIdOfRewardedVideoAd;
        mCIdCompletionOfRewardedVideoAd = cIdCompletionOfRewardedVideoAd;
        mIsTryOfRewardedVideoAd = isTryOfRewardedVideoAd;

        String adapterClassName = null;
        if(mRewardedVideoAd != null)
            adapterClassName = mRewardedVideoAd.getMediationAdapterClassName();
        if(TextUtils.isEmpty(adapterClassName)){
            adapterClassName = "";
        }

        reportAdmobAd(adapterClassName, 5, 102, true, 0,false,
                mSceneOfRewardedVideoAd,mCIdOfRewardedVideoAd,mCIdCompletionOfRewardedVideoAd,mIsTryOfRewardedVideoAd);
        lastCallShowRVTime = getTimeStampMilliSec();
        // If the video is not ready, RequestRewardedVideoAd may still return early when a load is
        // already in progress, so no second load is started.
        if(IsRewardedVideoReady())
        {
            PinkiePie.DianePie();
            CMLog.d(TAG, "ShowRewardedVideoAd    AdapterClassName:" + mRewardedVideoAd.getMediationAdapterClassName());
        } else {
            reportAdmobAd(adapterClassName, 5, 10, true, 0,false,
                    mSceneOfRewardedVideoAd,mCIdOfRewardedVideoAd,mCIdCompletionOfRewardedVideoAd,mIsTryOfRewardedVideoAd);
            RequestRewardedVideoAd(mRewardedVideoAdUnitId);
        }

    }

    public void ShowMediationTestSuite(Activity context)
    {
        // Uses the stored app id, which is null until Initialize or setAdmobAppId has set it.
        MediationTestSuite.launch(context, mAdmobAppId);
    }

    /**
     * Inner class, so it reaches the manager's unit ids and request methods directly.
     */
    class NetWorkChangeReceiver extends BroadcastReceiver
    {
        /**
         * Makes the first broadcast received only clear this flag; later broadcasts that find an
         * active network re-request the formats that have a unit id.
         */
        private boolean isFirstNet = true;
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try {
                CMLog.d(TAG, "\u7f51\u7edc\u53d8\u5316\u901a\u77e5\u5e7f\u64ad");
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // A null active network means no connection, so nothing is requested then; the
                // flag is still cleared below.
                if (networkInfo != null && !isFirstNet) {
                    CMLog.d(TAG, "\u7f51\u7edc\u6062\u590d\u8fde\u63a5\u4e86");
                    // Empty ids are skipped so that no request is made for a format the app never
                    // asked for.
                    if(!TextUtils.isEmpty(mInterstitialAdUnitId)){
                        RequestInterstitialAd(mInterstitialAdUnitId);
                    }
                    if(!TextUtils.isEmpty(mRewardedVideoAdUnitId)){
                        RequestRewardedVideoAd(mRewardedVideoAdUnitId);
                    }
                }

                // Cleared after the check, so it is false from the second broadcast on; an
                // exception in the calls above skips this line and leaves the flag true.
                isFirstNet = false;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Activity activity, String admobAppId, boolean gdprConsent) {
        Initialize(activity, admobAppId, gdprConsent);
    }

    /**
     * Of the two ad types only the rewarded-video object is told about activity resume, pause and
     * destroy.
     */
    @Override
    public void onResume(Activity activity) {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(activity);
        }
    }

    /**
     * The remaining IAds methods have no behaviour here and return false where a boolean is
     * required.
     */
    @Override
    public void prepare() {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public boolean activityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean canShow(int direction) {
        return false;
    }

    @Override
    public boolean show(int direction, int where) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onPaused(Activity activity) {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity)
    {
        if (mRewardedVideoAd != null) {
            // The destroyed rewarded instance remains in the field, so a later call that reaches
            // it is handled only by the SDK.
            mRewardedVideoAd.destroy(activity);
        }
    }

    @Override
    public void setListener(IAdListener listener) {
        // Replaces any previous listener; passing null turns event forwarding off.
        mAdListener = listener;
    }

    /**
     * scene is 1 for interstitial, 5 for rewarded and 6 for banner. Optional fields are computed
     * here, the values are joined into a query string and handed to IxvoTecSDK.reportData.
     */
    public void reportAdmobAd( String ad_action_class,int scene, int action, boolean commercial, int failure,boolean removeAds,
                               int scene1,int cid,int completion, int retry_show)
    {

        // Maps the adapter class name to a numeric source by case-insensitive match; any name not
        // listed, including "", gives 0.
        int ad_source = 0;
        if("com.google.ads.mediation.admob.AdMobAdapter".equalsIgnoreCase(ad_action_class)){
            ad_source = 1;
        } else if("com.ixvotec.ad.Interstitial.AdxAds".equalsIgnoreCase(ad_action_class) ||
                "com.aidem.DFPAdapter".equalsIgnoreCase(ad_action_class) ||
                "com.google.ads.mediation.customevent.CustomEventAdapter".equalsIgnoreCase(ad_action_class)) {
            ad_source = 2;
        } else if("com.google.ads.mediation.unity.UnityAdapter".equalsIgnoreCase(ad_action_class)){
            ad_source = 3;
        } else if("com.google.ads.mediation.ironsource.IronSourceAdapter".equalsIgnoreCase(ad_action_class) ||
                "com.google.ads.mediation.ironsource.IronSourceRewardedAdapter".equalsIgnoreCase(ad_action_class)){
            ad_source = 4;
        } else if("com.vungle.mediation.VungleAdapter".equalsIgnoreCase(ad_action_class) ||
                "com.vungle.mediation.VungleInterstitialAdapter".equalsIgnoreCase(ad_action_class)){
            ad_source = 5;
        } else if("com.applovin.mediation.ApplovinAdapter".equalsIgnoreCase(ad_action_class)){
            ad_source = 6;
        } else if("com.google.ads.mediation.facebook.FacebookAdapter".equalsIgnoreCase(ad_action_class)){
            ad_source = 7;
        } else if("com.mopub.mobileads.dfp.adapters.MoPubAdapter".equalsIgnoreCase(ad_action_class)){
            ad_source = 8;
        } else if("com.google.ads.mediation.chartboost.ChartboostAdapter".equalsIgnoreCase(ad_action_class)){
            ad_source = 9;
        } else if("com.jirbo.adcolony.AdColonyAdapter".equalsIgnoreCase(ad_action_class)){
            ad_source = 11;
        } else if("com.google.ads.mediation.tapjoy.TapjoyAdapter".equalsIgnoreCase(ad_action_class)){
            ad_source = 12;
        } else if("com.aidem.BatMobiAdapter".equalsIgnoreCase(ad_action_class)){
            ad_source = 13;
        } else if("com.ixvotec.dancingline.ad.admob.Mobvista.interstitialvideoanativedapter.MintegralCustomEventInterstitialVideoNative".equalsIgnoreCase(ad_action_class)
                || "com.ixvotec.dancingline.ad.admob.Mobvista.rewardadapter.MTGToAdmobRewardVideoAdapter".equalsIgnoreCase(ad_action_class)){
            ad_source = 14;
        } else if("com.aiming.mdt.sdk.ad.interstitialAd.adapter.AdmobInterstitialAdapter".equalsIgnoreCase(ad_action_class)
                || "com.aiming.mdt.sdk.ad.videoad.adapter.AdmobVideoAdapter".equalsIgnoreCase(ad_action_class)){
            ad_source = 15;
        }

        long time = getTimeStampMilliSec();
        long les = 0;
        int is_processing = 0;
        // Only action 10 sets reserve2: 2 by default, or 1 when that scene's loading flag is set,
        // for example showing an interstitial while isInterstitialAdLoading is true.
        if(action == 10)
        {
            //主动调用广告，埋的是否正在加载广告相关的点
            is_processing = 2;
            if(scene == 1 && isInterstitialAdLoading ||
                    scene == 5 && isRewardedVideoAdLoading ||
                    scene == 6 && isBannerAdLoading) {
                is_processing = 1;
            }
        } else if(action == 103 || action == 104){
            if(scene == 1)
            {
                les = time - requestISTime;
            } else if(scene == 5){
                les = time - requestRVTime;
            } else if(scene == 6){
                les = time - requestBannerTime;
            }
        } else if(action == 101){
            //距上一次调用请求广告的时间
            if(scene == 1 && lastCallRequestISTime > 0)
            {
                les = time - lastCallRequestISTime;
            } else if(scene == 5 && lastCallRequestRVTime > 0){
                les = time - lastCallRequestRVTime;
            } else if(scene == 6 && lastCallRequestBannerTime > 0){
                les = time - lastCallRequestBannerTime;
            }
        } else if(action == 102){
            if(scene == 1 && lastCallShowISTime > 0){
                les = time - lastCallShowISTime;
            } else if(scene == 5 && lastCallShowRVTime > 0){
                les = time - lastCallShowRVTime;
            } else if(scene == 6 && lastCallShowBannerTime > 0){
                les = time - lastCallShowBannerTime;
            }
        }

        long currentTime = System.currentTimeMillis();
        // Formats in the device's default time zone and is built on each call, so every report
        // carries the local wall-clock time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(currentTime);
        String player_time = formatter.format(date);

        // les is cast to int for reserve1; uptime2 is the same moment in whole seconds;
        // ad_action_class goes into reserve3 unencoded.
        String strParams = "scene=" + scene + "&action=" + action + "&mediation_type=1&ad_source=" + ad_source +
                "&commercial=" + (commercial?1:0) + "&failure=" + failure + "&remove_ads=" + (removeAds?1:0) + "&reserve1=" + (int) les
                + "&reserve2=" + is_processing  + "&reserve3=" + ad_action_class + "&reserve4=" +
                sdkVersion + "&scene1=" + scene1 + "&cid=" + cid + "&completion=" + completion + "&retry_show=" + retry_show+"&uptime2=" +
                (currentTime/1000) + "&player_time=" + player_time + "&network=" + NetUtil.getNetworkState(mContext);

        // The report uses the static table name, so a change through setAdsReportTableName affects
        // all later reports.
        IxvoTecSDK.reportData(mAdsReportTableName, strParams);
        CMLog.d("reportAdmobAd", "reportAdmobAd  tableName:" + mAdsReportTableName + "\nstrParams:" + strParams);
    }

    public void setAdmobAppId(String admobAppId)
    {
        mAdmobAppId = admobAppId;
    }

    public String getAdmobAppId()
    {
        return mAdmobAppId;
    }

    public void setInterstitialAdUnitId(String interstitialAdUnitId)
    {
        mInterstitialAdUnitId = interstitialAdUnitId;
    }

    public String getInterstitialAdUnitId() {
        return mInterstitialAdUnitId;
    }

    public void setRewardedVideoAdUnitId(String rewardedVideoAdUnitId) {
        mRewardedVideoAdUnitId = rewardedVideoAdUnitId;
    }

    public String getRewardedVideoAdUnitId() {
        return mRewardedVideoAdUnitId;
    }

    public String getBannerAdUnitId() {
        return mBannerAdUnitId;
    }

    public void setBannerAdUnitId(String bannerAdUnitId) {
        this.mBannerAdUnitId = bannerAdUnitId;
    }


    public String getAdsReportTableName() {
        return mAdsReportTableName;
    }

    /**
     * Writes the static field, so the name applies to every report until Initialize or another
     * call replaces it.
     */
    public void setAdsReportTableName(String adsReportTableName) {
        CMPAdmobManager.mAdsReportTableName = adsReportTableName;
    }


    /**
     * Looks up the advertising id on a background thread and shows it in a Toast on the UI thread;
     * nothing is returned to the caller.
     */
    public static void getDeviceAdId(final Context context)
    {
        // 匿名函数，调用Google的AdId，必须在后台线程
        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected String doInBackground(Void... voids)
            {
                AdvertisingIdClient.Info adInfo = null;
                String advertId = null;
                // Each failure is only logged and leaves adInfo null.
                try
                {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                }catch(GooglePlayServicesNotAvailableException e)
                {
                    e.printStackTrace();

                }catch(GooglePlayServicesRepairableException e)
                {
                    e.printStackTrace();
                }catch(IOException e)
                {
                    e.printStackTrace();
                }catch(Error e)
                {
                    e.printStackTrace();
                }
                // With adInfo null, the NullPointerException is caught and advertId stays null, so
                // null reaches the log and the Toast.
                try
                {
                    advertId = adInfo.getId();
                }catch(NullPointerException e)
                {
                    e.printStackTrace();
                }
                Log.d(TAG, "advertId:" + advertId);
                return advertId;
            }

            // onPostExecute convert the AD_ID result into a Toast message
            @Override
            protected void onPostExecute(String advertId)
            {
                Toast.makeText(context, advertId, Toast.LENGTH_SHORT).show();
            }

        }.execute();
    }

    public long getTimeStampMilliSec(){
        return System.currentTimeMillis();
    }

    /**
     * Returns the uppercased MD5 hex of the Android ID, or "" when the ID is empty or hashing
     * fails, since MD5 then returns null and TextUtils.isEmpty treats null as empty.
     */
    public static String getTestDevice(Context context)
    {
        String androidId = RuntimeCheck.getAndroidID(context);
        String result = "";
        androidId = MD5(androidId);
        if(!TextUtils.isEmpty(androidId))
        {
            result = androidId.toUpperCase();
        }

        return result;
    }

    private static String MD5(String s)
    {

        // Empty or null input returns null, as does any exception below, such as a missing digest
        // algorithm.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        try
        {
            MessageDigest bmd5 = MessageDigest.getInstance("MD5");
            bmd5.update(s.getBytes("UTF-8"));
            int i;
            StringBuilder buf = new StringBuilder();

            byte[] array = bmd5.digest();

            // Java bytes are signed, so negatives are shifted into 0 to 255; OR with 256 forces
            // three hex digits and substring(1, 3) keeps the last two: a byte of 10 becomes 0x10A,
            // giving "0a", and a byte of -1 becomes 255 and then 0x1FF, giving "ff".
            for (byte anArray : array) {
                i = anArray;
                if (i < 0) i += 256;
                buf.append(Integer.toHexString(256 | i).substring(1, 3));
            }
            return buf.toString();//32位十六进制字符串
        } catch (Exception e) {
            return null;
        }
    }
}
