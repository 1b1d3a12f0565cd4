// Stand-in for the Google Mobile Ads SDK's entry point; keeps the app id and hands out rewarded-video objects.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {

    private static final String TAG = "MobileAds";

    private static volatile String appId;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
        Log.d(TAG, "initialize appId:" + applicationId);
    }

    /** A new rewarded-video object on every call. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }
}
