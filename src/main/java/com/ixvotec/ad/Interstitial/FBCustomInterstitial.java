/*
 * An interstitial custom event for the older mediation API that wraps the Facebook Audience
 * Network InterstitialAd created from the placement id in serverParameter. requestInterstitialAd
 * builds the ad and a listener that turns display, dismiss, error and load callbacks into the
 * mediation listener's present, dismiss, failure and received calls, while click and impression
 * callbacks are dropped. showInterstitial and destroy depend on the ad field that the request
 * sets, so calling them first does nothing.
 */
package com.ixvotec.ad.Interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.PinkiePie;
import com.ixvotec.ad.utils.CMLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

/**
 * Facebook自定义广告
 */
public class FBCustomInterstitial implements CustomEventInterstitial{
    private static final String TAG = "interstitial_FBCustom";
    private InterstitialAd interstitialAd;
    private CustomEventInterstitialListener mListener;

    @Override
    public void requestInterstitialAd(final CustomEventInterstitialListener listener, Activity activity, String label,
                                      String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        CMLog.d(TAG,"requestInterstitialAd    serviceParam:" + serverParameter);
        // All three conditions must hold for the ad to be created. After the first success the ad
        // and the first listener stay in place, so later calls neither rebuild the ad nor switch
        // listeners.
        if(interstitialAd==null && activity!=null && !TextUtils.isEmpty(serverParameter)) {
            interstitialAd = new InterstitialAd(activity, serverParameter);
            mListener=listener;
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    if(mListener!=null){
                        mListener.onPresentScreen();
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (mListener!=null){
                        mListener.onDismissScreen();
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // The error details stay in the log, and the mediation layer is told only that
                    // no ad was received.
                    CMLog.info(TAG,"onError "+adError.getErrorMessage() );
                    if (mListener!=null){
                        mListener.onFailedToReceiveAd();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    CMLog.info(TAG,"onAdLoaded");
                    if (mListener!=null){
                        mListener.onReceivedAd();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        }
        // Repeat requests reach this step again with the existing ad. When the ad was never
        // created, the call returns without loading and the listener is never told of success or
        // failure.
        if (interstitialAd!=null){
        PinkiePie.DianePie();}
        CMLog.info(TAG,"loadAd");
    }

    @Override
    public void showInterstitial() {
        if(interstitialAd!=null) {
            PinkiePie.DianePieNull();
            CMLog.info(TAG,"ad show");
        }
    }

    @Override
    public void destroy() {
        // destroy keeps the reference, so the null check only matters when no request has created
        // the ad.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
