// Stand-in for the ADTiming SDK (not served here): one rewarded video placement; a shown video
// plays to the end: started, rewarded, then closed fully watched.
package com.aiming.mdt.sdk.ad.videoad;

import android.content.Context;

import com.aiming.mdt.sdk.ad.AdtAd;

public class VideoAd extends AdtAd<VideoAdListener> {

    public VideoAd(Context context, String placementId) {
        super(placementId, "video ad");
    }

    public static VideoAdListener getListener(String placementId) {
        return (VideoAdListener) listener(VideoAd.class, placementId);
    }

    @Override
    protected void play(VideoAdListener listener) {
        listener.onAdStarted();
        listener.onAdRewarded();
        listener.onAdClosed(true);
    }
}
