// Stand-in for the ADTiming SDK (not served here): rewarded video callbacks of VideoAd.
package com.aiming.mdt.sdk.ad.videoad;

import com.aiming.mdt.sdk.ad.AdtAdListener;

public interface VideoAdListener extends AdtAdListener {
    void onAdStarted();

    void onAdRewarded();

    void onAdClosed(boolean isFullyWatched);
}
