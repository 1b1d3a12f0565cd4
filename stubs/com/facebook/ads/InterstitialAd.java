// Stand-in for the Facebook Audience Network's interstitial (not served here); holds what it is given.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {

    private static final String TAG = "FBInterstitialAd";

    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /** The listener given to setAdListener; tests call it to deliver the ad's events. */
    public InterstitialAdListener getAdListener() {
        return adListener;
    }

    public void destroy() {
        Log.d(TAG, "destroy " + placementId);
    }
}
