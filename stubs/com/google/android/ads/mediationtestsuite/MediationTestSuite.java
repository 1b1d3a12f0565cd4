// Stand-in for the AdMob mediation test suite, a screen of an SDK that isn't here; logs the launch.
package com.google.android.ads.mediationtestsuite;

import android.content.Context;
import android.util.Log;

public final class MediationTestSuite {

    private static final String TAG = "MediationTestSuite";

    private MediationTestSuite() {
    }

    public static void launch(Context context, String appId) {
        Log.d(TAG, "launch appId:" + appId);
    }
}
