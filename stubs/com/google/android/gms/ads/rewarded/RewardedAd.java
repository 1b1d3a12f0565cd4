// Stand-in for the Google Mobile Ads SDK's rewarded ad (not served here); holds its context and ad unit id.
package com.google.android.gms.ads.rewarded;

import android.content.Context;

public class RewardedAd {

    private final Context context;
    private final String adUnitId;

    public RewardedAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }
}
