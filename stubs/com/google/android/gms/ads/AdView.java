// Stand-in for the Google Mobile Ads SDK's banner view (not served here); holds what it is given.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private static final String TAG = "AdView";

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The listener given to setAdListener; tests call it to deliver the banner's events. */
    public AdListener getAdListener() {
        return adListener;
    }

    public void destroy() {
        Log.d(TAG, "destroy " + adUnitId + " (" + adSize + ")");
    }
}
