// Stand-in for the IronSource mediation SDK (not served here): the banner view; a load puts a plain test view in it.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private BannerListener mBannerListener;
    private boolean mDestroyed;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
    }

    public void setBannerListener(BannerListener listener) {
        mBannerListener = listener;
    }

    public BannerListener getBannerListener() {
        return mBannerListener;
    }

    boolean isDestroyed() {
        return mDestroyed;
    }

    void destroy() {
        mDestroyed = true;
        removeAllViews();
    }

    void showTestAd() {
        if (getChildCount() == 0) {
            TextView testAd = new TextView(getContext());
            testAd.setText("Test banner ad");
            addView(testAd);
        }
    }
}
