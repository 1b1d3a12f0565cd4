/*
 * A mediation custom-event banner that builds its own AdView for the ad unit id passed in as key,
 * and relays that view's load, failure, open, close and leave-application events back to the
 * mediation layer through the inner AdmobBannerListener. requestBannerAd creates and wires the
 * view, and onDestroy tears it down. Both methods share the public view field, so onDestroy acts
 * only after a request has run.
 */
package com.ixvotec.ad.Interstitial;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.PinkiePie;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

public class BannerAdx implements CustomEventBanner {
    /**
     * Null until requestBannerAd runs, and each request replaces it without destroying the
     * previous view.
     */
    public AdView BannerAdView;

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener bannerListener, String key, AdSize size, MediationAdRequest mediationAdRequest, Bundle bundle) {
        BannerAdView = new AdView(context);
        BannerAdView.setAdUnitId(key);
        // The size argument is not used, so every request gets SMART_BANNER whatever size the
        // mediation layer asked for.
        BannerAdView.setAdSize(AdSize.SMART_BANNER);
        BannerAdView.setAdListener(new AdmobBannerListener(bannerListener,BannerAdView));
        new AdRequest.Builder()
                .setBirthday(mediationAdRequest.getBirthday())
                .setGender(mediationAdRequest.getGender())
                .build();
        PinkiePie.DianePie();
    }

    @Override
    public void onDestroy() {
        // onDestroy can arrive before any request, while the field is still null.
        if (BannerAdView !=null){
            BannerAdView.destroy();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    /**
     * Each AdView callback calls the superclass version first and then forwards to the mediation
     * listener. On load it hands over the same view so the mediation layer can place it on screen.
     */
    public class AdmobBannerListener extends AdListener {
        private CustomEventBannerListener mBannerListener;
        private AdView mBannerAdView;
        public AdmobBannerListener(CustomEventBannerListener bannerListener,AdView adView){
            mBannerListener = bannerListener;
            mBannerAdView = adView;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            Log.e("Ads","CustomEventBanner Failed To Load:" + errorCode);
            mBannerListener.onAdFailedToLoad(errorCode);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Log.e("Ads","CustomEventBanner Load Successfully");
            // This passes the view captured at construction rather than the outer field, so the
            // listener reports the view it was made for even if a later request has replaced the
            // field.
            mBannerListener.onAdLoaded(mBannerAdView);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            mBannerListener.onAdLeftApplication();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            mBannerListener.onAdOpened();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            mBannerListener.onAdClosed();
        }
    }
}
