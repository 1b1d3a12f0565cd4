// Stand-in for the ADTiming SDK (not served here): the callbacks every ad format shares.
package com.aiming.mdt.sdk.ad;

public interface AdtAdListener {
    void onAdReady();

    void onAdFailed(String error);

    void onAdShowed();

    void onAdShowFailed(String error);

    void onAdClicked();
}
