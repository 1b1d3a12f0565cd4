// Stand-in for the ADTiming SDK (not served here): result of AdtAds.init.
package com.aiming.mdt.sdk;

public interface Callback {
    void onSuccess();

    void onError(String error);
}
